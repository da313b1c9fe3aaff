/*
 * Derives add-device setup requirements from a ProductModel's control-station flag and load
 * controller.
 */
@file:JvmName("ProductModelKt")

package com.dradalor.unifiedbackend.adddevice.data.model

/**
 * A missing load controller counts the same as an interface-independent one.
 */
fun ProductModel.requiresControlStationName(): Boolean {
    return IsControlStationDevice && (loadController == null || loadController.interfaceIndependent)
}

fun ProductModel.requiresZone(): Boolean = loadController != null
