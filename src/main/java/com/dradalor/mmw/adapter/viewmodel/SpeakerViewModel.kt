/*
 * Checkable list item for one speaker, keyed by href and name, whose checked flag also takes part
 * in equality and hashing.
 */
package com.dradalor.mmw.adapter.viewmodel

import android.widget.Checkable

class SpeakerViewModel(
    val href: String,
    val name: String
) : Checkable {
    private var mChecked = false

    /**
     * The checked state counts toward equality, so two items with the same href and name are
     * unequal when only one of them is checked.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null) return false

        if (other is SpeakerViewModel) {
            if (name != other.name) return false
            if (href != other.href) return false
            return mChecked == other.mChecked
        }

        return false
    }

    override fun hashCode(): Int {
        var result = 1
        result = 31 * result + href.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + mChecked.hashCode()
        return result
    }

    override fun isChecked(): Boolean = mChecked

    /**
     * True only when the name is exactly the literal Unavailable, with case mattering.
     */
    val isSpeakerUnavailable: Boolean
        get() = "Unavailable" == name

    override fun setChecked(isChecked: Boolean) {
        mChecked = isChecked
    }

    override fun toggle() {
        setChecked(!mChecked)
    }
}
