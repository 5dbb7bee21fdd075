/*
 * Builds property delegates that read intent extras or fragment arguments. The bundle is passed as
 * a lambda, so the string and parcelable delegates fetch it when the property is read, not when
 * the delegate is created.
 */
package app.result

import android.app.Activity
import android.os.Bundle
import android.os.Parcelable
import androidx.fragment.app.Fragment

/**
 * The intent must carry extras, because intent.extras!! throws when it has none.
 */
fun <T> Activity.stringExtra(key: String, defaultValue: String = "", transform: (String) -> T) =
    StringExtraDelegate({ intent.extras!! }, key, defaultValue, transform)

fun Activity.boolExtra(key: String, defaultValue: Boolean = false) = BooleanBundleProperty(
    { intent.extras!! },
    key,
    defaultValue, { it })

/**
 * Falls back to Bundle.EMPTY when no arguments are set, so the default is returned and nothing
 * throws.
 */
fun Fragment.stringArgument(key: String, defaultValue: String = "") = StringExtraDelegate(
    { arguments ?: Bundle.EMPTY },
    key,
    defaultValue, { it })

/**
 * The unchecked cast to T fails only when the value is used as the wrong type.
 */
@Suppress("UNCHECKED_CAST")
fun <T : Parcelable> Activity.parcelableExtra(key: String, defaultValue: Parcelable? = null) = ParcelableExtraDelegate(
    { intent.extras!! },
    key,
    defaultValue, { it as T })
