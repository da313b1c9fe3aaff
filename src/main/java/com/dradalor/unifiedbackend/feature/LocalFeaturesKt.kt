/*
 * Defines the shared system-type groups and per-product dealer channel sets that LocalFeatures
 * combines into requirements. The JvmName keeps the Java facade class named LocalFeaturesKt
 * instead of the default LocalFeaturesKtKt, which would come from this file's name. The channel
 * sets are private and reach other code only through Hydra_Dealer.
 */
@file:JvmName("LocalFeaturesKt")

package com.dradalor.unifiedbackend.feature

import com.dradalor.unifiedbackend.SystemType

// Used for feature requirements that contain multiple system types
internal val AnyCaseta = FeatureRequirement.Systems(SystemType.Caseta, SystemType.CasetaPro)
internal val Rockhopper = FeatureRequirement.Systems(SystemType.Caseta, SystemType.CasetaPro, SystemType.RA2Select)
internal val Hydra = FeatureRequirement.Systems(SystemType.RadioRA3, SystemType.Homeworks, SystemType.Athena, SystemType.MyRoom)
internal val Residential = FeatureRequirement.Systems(SystemType.Caseta, SystemType.CasetaPro, SystemType.RA2Select, SystemType.Homeworks, SystemType.RadioRA3)
internal val Commercial = FeatureRequirement.Systems(SystemType.Athena, SystemType.MyRoom)

private val Athena_Dealer = FeatureRequirement.Channels(
    UserChannel.COMMERCIAL_ALL,
    UserChannel.COMMERCIAL_QUANTUM
)

private val MyRoom_Dealer = FeatureRequirement.Channels(
    UserChannel.COMMERCIAL_ALL,
    UserChannel.COMMERCIAL_MY_ROOM, UserChannel.COMMERCIAL_MY_ROOM_LEGACY
)

private val Homeworks_Dealer = FeatureRequirement.Channels(
    UserChannel.HOMEWORK_QS_DIRECT,
    UserChannel.HOMEWORK_QS_INDIRECT,
    UserChannel.HOMEWORKS_QS_DIRECT_CANADA,
    UserChannel.HOMEWORKS_QS_INDIRECT_CANADA,
    UserChannel.HOMEWORKS_HOMEOWNER,
    UserChannel.HWQS_ALL,
    UserChannel.HOMEWORKS_QS_DIRECT_220_240V,
    UserChannel.HOMEWORKS_QS_INDIRECT_220_240V,
    UserChannel.LUTRONREPS)


private val Ra3_Dealer = FeatureRequirement.Channels(
    UserChannel.RADIO_RA3_ALL
)

/**
 * Each of the four branches pairs one Hydra system type with its own channel set; top-level
 * properties initialize in file order, so this must stay below the private sets it reads.
 */
internal val Hydra_Dealer = FeatureRequirement.AnyOf(
    FeatureRequirement.AllOf(FeatureRequirement.Systems(SystemType.RadioRA3), Ra3_Dealer),
    FeatureRequirement.AllOf(FeatureRequirement.Systems(SystemType.Homeworks), Homeworks_Dealer),
    FeatureRequirement.AllOf(FeatureRequirement.Systems(SystemType.Athena), Athena_Dealer),
    FeatureRequirement.AllOf(FeatureRequirement.Systems(SystemType.MyRoom), MyRoom_Dealer)
)
