/*
 * Delivers each set value at most once: setValue raises a pending flag, and the wrapper added in
 * observe forwards a change only if it clears that flag first. With several observers only the
 * first one to run gets it. Re-observing after a configuration change does not replay an old
 * value.
 */
package com.ixvovo.scangenqrbarcode.utils

import android.util.Log
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import java.util.concurrent.atomic.AtomicBoolean

class SingleLiveEvent<T> : MutableLiveData<T>() {
    private val mPending = AtomicBoolean(false)

    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        if (hasActiveObservers()) {
            Log.w(TAG, "Multiple observers registered but only one will be notified of changes.")
        }

        // Deliver each value only once, to the first observer that sees it
        super.observe(owner, Observer<T> { t ->
            if (mPending.compareAndSet(true, false)) {
                observer.onChanged(t)
            }
        })
    }

    override fun setValue(t: T?) {
        // The flag is raised before super.setValue, because that call dispatches to observers
        // right away.
        mPending.set(true)
        super.setValue(t)
    }

    fun call() {
        value = null
    }

    companion object {
        private var TAG = "SingleLiveEvent"
    }
}
