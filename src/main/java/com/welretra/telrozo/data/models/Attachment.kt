/*
 * Describes a file attached to another record, read from JSON by Gson and passed between Android
 * components as a Parcelable. The JSON type string maps onto an enum whose constants resolve to
 * string resources for display.
 */
package com.welretra.telrozo.data.models

import android.os.Parcelable

import com.welretra.telrozo.R
import com.google.gson.annotations.SerializedName

import kotlinx.parcelize.Parcelize

@Parcelize
data class Attachment(
  var id: Long = 0,
  var name: String = "",
  @SerializedName("type")
  var _type: Attachment.Type? = Attachment.Type.DEFAULT,
  var path: String = "",
  var attachableId: Long = 0,
  var downloading: Boolean = false,
  var fileId: String = ""
) : Parcelable {

  // Gson may leave the raw type null; fall back to DEFAULT
  val type get() = _type ?: Attachment.Type.DEFAULT

  enum class Type {
    @SerializedName("attachment-image") IMAGE,
    @SerializedName("attachment-video") VIDEO,
    @SerializedName("attachment-audio") AUDIO,
    @SerializedName("attachment-presentation") PRESENTATION,
    @SerializedName("attachment-pdf") PDF,
    @SerializedName("attachment-word") DOCUMENT,
    @SerializedName("google") GOOGLE,
    DEFAULT;

    /**
     * Returns a string resource id rather than text, so callers resolve it through a Context; the
     * when is exhaustive, so a new constant needs a branch here.
     */
    fun getDisplayString(): Int {
      return when (this) {
        Attachment.Type.IMAGE -> R.string.attachment_type_image
        Attachment.Type.VIDEO -> R.string.attachment_type_video
        Attachment.Type.AUDIO -> R.string.attachment_type_audio
        Attachment.Type.PRESENTATION -> R.string.attachment_type_slideshow
        Attachment.Type.PDF -> R.string.attachment_type_pdf
        Attachment.Type.DOCUMENT -> R.string.attachment_type_document
        Attachment.Type.GOOGLE -> R.string.attachment_type_google
        Attachment.Type.DEFAULT -> R.string.attachment_type_default
      }
    }
  }

}
