/*
 * Answers activation queries about links by reading generated Link and Area rows and building the
 * common model's Link.CCA, Link.CCX or LinkData values. CCA links carry only the stored channel,
 * while CCX links need the base64 extended PAN ID and network master key decoded and the PAN ID
 * packed into two bytes; a missing PAN ID, extended PAN ID or key, or one that fails to decode,
 * gives null. verifyLinkChannelConfig reports the first channel problem found, or null when the
 * channel matches its default.
 */
package com.dradalor.mmw.activation.datasource

import android.content.Context

import com.dradalor.bluetoothclaiming.command.BleValueInterpreter
import com.dradalor.leap.common.model.AddressedState
import com.dradalor.leap.common.model.CcaLinkProperties
import com.dradalor.leap.common.model.CcxLinkProperties
import com.dradalor.leap.common.model.Link
import com.dradalor.leap.common.url.AreaHref
import com.dradalor.leap.common.url.LinkHref
import com.dradalor.leap.link.enum_.LinkType
import com.dradalor.leap.utility.Bytes
import com.dradalor.leaplib.leapenum.LeapDeviceAddressedStateEnum
import com.dradalor.logginglib.LutLog
import com.dradalor.mmw.R
import com.dradalor.mmw.common.enums.LinkTypeEnum
import com.dradalor.mmw.common.helper.ActivationHelper
import com.dradalor.mmw.datastore.dao.generated.Area
import com.dradalor.mmw.extension.LOGGER_TAG
import com.dradalor.mmw.extension.buildLinkName
import com.dradalor.mmw.extension.toLinkTypeEnum
import com.dradalor.unifiedbackend.activation.cca.linksActivation.data.LinkData
import com.dradalor.unifiedbackend.activation.cca.linksActivation.usecase.ILinkLocalDataSource
import com.dradalor.unifiedbackend.activation.cca.linksActivation.usecase.LinkChannelErrorEnum

import kotlin.io.encoding.Base64
import kotlin.io.encoding.ExperimentalEncodingApi

/**
 * Link here is the common model type; the generated store class shares the name and is therefore
 * written fully qualified.
 */
class LinkLocalDataSourceImpl(val context: Context) : ILinkLocalDataSource {

    /**
     * Null when the link row or its RF properties are absent.
     */
    override fun getCcaLinkInfo(linkHref: String): Link.CCA? {
        return com.dradalor.mmw.datastore.dao.generated.Link.load(linkHref)?.rfLinkProperties?.let {
            Link.CCA(LinkHref(linkHref), CcaLinkProperties(it.channel.toUInt()))
        }
    }

    @OptIn(ExperimentalEncodingApi::class)
    override fun getCcxLinkInfo(linkHref: String): Link.CCX? {
        return com.dradalor.mmw.datastore.dao.generated.Link.load(linkHref)?.let { link ->
            val ccxProperties = link.pegasusLinkProperties
            val panId = ccxProperties.panId
            // A malformed extended PAN ID is logged with its value and becomes null, which then
            // yields null through the else branch.
            val extendedPanIdBytes = ccxProperties.extendedPanId?.let {
                try {
                    Base64.decode(it)
                } catch (e: IllegalArgumentException) {
                    LutLog.e(LOGGER_TAG, "could not decode extendedPanID: $it", e)
                    null
                }
            }
            val networkMasterKeyBytes = ccxProperties.networkMasterKey?.let {
                try {
                    Base64.decode(it)
                } catch (e: IllegalArgumentException) {
                    // The key itself is secret and is not written to the log
                    LutLog.e(LOGGER_TAG, "could not decode network master key", e)
                    // Unlike the PAN ID case, this non-local return leaves getCcxLinkInfo at once
                    // with null.
                    return null
                }
            }
            // All three are required; for example a link with a key but no PAN ID returns null.
            if (panId != null && extendedPanIdBytes != null && networkMasterKeyBytes != null) {
                // The PAN ID is widened to Long and packed into two bytes; the channel is narrowed
                // to UByte.
                Link.CCX(
                    LinkHref(linkHref),
                    CcxLinkProperties(
                        ccxProperties.channel.toUByte(),
                        Bytes(BleValueInterpreter.asTwoBytes(panId.toLong())),
                        Bytes(extendedPanIdBytes),
                        ccxProperties.networkName,
                        Bytes(networkMasterKeyBytes)
                    )
                )
            } else {
                null
            }
        }
    }

    /**
     * Picks the requested type from the area's link details grouped by LinkTypeEnum; a missing
     * area or type gives an empty list.
     */
    override fun getLinkData(areaHref: AreaHref, linkType: LinkType): List<LinkData> {
        return Area.load(areaHref.url)
            ?.let { ActivationHelper.getLinkDetailsForArea(it)[linkType.toLinkTypeEnum()] }
            ?: emptyList()
    }

    override fun getLinkDataFromLinkType(linkType: LinkType): List<LinkData> {
        // Keeps every stored link whose type string maps through safeValueOf to the requested type
        // and drops those without an href; names use the template with owning device name and link
        // number (empty when absent), both counts are 0, and the state is Unknown without an
        // owning device.
        val result = com.dradalor.mmw.datastore.dao.generated.Link.loadAll().filter {
            val linkTypeString = it.linkType
            LinkTypeEnum.safeValueOf(linkTypeString) == linkType.toLinkTypeEnum()
        }.mapNotNull { link ->
            link?.href?.let { href ->
                LinkData(
                    href,
                    context.getString(
                        R.string.template_link_name_format,
                        link.owningDevice?.name,
                        link.linkNumber ?: ""
                    ),
                    0,
                    0,
                    link.owningDevice?.addressedState?.toAddressedStateEnum() ?: AddressedState.Unknown
                )
            }
        }
        LutLog.i(LOGGER_TAG, "$linkType links loaded: $result")
        return result
    }

    override fun getLinkName(linkHref: String): String? {
        return com.dradalor.mmw.datastore.dao.generated.Link.load(linkHref)?.buildLinkName()
    }

    override fun getProcessorName(linkHref: String): String? {
        return ActivationHelper.getProcessorName(linkHref)
    }

    override fun isLinkOwningDeviceAddressed(linkHref: String): Boolean {
        // False when the link or owning device is missing, since null never equals Addressed.
        return com.dradalor.mmw.datastore.dao.generated.Link.load(linkHref)?.owningDevice?.addressedState == LeapDeviceAddressedStateEnum.Addressed
    }

    /**
     * Checks run in order and the first hit is returned; for example channel 15 with default 20
     * gives CONFIG_MISMATCH.
     */
    override fun verifyLinkChannelConfig(linkHref: String): LinkChannelErrorEnum? {
        val linkProperties = com.dradalor.mmw.datastore.dao.generated.Link.load(linkHref)?.rfLinkProperties

        if (linkProperties == null) {
            LutLog.w(LOGGER_TAG, "$linkHref link or property is null")
            return LinkChannelErrorEnum.LINK_READ_FAILURE
        }

        // Checked before the comparison so a null default reports DEFAULT_MISSING rather than
        // CONFIG_MISMATCH.
        if (linkProperties.defaultChannel == null) {
            LutLog.w(LOGGER_TAG, "$linkHref default channel is missing")
            return LinkChannelErrorEnum.DEFAULT_MISSING
        }

        if (linkProperties.channel != linkProperties.defaultChannel) {
            LutLog.w(LOGGER_TAG, "$linkHref channels mismatch: default-channel=${linkProperties.defaultChannel}, channel=${linkProperties.channel}")
            return LinkChannelErrorEnum.CONFIG_MISMATCH
        }

        return null
    }
}
