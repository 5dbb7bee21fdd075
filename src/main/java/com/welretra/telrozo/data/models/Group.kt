/*
 * Parcelable group record holding an id, display name and avatar string.
 */
package com.welretra.telrozo.data.models

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

@Parcelize
data class Group constructor(
  val id: Long = 0,
  val name: String = "",
  val avatar: String = ""
) : Parcelable
