/*
 * Holds an observable integer leaf-area state, starting with no value.
 */
package com.dradalor.mmw.adapter.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class SOCViewModel : ViewModel() {
    var leafAreaState: MutableLiveData<Int> = MutableLiveData<Int>()
}
