/*
 * Exposes a fixed placeholder string to observers as read-only LiveData, backed by a private
 * mutable holder.
 */
package com.dradalor.mmw.adapter.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class AreaHierachyViewModel : ViewModel() {

    private val _text = MutableLiveData<String>().apply {
        value = "This is area scene Fragment"
    }
    val text: LiveData<String> = _text
}
