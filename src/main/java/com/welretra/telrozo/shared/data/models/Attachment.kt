/*
 * Describes an attachment, with a default for every field, and parses type strings into its Type
 * enum.
 */
package com.welretra.telrozo.shared.data.models

data class Attachment(
    val id: Long = 0L,
    val name: String = "",
    val type: Type = Type.DEFAULT,
    val path: String = "",
    val fileId: String? = null
) {
    enum class Type {
        IMAGE,
        VIDEO,
        AUDIO,
        PRESENTATION,
        PDF,
        DOCUMENT,
        GOOGLE,
        DEFAULT,
        UPLOADING,
        ;

        companion object {

            /**
             * Lets callers write Type("attachment-pdf") like a constructor call; it delegates to
             * parse.
             */
            operator fun invoke(
                value: String
            ): Type {
                return parse(value)
            }

            /**
             * Matching is exact and case-sensitive, and any unknown string gives DEFAULT.
             * UPLOADING is never returned here.
             */
            fun parse(
                value: String
            ): Type = when (value) {
                "attachment-image" -> IMAGE
                "attachment-video" -> VIDEO
                "attachment-audio" -> AUDIO
                "attachment-pdf" -> PDF
                "attachment-presentation" -> PRESENTATION
                "attachment-word" -> DOCUMENT
                "google" -> GOOGLE
                else -> DEFAULT
            }

        }

    }

}
