/*
 * Maps a Concept to a drawable resource id: heating and cooling get their HVAC status icons, and
 * every other concept, or null, gives null.
 */
package com.dradalor.mmw.helper.kmm

import com.dradalor.mmw.R
import com.dradalor.unifiedbackend.concept.Concept

class ConceptToIconMapper {
    companion object {
        fun getIconOrNull(selectedModel: Concept?): Int? {
            return when (selectedModel) {
                Concept.HEATING -> R.drawable.status_icon_hvac_heat
                Concept.COOLING -> R.drawable.status_icon_hvac_cool
                else -> null
            }
        }
    }
}
