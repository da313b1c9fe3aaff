/*
 * Pairs two Int resource ids, a base layer and a light layer, that make up one icon.
 */
package com.dradalor.mmw.dataModels

data class LayeredIcon(
    val baseLayerRes: Int,
    val lightLayerRes: Int
)
