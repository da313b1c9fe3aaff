/*
 * Converts stored Link rows into LEAP link models, and maps between link-type enums. toLeapType
 * parses the stored linkType and sends RF links to toCcaLinkInfo, and Pegasus or ClearConnectTypeX
 * links to toCcxLinkInfo, which builds its properties through toCcxLinkProperties. Each converter
 * stops at the first missing or undecodable field, logs which one, and returns null, so callers
 * get either a complete model or nothing.
 */
package com.dradalor.mmw.extension

import com.dradalor.bluetoothclaiming.command.BleValueInterpreter
import com.dradalor.leap.common.model.CcaLinkProperties
import com.dradalor.leap.common.model.CcxLinkProperties
import com.dradalor.leap.common.url.LinkHref
import com.dradalor.leap.link.enum_.LinkType
import com.dradalor.leap.utility.Bytes
import com.dradalor.logginglib.LutLog
import com.dradalor.mmw.business.manager.featuremanager.FeatureEngine
import com.dradalor.mmw.common.enums.LinkTypeEnum
import com.dradalor.mmw.datastore.dao.generated.Link
import com.dradalor.mmw.datastore.dao.generated.PegasusLinkProperties
import com.dradalor.unifiedbackend.utility.L10n
import kotlin.io.encoding.Base64
import kotlin.io.encoding.ExperimentalEncodingApi

fun LinkTypeEnum.supportsActivation() = when (this) {
    // RF activation follows a runtime feature flag, so the answer can change between calls, unlike
    // the fixed protocol cases.
    LinkTypeEnum.RF -> FeatureEngine.ccaDeviceActivation().isEnabled

    LinkTypeEnum.Pegasus -> true
    LinkTypeEnum.ClearConnectTypeX -> true
    // Links of unknown protocol type cannot be activated
    LinkTypeEnum.Unknown -> false
}

fun Link.toCcaLinkInfo(): com.dradalor.leap.common.model.Link.CCA? {
    val logTag = LOGGER_TAG

    val linkHref = href
    if (linkHref == null) {
        LutLog.e(logTag, "toCcaLinkInfo(): linkHref is null")
        return null
    }

    // A missing rfLinkProperties object and a missing channel both end here as null.
    val channel = rfLinkProperties?.channel
    if (channel == null) {
        LutLog.e(logTag, "toCcaLinkInfo(): channel is null")
        return null
    }

    return com.dradalor.leap.common.model.Link.CCA(
        href = LinkHref(linkHref),
        RFProperties = CcaLinkProperties(Channel = channel.toUInt())
    )
}

fun Link.toCcxLinkInfo(): com.dradalor.leap.common.model.Link.CCX? {
    val logTag = LOGGER_TAG

    val linkHref = href
    if (linkHref == null) {
        LutLog.e(logTag, "toCcxLinkInfo(): linkHref is null")
        return null
    }

    // Null here covers both absent Pegasus properties and any failure inside toCcxLinkProperties,
    // such as a missing panId or bad Base64.
    val linkProperties = pegasusLinkProperties?.toCcxLinkProperties()
    if (linkProperties == null) {
        LutLog.e(logTag, "toCcxLinkInfo(): linkProperties is null")
        return null
    }

    return com.dradalor.leap.common.model.Link.CCX(
        href = LinkHref(linkHref),
        ClearConnectTypeXLinkProperties = linkProperties
    )
}

@OptIn(ExperimentalEncodingApi::class)
fun PegasusLinkProperties.toCcxLinkProperties(): CcxLinkProperties? {
    val logTag = LOGGER_TAG

    val rawPanId = panId
    if (rawPanId == null) {
        LutLog.e(logTag, "toCcxLinkProperties(): panId is null")
        return null
    }

    val pegasusExtendedPanIdString = extendedPanId
    if (pegasusExtendedPanIdString == null) {
        LutLog.e(logTag, "toCcxLinkProperties(): extendedPanId is null")
        return null
    }

    // Base64 here is the Kotlin standard codec, which throws IllegalArgumentException on malformed
    // input; the catch turns that into a logged null.
    val pegasusExtendedPanId = try {
        Base64.decode(pegasusExtendedPanIdString)
    } catch (e: Exception) {
        LutLog.e(logTag, "toCcxLinkProperties(): could not decode", e)
        return null
    }

    val pegasusNetworkMasterKeyString = networkMasterKey
    if (pegasusNetworkMasterKeyString == null) {
        LutLog.e(logTag, "toCcxLinkProperties(): networkMasterKey is null")
        return null
    }

    // The master key is decoded in the same way, so a caller never receives raw Base64 text as key
    // bytes.
    val pegasusNetworkMasterKey = try {
        Base64.decode(pegasusNetworkMasterKeyString)
    } catch (e: IllegalArgumentException) {
        LutLog.e(logTag, "networkMasterKey is invalid Base64", e)
        return null
    }

    // The channel is narrowed to UByte, panId is packed into two bytes by asTwoBytes, and
    // networkName is passed on unchanged even when it is null.
    return CcxLinkProperties(
        Channel = channel.toUByte(),
        PANID = Bytes(BleValueInterpreter.asTwoBytes(rawPanId.toLong())),
        ExtendedPANID = Bytes(pegasusExtendedPanId),
        NetworkName = networkName,
        NetworkMasterKey = Bytes(pegasusNetworkMasterKey)
    )
}

fun Link.toLeapType(): com.dradalor.leap.common.model.Link? {
    val linkTypeEnum = LinkTypeEnum.safeValueOf(linkType)
    // Unknown and any other parsed value fall through to the else branch and yield null.
    return when (linkTypeEnum) {
        LinkTypeEnum.RF -> toCcaLinkInfo()

        LinkTypeEnum.Pegasus,
        LinkTypeEnum.ClearConnectTypeX -> toCcxLinkInfo()

        else -> {
            LutLog.e(LOGGER_TAG, "toLinkInfo(): returning null for link-type: ${linkType}")
            null
        }
    }
}

private val mapLinkTypeToLinkTypeEnum = mapOf(
    LinkType.CCX to LinkTypeEnum.ClearConnectTypeX,
    LinkType.CCA to LinkTypeEnum.RF
)

/**
 * Only CCX and CCA are mapped, and CCX maps to ClearConnectTypeX, not Pegasus; every other
 * LinkType becomes Unknown.
 */
fun LinkType.toLinkTypeEnum(): LinkTypeEnum = mapLinkTypeToLinkTypeEnum[this]
    ?: LinkTypeEnum.Unknown

fun Link.buildLinkName(): String? {
    // The result is null without an owning device or device name; a missing linkNumber is passed
    // as an empty string.
    return owningDevice?.name?.let { deviceName ->
        L10n.templateLinkNameFormat(deviceName, linkNumber?.toString() ?: "")
    }
}
