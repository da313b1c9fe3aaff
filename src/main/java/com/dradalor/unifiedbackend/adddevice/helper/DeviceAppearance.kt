/*
 * Turns a device's form factor, plus its optional product reference and variant, into two
 * localized labels: a display name and a shorter subcategory. Sunnata keypads choose their labels
 * from the variant's button configuration, and Lumaris devices from their product reference.
 * Anything null or unmatched falls back to a generic label or an empty string.
 */
package com.dradalor.unifiedbackend.adddevice.helper

import com.dradalor.unifiedbackend.adddevice.data.enums.ButtonConfiguration
import com.dradalor.unifiedbackend.adddevice.data.enums.FormFactor
import com.dradalor.unifiedbackend.adddevice.data.model.ProductVariant
import com.dradalor.unifiedbackend.adddevice.data.repository.ProductReferenceConstants
import com.dradalor.unifiedbackend.utility.L10n

class DeviceAppearance(
    val formFactor: FormFactor,
    val productReference: String? = null,
    val variant: ProductVariant? = null
)  {

    // localize a descriptor of this appearance
    fun localizedString(): String {
        // This when lists every FormFactor with no else branch, so a new form factor will not
        // compile until it is handled here.
        return when (formFactor) {
            FormFactor.SunnataDimmer -> L10n.lblSunnataDimmer()
            FormFactor.SunnataSwitch -> L10n.lblSunnataSwitch()
            // A null variant, a missing button customization or an unlisted configuration all
            // reach else; for example, a hybrid keypad with no variant gets the plain hybrid
            // keypad label.
            FormFactor.SunnataHybridKeypad -> when (variant?.ButtonCustomization?.ButtonConfiguration) {
                ButtonConfiguration.TwoButton -> L10n.lblHybridKeypad2b()
                ButtonConfiguration.ThreeButtonRaiseLower -> L10n.lblHybridKeypad3brl()
                ButtonConfiguration.FourButton -> L10n.lblHybridKeypad4b()
                else -> L10n.lblSunnataHybridKeypad()
            }
            FormFactor.SunnataKeypad -> when (variant?.ButtonCustomization?.ButtonConfiguration) {
                ButtonConfiguration.TwoButton -> L10n.lblSunnataKeypad2b()
                ButtonConfiguration.ThreeButtonRaiseLower -> L10n.lblSunnataKeypad3brl()
                ButtonConfiguration.FourButton -> L10n.lblSunnataKeypad4b()
                else -> L10n.lblSunnataKeypads()
            }
            // Matching compares the whole reference string, so a null or different reference gets
            // the generic Lumaris label.
            FormFactor.Lumaris -> when (productReference) {
                ProductReferenceConstants.PRODREF_LORIKEET -> L10n.lblLumarisTunableWhite()
                ProductReferenceConstants.PRODREF_OMNIKEET -> L10n.lblMultiChannelTapeController()
                else -> L10n.lblLumaris()
            }
        }
    }

    // optional extra info for a given product variant
    fun subcategoryString(): String {
        // Unlike localizedString, this has an else branch, so dimmers, switches and plain keypads
        // share the generic button-configuration subcategories.
        return when (formFactor) {
            FormFactor.SunnataHybridKeypad -> {
                when (variant?.ButtonCustomization?.ButtonConfiguration) {
                    ButtonConfiguration.TwoButton -> L10n.lblHybridKeypad2bAbbreviation()
                    ButtonConfiguration.ThreeButtonRaiseLower -> L10n.lblHybridKeypad3brlAbbreviation()
                    ButtonConfiguration.FourButton -> L10n.lblHybridKeypad4bAbbreviation()
                    else -> ""
                }
            }
            // A Lumaris device with any other reference gets an empty subcategory, so callers must
            // allow for an empty string.
            FormFactor.Lumaris -> when (productReference) {
                ProductReferenceConstants.PRODREF_LORIKEET -> L10n.lblTunableWhite()
                ProductReferenceConstants.PRODREF_OMNIKEET -> L10n.lblMultiChannel()
                else -> ""
            }
            else -> {
                when (variant?.ButtonCustomization?.ButtonConfiguration) {
                    // For example, a Sunnata keypad with a FourButton variant lands here and
                    // yields the four-button subcategory, while a dimmer with no variant yields an
                    // empty string.
                    ButtonConfiguration.TwoButton -> L10n.deviceSubcategory2b()
                    ButtonConfiguration.ThreeButtonRaiseLower -> L10n.deviceSubcategory3brl()
                    ButtonConfiguration.FourButton -> L10n.deviceSubcategory4b()
                    else -> ""
                }
            }
        }
    }
}
