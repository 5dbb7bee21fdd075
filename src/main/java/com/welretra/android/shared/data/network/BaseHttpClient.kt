/*
 * Holds shared setup for Ktor HTTP clients. The interface exposes a base URL and a client. One
 * extension sets device and app identification headers on a client's default request. Another
 * installs JSON content negotiation that ignores unknown keys and replaces Ktor's built-in status
 * check with a custom validator. That validator turns any response with status 300 or above into
 * an exception. It first tries to read the body as a user error and otherwise picks an exception
 * by status range.
 */
package com.welretra.android.shared.data.network

import com.welretra.android.shared.data.PlatformConstants
import com.welretra.android.shared.data.exception.UserErrorException
import com.welretra.android.shared.data.network.models.UserErrorResponse
import io.ktor.client.HttpClient
import io.ktor.client.HttpClientConfig
import io.ktor.client.plugins.ClientRequestException
import io.ktor.client.plugins.DefaultRequest
import io.ktor.client.plugins.HttpResponseValidator
import io.ktor.client.plugins.RedirectResponseException
import io.ktor.client.plugins.ResponseException
import io.ktor.client.plugins.ServerResponseException
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.request.header
import io.ktor.client.statement.bodyAsText
import io.ktor.client.statement.readBytes
import io.ktor.serialization.kotlinx.json.json
import kotlinx.serialization.json.Json

interface BaseHttpClient {
    val baseUrl: String
    val httpClient: HttpClient
}

/**
 * These headers go on every request made from the client's defaults. When the version code is
 * null, the App-Version-Code header is left out.
 */
fun DefaultRequest.DefaultRequestBuilder.buildDefaultRequest(
    appName: String,
    appVersionName: String,
    appVersionCode: Int?
) {
    header("User-Agent", "Chalk-Mobile")
    header("Mobile-OS", PlatformConstants.os)
    header("Mobile-OS-Version-Name", PlatformConstants.versionName)
    header("Mobile-OS-Version-Code", PlatformConstants.versionCode)
    header("Mobile-Device-Brand", PlatformConstants.deviceBrand)
    header("Mobile-Device-Model", PlatformConstants.deviceModel)

    header("App-Name", appName)
    header("App-Version", appVersionName)
    appVersionCode?.let { header("App-Version-Code", it) }
}

fun HttpClientConfig<*>.configure() {
    // Fields that the response models lack are skipped, so they don't make decoding fail.
    val jsonFormat = Json {
        ignoreUnknownKeys = true
    }
    install(ContentNegotiation) {
        json(jsonFormat)
    }

    // Ktor's own success check is turned off, so only the validator below decides which responses
    // throw.
    expectSuccess = false
    HttpResponseValidator {
        validateResponse { response ->
            val statusCode = response.status.value
            // Any status below 300 passes unchanged, for example 200 or 204.
            if (statusCode < 300) return@validateResponse

            // A body that parses as a user error is reported as such; otherwise fall back to the status code
            val userError = runCatching {
                // If the body doesn't decode as a `UserErrorResponse`, the failure is caught and
                // becomes null, and the code moves on to the status-range checks.
                jsonFormat.decodeFromString(UserErrorResponse.serializer(), String(response.readBytes()))
            }.getOrNull()
            if (userError != null) {
                throw UserErrorException(userError.error)
            }

            val exceptionResponse = response.bodyAsText()

            // For example, a 404 whose body isn't a user error throws `ClientRequestException`,
            // and a 503 throws `ServerResponseException`.
            when (statusCode) {
                in 300..399 -> throw RedirectResponseException(response, exceptionResponse)
                in 400..499 -> throw ClientRequestException(response, exceptionResponse)
                in 500..599 -> throw ServerResponseException(response, exceptionResponse)
            }

            // This is reached only for codes above 599, which fit none of the ranges.
            throw ResponseException(response, exceptionResponse)
        }
    }
}
