/*
 * Holds scene and zone counts plus a visibility value for configuring a widget.
 */
package com.dradalor.mmw.presenter

data class WidgetConfigurationData(val numberOfScenes: Int,
                              val numberOfZones: Int,
                              val scenesDevicesSectionVisibility: Int)
