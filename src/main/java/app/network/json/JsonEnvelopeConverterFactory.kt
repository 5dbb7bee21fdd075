/*
 * Serializes and parses JSON bodies for Retrofit calls whose parameter or method carries
 * JsonEnvelope, using the annotation's key to nest or locate the payload. Retrofit asks the
 * factory once per annotated parameter or method, and returning null there hands the body to
 * whichever converter factory comes next. Request values are turned into a Gson tree, placed under
 * the key in a new object and sent as JSON text. Responses are streamed, and only the value stored
 * under the key is decoded, with the given Gson doing the work in both directions.
 */
package app.network.json

import com.welretra.android.shared.util.network.JsonEnvelope
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit

/**
 * A factory that creates converters for bodies annotated with [JsonEnvelope]: request bodies are
 * wrapped in an object under the envelope key, response bodies are read from that key.
 */
class JsonEnvelopeConverterFactory(
    private val gson: Gson,
) : Converter.Factory() {
    /**
     * The first JsonEnvelope found wins; a null array or one without that annotation gives null,
     * which the callers treat as "not ours".
     */
    private fun Array<out Annotation>?.toEnvelopeKey(): String? = this
        ?.filterIsInstance<JsonEnvelope>()
        ?.firstOrNull()
        ?.key

    override fun requestBodyConverter(
        type: Type?,
        parameterAnnotations: Array<out Annotation>?,
        methodAnnotations: Array<out Annotation>?,
        retrofit: Retrofit?,
    ): Converter<*, RequestBody?>? {
        // Only the parameter's own annotations are checked here, so a JsonEnvelope on the method
        // does not wrap request bodies.
        val envelopeKey = parameterAnnotations.toEnvelopeKey() ?: return null

        return Converter<Any?, RequestBody?> { value ->
            try {
                // For example, a value serializing to {"a":1} with key "data" is sent as
                // {"data":{"a":1}}.
                val body = gson.toJsonTree(value, type)
                val wrapper = JsonObject()
                    .apply {
                        add(envelopeKey, body)
                    }
                gson.toJson(wrapper).toRequestBody("application/json".toMediaTypeOrNull())
            } catch (e: Exception) {
                null
            }
        }
    }

    override fun responseBodyConverter(
        type: Type,
        annotations: Array<out Annotation>?,
        retrofit: Retrofit,
    ): Converter<ResponseBody, *>? {
        val envelopeKey = annotations.toEnvelopeKey() ?: return null
        // The adapter is resolved once per created converter and reused for every response it
        // reads.
        val adapter = gson.getAdapter(TypeToken.get(type))

        return Converter<ResponseBody, Any?> { responseBody ->
            responseBody.use {
                val reader = gson.newJsonReader(responseBody.charStream())
                // The top-level JSON must be an object; sibling fields are skipped until the key
                // matches. For example, {"meta":{},"data":[1]} with key "data" skips meta and
                // decodes [1].
                reader.beginObject()
                while (reader.hasNext()) {
                    val name = reader.nextName()
                    if (envelopeKey == name) {
                        return@Converter adapter.read(reader)
                    } else {
                        reader.skipValue()
                    }
                }
                // Reached when the key never appears, so the converted result is null.
                null
            }
        }
    }
}
