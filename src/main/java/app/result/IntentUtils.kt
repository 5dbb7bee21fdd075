/*
 * Builds a chooser intent that offers the given intents as initial choices, keeping one per
 * package.
 */
package app.result

import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build

fun Intent.createFilteredChooser(packageManager: PackageManager, title: String, intents: List<Intent>): Intent {
    val currentPackage: String = resolveActivity(packageManager)?.packageName ?: ""
    val distinctIntent: MutableList<Intent> = mutableListOf()
    val packages = HashSet<String>()
    for (intent in intents) {
        val intentPackage: String? = intent.`package`
        // Intents without a package are dropped and later duplicates of a package are ignored.
        // Before API 23, the package that handles this intent is also excluded.
        if (intentPackage != null && !packages.contains(intentPackage) && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M || intentPackage != currentPackage)) {
            packages.add(intentPackage)
            distinctIntent.add(intent)
        }
    }

    // From API 23 the chooser wraps an empty Intent, so only the initial intents are listed;
    // earlier it wraps this intent.
    val chooser: Intent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        Intent.createChooser(Intent(), title)
    } else {
        Intent.createChooser(this, title)
    }

    chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, distinctIntent.toTypedArray())

    return chooser
}
