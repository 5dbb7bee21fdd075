/*
 * Has no assertions: it drives up to five activities in turn, each built from the intent the
 * previous one started, and writes a PNG of each decor view. Native graphics mode makes Canvas
 * drawing produce real pixels, and the qualifiers fix the screen size of the shots.
 */
package com.welretra.telrozo

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import com.welretra.stubs.backend.BackendServer
import com.welretra.telrozo.ui.login.SplashActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * Starts the app as its host does (Robolectric stands for the phone), with the backend stand-in running
 * in-process: launches SplashActivity, follows each activity the app starts, and saves a screenshot of
 * each screen under target/screens/. Run: mvn -q test -Dtest=StartExample -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = HostedTelrozoApplication::class, shadows = [AppStartTest.PlayServicesPresent::class], qualifiers = "w411dp-h891dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartExample {
    @Test
    fun start() {
        val backend = BackendServer.start(38080)
        try {
            var intent: Intent? = Intent(RuntimeEnvironment.getApplication(), SplashActivity::class.java)
            var step = 1
            // Ends when a screen starts nothing or after five screens, so a redirect loop cannot
            // run forever.
            while (intent != null && step <= 5) {
                @Suppress("UNCHECKED_CAST")
                val screen = Class.forName(intent.component!!.className) as Class<Activity>
                val activity = Robolectric.buildActivity(screen, intent).setup().get()
                // Runs posted work before the screenshot and before reading the next started
                // activity.
                shadowOf(Looper.getMainLooper()).idle()
                println("Screen $step: ${screen.name}")
                screenshot(activity, "$step-${screen.simpleName}")
                intent = shadowOf(activity).nextStartedActivity
                step++
            }
        } finally {
            // Runs even when a screen throws, so the server is stopped and the app terminated,
            // which stops Koin for the next test.
            backend.stop()
            RuntimeEnvironment.getApplication().onTerminate()
        }
    }

    private fun screenshot(activity: Activity, name: String) {
        val view = activity.window.decorView
        // coerceAtLeast(1) keeps createBitmap from rejecting a zero size when the decor view was
        // never laid out.
        val bitmap = Bitmap.createBitmap(view.width.coerceAtLeast(1), view.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        val file = File("target/screens/$name.png").apply { parentFile!!.mkdirs() }
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("  saved ${file.path}")
    }
}
