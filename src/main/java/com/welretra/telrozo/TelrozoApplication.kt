package com.welretra.telrozo

/**
 * Adds nothing of its own; all setup comes from TelrozoBaseApplication.
 */
class TelrozoApplication : TelrozoBaseApplication()
