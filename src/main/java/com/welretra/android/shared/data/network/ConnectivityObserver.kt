/*
 * Reports whether the active network is connected, both as a plain boolean and as LiveData. A
 * lifecycle owner drives it: onStart registers a connectivity broadcast receiver and rechecks, and
 * onStop removes it. Each broadcast calls checkNetwork, whose result goes through the _isConnected
 * setter, which forwards only real changes to the LiveData.
 */
package com.welretra.android.shared.data.network

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

class ConnectivityObserver(private val context: Context) : DefaultLifecycleObserver {
    private val connectivityManager by lazy { context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager }
    private val _isConnectedLiveData: MutableLiveData<Boolean> = MutableLiveData()
    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            checkNetwork()
        }
    }

    fun isConnected(): Boolean = _isConnected

    fun isConnectedLiveData(): LiveData<Boolean> = _isConnectedLiveData

    private var _isConnected = false
        set(value) {
            // Equal values are dropped, so repeated broadcasts with an unchanged state don't
            // re-notify observers.
            if (field != value) {
                field = value
                _isConnectedLiveData.value = value
            }
        }

    init {
        // Seeds the LiveData with false first. If checkNetwork then also finds false, the setter
        // skips it, and without this seed observers would get no value at all.
        _isConnectedLiveData.value = isConnected()
        checkNetwork()
    }

    fun checkNetwork() {
        val network = connectivityManager.activeNetworkInfo
        _isConnected = network?.isConnected ?: false
    }

    override fun onStart(owner: LifecycleOwner) {
        context.registerReceiver(receiver, IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))
        checkNetwork()
    }

    override fun onStop(owner: LifecycleOwner) {
        context.unregisterReceiver(receiver)
    }
}
