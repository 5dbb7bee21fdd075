/*
 * Extension on an OkHttp client configuration. Its body is empty, so calling it changes nothing.
 */
package com.welretra.android.shared.data.network

import io.ktor.client.HttpClientConfig
import io.ktor.client.engine.okhttp.OkHttpConfig

fun HttpClientConfig<OkHttpConfig>.setupDebugTools() {
    // NoOp
}
