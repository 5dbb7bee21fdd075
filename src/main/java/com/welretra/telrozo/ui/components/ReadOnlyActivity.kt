/*
 * Shows a toolbar with an up button above an animated vector image, laid out edge to edge.
 * onCreate builds the screen from the lazily inflated binding, then starts the animation, and
 * onOptionsItemSelected closes the activity when the up button is tapped.
 */
package com.welretra.telrozo.ui.components

import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.WindowCompat
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat
import app.binding.ImageToolbarBinding
import com.welretra.android.design.extensions.applyEdgeToEdgeForAppBar
import com.welretra.telrozo.R

class ReadOnlyActivity : AppCompatActivity() {

    /**
     * Inflated on first access in onCreate, on the main thread.
     */
    private val viewBinding by lazy(LazyThreadSafetyMode.NONE) {
        ImageToolbarBinding.inflate(layoutInflater)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Opt-in to edge-to-edge
        WindowCompat.setDecorFitsSystemWindows(window, false)

        setContentView(viewBinding.root)

        // Enable edge-to-edge insets handling for content behind app bar
        viewBinding.root.applyEdgeToEdgeForAppBar(viewBinding.appBar)

        // supportActionBar stays null until this call, so the two calls below must come after it.
        setSupportActionBar(viewBinding.toolbar)

        // Hide the toolbar title
        supportActionBar?.setDisplayShowTitleEnabled(false)

        // Enable navigation back button in toolbar
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // create returns null if the drawable can't be loaded, and then the image is left empty.
        val drawable = AnimatedVectorDrawableCompat.create(this, R.drawable.cursive_mark_animated)

        drawable?.let {
            viewBinding.imageView.setImageDrawable(it)
            it.start()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // This is the up button enabled in onCreate.
            android.R.id.home -> {
                finish()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }
}
