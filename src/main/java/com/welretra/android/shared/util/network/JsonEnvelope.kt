/*
 * Runtime-retained annotation for functions and parameters, carrying one string key.
 */
package com.welretra.android.shared.util.network

@Retention(AnnotationRetention.RUNTIME)
@Target(
  AnnotationTarget.FUNCTION,
  AnnotationTarget.VALUE_PARAMETER
)
annotation class JsonEnvelope(val key: String)
