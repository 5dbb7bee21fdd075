/*
 * Parcelable person linked to a record; contact fields may be null, while name and type default to
 * empty strings.
 */
package com.welretra.telrozo.data.models

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

@Parcelize
data class Collaborator(
  val id: Long = 0,
  val firstName: String? = "",
  val lastName: String? = "",
  val name: String = "",
  val email: String? = "",
  val avatar: String? = "",
  val isOwner: Boolean = false,
  val type: String = ""
) : Parcelable
