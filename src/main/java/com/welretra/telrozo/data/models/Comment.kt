/*
 * Parcelable comment with its author; DateTimeParcel writes the Joda createdAt field, which
 * defaults to the moment the object is built.
 */
package com.welretra.telrozo.data.models

import android.os.Parcelable

import kotlinx.parcelize.Parcelize
import kotlinx.parcelize.TypeParceler

import org.joda.time.DateTime

import parcelers.DateTimeParcel

@Parcelize
@TypeParceler<DateTime, DateTimeParcel>()
data class Comment(
  val id: Long = 0,
  val content: String = "",
  val createdAt: DateTime = DateTime(),
  val creator: Collaborator = Collaborator()
) : Parcelable
