/*
 * Fires one-shot signals: changeFragment and onBack each emit null through SingleLiveEvent.call.
 */
package com.ixvovo.scangenqrbarcode.utils

import androidx.lifecycle.ViewModel

class EventViewModelHistory : ViewModel() {
    val changeFragmentEvent: SingleLiveEvent<Unit> = SingleLiveEvent()
    val onBackEvent: SingleLiveEvent<Unit?> = SingleLiveEvent()

    fun changeFragment() {
        changeFragmentEvent.call()
    }

    fun onBack() {
        onBackEvent.call()
    }



}
