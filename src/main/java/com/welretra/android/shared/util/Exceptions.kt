package com.welretra.android.shared.util

/** The server failed (5xx above 500, or 404); the message is the server's or a fallback. */
class ServerErrorException(message: String) : Exception(message)

/** A failed response that is neither a user nor a server error. */
class UnknownNetworkErrorException(message: String) : Exception(message)

/** The account logged in but has not finished setup. */
class UserRequiresSetupException(message: String) : Exception(message)
