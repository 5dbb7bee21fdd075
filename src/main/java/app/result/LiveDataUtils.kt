/*
 * Lets a LifecycleOwner observe LiveData with a plain lambda wrapped in an Observer.
 */
package app.result

import androidx.lifecycle.LiveData
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer

internal fun <T : Any> LifecycleOwner.observeLiveData(data: LiveData<T>, observer: (T) -> Unit) {
    data.observe(this, Observer(observer))
}
