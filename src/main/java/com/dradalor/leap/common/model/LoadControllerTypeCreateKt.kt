/*
 * Maps each creation request to its matching LoadControllerType constant, one to one.
 */
@file:JvmName("LoadControllerTypeCreateKt")

package com.dradalor.leap.common.model

/**
 * The when is exhaustive over the sealed class, so a new subtype without a branch will not
 * compile; PhaseControl properties are discarded here.
 */
fun LoadControllerTypeCreate.toLoadControllerType(): LoadControllerType = when (this) {
    is LoadControllerTypeCreate.PhaseControl -> LoadControllerType.PhaseControl
    LoadControllerTypeCreate.ElectronicSwitch -> LoadControllerType.ElectronicSwitch
    LoadControllerTypeCreate.LumarisTwoChannel -> LoadControllerType.LumarisTwoChannel
    LoadControllerTypeCreate.LumarisFiveChannel -> LoadControllerType.LumarisFiveChannel
}
