/*
 * Declares an app-specific subclass of the AndroidX FileProvider that adds no behavior.
 */
package com.welretra.android.fileutils

class FileProvider : androidx.core.content.FileProvider()
