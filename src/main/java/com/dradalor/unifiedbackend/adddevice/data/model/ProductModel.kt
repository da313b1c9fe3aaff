/*
 * Holds one product's catalogue record for the add-device flow, read and written with
 * kotlinx.serialization under capitalized key names. Extension functions elsewhere in this package
 * read the control-station flag and load controller from it.
 */
package com.dradalor.unifiedbackend.adddevice.data.model

import com.dradalor.leap.link.enum_.LinkType
import com.dradalor.unifiedbackend.SystemType
import com.dradalor.unifiedbackend.activation.enums.DiscoveryMode
import com.dradalor.unifiedbackend.adddevice.data.enums.FormFactor
import com.dradalor.unifiedbackend.utility.CountryEnum
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ProductModel(
    @SerialName("ProductReference")
    val productReference: String,
    @SerialName("FormFactor")
    val formFactor: FormFactor,
    @SerialName("LinkType")
    val linkType: LinkType,
    @SerialName("SupportedDiscoveryModes")
    val supportedDiscoveryModes: List<DiscoveryMode>,
    @SerialName("SupportedSystemTypes")
    val supportedSystemTypes: List<SystemType>,
    @SerialName("SupportedCountries")
    val supportedCountries: List<CountryEnum>,
    @SerialName("Variants")
    val variants: List<ProductVariant>? = null,
    @SerialName("LoadController")
    val loadController: ProductLoadController? = null,
    @SerialName("IsControlStationDevice")
    val IsControlStationDevice: Boolean,
    @SerialName("GroupID")
    val groupID: Int
)
