/*
 * Two-way binding between an editable text field and a string attribute. Attribute updates are
 * written into the field, and user edits are sent back through attr.input. Each direction compares
 * the text with the current value first, so a change arriving from one side does not echo back as
 * a new change.
 */
package com.dradalor.mmw.view.kmm

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatEditText

import com.dradalor.unifiedbackend.liveattribute.AccessMode
import com.dradalor.unifiedbackend.liveattribute.basic.BasicAttribute
import com.dradalor.unifiedbackend.liveattribute.basic.BasicData
import com.dradalor.unifiedbackend.liveattribute.readable

class BindableEditTextView @JvmOverloads constructor(
    context: Context, attributeSet: AttributeSet? = null, defStyleAttr: Int = android.R.attr.editTextStyle
) : AppCompatEditText(context, attributeSet, defStyleAttr) {

    private fun <M> configureTextChangeListener(attr: BasicAttribute<String, M>) {
        addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val text = s.toString()
                // A setText from configureWith also fires this callback; when the text already
                // equals the attribute's value, nothing is sent.
                if (text != attr.data.value) {
                    attr.input(text)
                }
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })
    }

    private fun <M> configureWith(data: BasicData<String, M>) {
        this.post {
            if (text.toString() != data.value) {
                setText(data.value)
            }
            // Hidden as GONE unless the access mode contains R; this only runs for data that
            // readable() returned.
            visibility = if (isModeReadable(data.mode)) VISIBLE else GONE
        }
    }

    private fun isModeReadable(mode: AccessMode) = mode.contains(AccessMode.R)

    fun <M> bindTo(attr: BasicAttribute<String, M>) {
        attr.observe { data ->
            data.readable()?.let { configureWith(it) }
        }
        configureTextChangeListener(attr)
    }
}
