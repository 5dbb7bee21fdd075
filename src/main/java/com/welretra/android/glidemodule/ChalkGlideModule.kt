package com.welretra.android.glidemodule

import h4.a_2

/**
 * Glide module of the app.
 */
class ChalkGlideModule : a_2()
