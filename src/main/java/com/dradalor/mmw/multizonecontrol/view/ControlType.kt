/*
 * Names three control kinds: intensity only, color, and CCT.
 */
package com.dradalor.mmw.multizonecontrol.view

enum class ControlType {
    INTENSITY_ONLY,
    COLOR,
    CCT
}
