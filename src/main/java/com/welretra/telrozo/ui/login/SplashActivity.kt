package com.welretra.telrozo.ui.login

/**
 * Telrozo's launcher screen; all behaviour comes from the shared SplashActivity.
 */
class SplashActivity : com.welretra.android.shared.ui.login.SplashActivity()
