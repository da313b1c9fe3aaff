/*
 * Assembles an AudioProperty by chaining calls: each with-call appends a new trait and returns the
 * same builder, and create returns the property the builder has been mutating.
 */
package com.dradalor.model.properties

import com.dradalor.model.traits.PlayPauseTrait
import com.dradalor.model.traits.VolumeTrait

class AudioPropertyBuilder {
    val property = AudioProperty()

    fun withPlayPause(v: Int? = null) : AudioPropertyBuilder {
        // Appending creates a new list and reassigns it, which fires the property's observer
        // notification; a null v leaves the trait's initial state untouched.
        property.children = property.children + PlayPauseTrait().apply {
            v?.let { this.state.onNext(it) }
        }
        return this
    }

    fun withVolume(v : Int? = null) : AudioPropertyBuilder {
        property.children = property.children + VolumeTrait().apply {
            v?.let { this.state.onNext(it) }
        }
        return this
    }

    fun create() : IProperty {
        return this.property
    }
}
