package com.welretra.android.glidemodule

import com.bumptech.glide.annotation.GlideModule
import com.bumptech.glide.module.AppGlideModule

/**
 * Glide module of the app.
 */
@GlideModule
class ChalkGlideModule : AppGlideModule()
