/*
 * Wraps content in MdcTheme, so Compose uses the app's Material theme.
 */
package app.di2

import androidx.compose.runtime.Composable
import com.google.android.material.composethemeadapter.MdcTheme

@Composable
fun TelrozoTheme(content: @Composable () -> Unit) {
  MdcTheme {
    content()
  }
}
