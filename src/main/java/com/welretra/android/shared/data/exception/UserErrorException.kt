/*
 * Plain Exception subclass that carries a message and adds no behavior of its own.
 */
package com.welretra.android.shared.data.exception

class UserErrorException(message: String) : Exception(message)
