/*
 * Maps a device's identity to what the activation flow shows for it: an activation image, a
 * localized product name and, for DeviceType, instruction text. It accepts two kinds of input: a
 * BLE form factor paired with a device class, and a DeviceType paired with an optional model
 * number string. Each function is one `when` over the primary enum. The secondary input is
 * consulted only for a few values to pick a variant, with a fixed default when it does not decide.
 * The object holds no fields, so calls share no state and may be made in any order.
 */
package com.dradalor.unifiedbackend.daugo

import com.dradalor.leap.common.model.DeviceType
import com.dradalor.unifiedbackend.activation.deviceInfo.BleFormFactor
import com.dradalor.unifiedbackend.daugo.datamodel.DeviceActivationImage
import com.dradalor.unifiedbackend.daugo.datamodel.DeviceClassEnum
import com.dradalor.unifiedbackend.utility.L10n
import com.dradalor.unifiedbackend.utility.crashreporting.panic

/*
 * Decision algorithm to determine product naming and imagery
 * */

object ProductNameAndImageHelper {

    /**
     * Picks the activation image for a device known by its BLE advertisement. The form factor
     * decides almost every case; deviceClassEnum is read only inside the TapeLightController
     * branch. No branch throws, so every form factor yields an image.
     */
    fun activationImage(deviceClassEnum: DeviceClassEnum, bleFormFactor: BleFormFactor): DeviceActivationImage {
        // The `when` has no else branch and is used as the return value, so it must cover every
        // BleFormFactor value. Adding a form factor fails to compile until a branch is added here
        // and in the BLE productName below.
        return when (bleFormFactor) {
            // An unrecognised form factor still gets an image, the dedicated Unknown one, rather
            // than borrowing another product's picture.
            BleFormFactor.UNKNOWN -> DeviceActivationImage.Unknown
            BleFormFactor.KetraA20 -> DeviceActivationImage.KetraA20
            // KetraS30 and KetraS38 reuse the A20 image in this overload. The DeviceType overload
            // gives each its own image, so the same bulb can be pictured differently depending on
            // which overload the caller uses.
            BleFormFactor.KetraS30 -> DeviceActivationImage.KetraA20
            BleFormFactor.KetraS38 -> DeviceActivationImage.KetraA20
            // Every downlight form factor gets the D3 image whatever its device class. productName
            // below does split KETRA_D2 from KETRA_D3, so name and image can disagree for a D2.
            BleFormFactor.KetraDownlight -> DeviceActivationImage.KetraD3
            BleFormFactor.Rania -> DeviceActivationImage.Rania
            BleFormFactor.KetraD4R -> DeviceActivationImage.KetraD4R
            BleFormFactor.KetraG2 -> DeviceActivationImage.KetraG2
            BleFormFactor.KetraL3I -> DeviceActivationImage.KetraL3I
            BleFormFactor.KetraP4 -> DeviceActivationImage.KetraP4
            BleFormFactor.KetraL4R -> DeviceActivationImage.KetraL4R
            BleFormFactor.KetraN3 -> DeviceActivationImage.KetraN3
            BleFormFactor.KetraX96 -> DeviceActivationImage.KetraX96
            BleFormFactor.SunnataSwitch -> DeviceActivationImage.SunnataSwitch
            // No model number is available on this path, so a Sunnata keypad always shows the
            // four-button picture. The DeviceType overload can pick the 2B or 3RL variant instead.
            BleFormFactor.SunnataKeypad -> DeviceActivationImage.SunnataKeypad4B
            BleFormFactor.SunnataDimmer -> DeviceActivationImage.SunnataDimmer
            BleFormFactor.AthenaWirelessNode -> DeviceActivationImage.AthenaWirelessNode
            BleFormFactor.AthenaWirelessNodeWithSensor -> DeviceActivationImage.AthenaWirelessNodeWithSensor
            // Hybrid keypads share the standard keypad's 4B image here; nothing in this overload
            // distinguishes them visually.
            BleFormFactor.SunnataHybridKeypad -> DeviceActivationImage.SunnataKeypad4B
            // One form factor covers more than one product, so the device class chooses between
            // them. For example, MULTI_CHANNEL_TAPE_CONTROLLER gives the multi-channel image. Any
            // class other than the two listed falls back to the tunable-white image, not to a
            // generic one.
            BleFormFactor.TapeLightController -> {
                when (deviceClassEnum) {
                    DeviceClassEnum.LUMARIS_TUNABLE_WHITE -> DeviceActivationImage.LumarisTunableWhite
                    DeviceClassEnum.MULTI_CHANNEL_TAPE_CONTROLLER -> DeviceActivationImage.MultiChannelTapeController
                    else -> DeviceActivationImage.LumarisTunableWhite
                }
            }
            BleFormFactor.SunnataFanControl -> DeviceActivationImage.SunnataFanControl
            BleFormFactor.RobinTrimkit -> DeviceActivationImage.RobinTrimkit
            // Ceana keypads always get the 4B image here and deviceClassEnum is ignored.
            // productName, by contrast, reads the class to tell the hybrid variant apart.
            BleFormFactor.CeanaKeypad -> DeviceActivationImage.CeanaKeypad4B
        }
    }

    /**
     * Returns the localized display name for a BLE-discovered device, built from the same inputs
     * as the BLE activationImage above. Here the device class refines three form factors:
     * downlight, tape light and Ceana keypad. Every branch returns an L10n string, so the result
     * is never null.
     */
    fun productName(deviceClassEnum: DeviceClassEnum, bleFormFactor: BleFormFactor): String {
        // The `when` must be exhaustive over BleFormFactor for the same reason as in
        // activationImage. Keep the two overloads in step when form factors change.
        return when (bleFormFactor) {
            BleFormFactor.UNKNOWN -> L10n.lblUnknown()
            BleFormFactor.KetraA20 -> L10n.lblKetraA20()
            BleFormFactor.KetraS30 -> L10n.lblKetraS30()
            BleFormFactor.KetraS38 -> L10n.lblKetraS38()
            // A downlight's class selects the D2 or D3 label. Any other class, including one the
            // product later gains, gets the generic downlight label instead of failing.
            BleFormFactor.KetraDownlight -> {
                when (deviceClassEnum) {
                    DeviceClassEnum.KETRA_D2 -> L10n.lblKetraD2()
                    DeviceClassEnum.KETRA_D3 -> L10n.lblKetraD3()
                    else -> L10n.lblKetraDownlight()
                }
            }
            BleFormFactor.Rania -> L10n.lblRaniaD2()
            BleFormFactor.KetraD4R -> L10n.lblKetraD4r()
            BleFormFactor.KetraG2 -> L10n.lblKetraG2()
            BleFormFactor.KetraL3I -> L10n.lblKetraL3i()
            BleFormFactor.KetraP4 -> L10n.lblKetraP4()
            BleFormFactor.KetraL4R -> L10n.lblKetraL4r()
            BleFormFactor.KetraN3 -> L10n.lblKetraN3()
            // KetraX96 is labelled with lblKetraKitkat, and the DeviceType overload uses the same
            // pairing. Change both together if the label changes.
            BleFormFactor.KetraX96 -> L10n.lblKetraKitkat()
            BleFormFactor.SunnataSwitch -> L10n.lblSunnataSwitch()
            BleFormFactor.SunnataKeypad -> L10n.lblSunnataKeypad()
            BleFormFactor.SunnataDimmer -> L10n.lblSunnataDimmer()
            // Athena wireless nodes use the lblHercules labels; the DeviceType overload repeats
            // this mapping and must be kept consistent.
            BleFormFactor.AthenaWirelessNode -> L10n.lblHerculesRfOnly()
            BleFormFactor.AthenaWirelessNodeWithSensor -> L10n.lblHerculesWithOccSensor()
            BleFormFactor.SunnataHybridKeypad -> L10n.lblSunnataHybridKeypad()
            // The device class picks the tape-light product name. Unlike the image lookup, an
            // unlisted class falls back to the generic tape-light label, not the tunable-white
            // name.
            BleFormFactor.TapeLightController -> {
                when (deviceClassEnum) {
                    DeviceClassEnum.LUMARIS_TUNABLE_WHITE -> L10n.lblLumarisTunableWhite()
                    DeviceClassEnum.MULTI_CHANNEL_TAPE_CONTROLLER -> L10n.lblMultiChannelTapeController()
                    else -> L10n.lblTapeLightController()
                }
            }
            BleFormFactor.SunnataFanControl -> L10n.lblSunnataFanControl()
            BleFormFactor.RobinTrimkit -> L10n.lblRobinTrimkit()
            // CEANA_KEYPAD and every unlisted class both yield the plain Vierti keypad label. Only
            // CEANA_HYBRID_KEYPAD produces the hybrid name.
            BleFormFactor.CeanaKeypad -> {
                when (deviceClassEnum) {
                    DeviceClassEnum.CEANA_KEYPAD -> L10n.lblViertiKeypad()
                    DeviceClassEnum.CEANA_HYBRID_KEYPAD -> L10n.lblViertiHybridKeypad()
                    else -> L10n.lblViertiKeypad()
                }
            }
        }
    }

    /**
     * Picks the activation image for a device known by DeviceType. modelNumber defaults to null
     * and is consulted only for Lumaris, Sunnata keypads and Ceana keypads, by substring matching.
     * Types with no image mapping are routed through the NotImplementedError path at the end.
     */
    fun activationImage(
        deviceType: DeviceType,
        modelNumber: String? = null
    ): DeviceActivationImage {
        // The try exists only to catch the NotImplementedError thrown deliberately by the last
        // branch. Any other Throwable raised inside propagates to the caller unchanged.
        return try {
            // This `when` is the try's value and has no else branch, so it must list every
            // DeviceType. A new type fails to compile until it is either given an image or added
            // to the throwing list.
            when (deviceType) {
                DeviceType.KetraA20 -> DeviceActivationImage.KetraA20
                // S30 and S38 get their own images here, unlike the BLE overload, which shows both
                // as A20.
                DeviceType.KetraS30 -> DeviceActivationImage.KetraS30
                DeviceType.KetraS38 -> DeviceActivationImage.KetraS38
                // KetraD3 always maps to the D3 image; the model number is not read. productName
                // does read it, to name D2 models separately.
                DeviceType.KetraD3 -> DeviceActivationImage.KetraD3
                DeviceType.KetraD4R -> DeviceActivationImage.KetraD4R
                DeviceType.KetraG2 -> DeviceActivationImage.KetraG2
                DeviceType.KetraL3I -> DeviceActivationImage.KetraL3I
                DeviceType.KetraP4 -> DeviceActivationImage.KetraP4
                DeviceType.KetraL4R -> DeviceActivationImage.KetraL4R
                DeviceType.KetraN3 -> DeviceActivationImage.KetraN3
                DeviceType.KetraX96 -> DeviceActivationImage.KetraX96
                DeviceType.Rania -> DeviceActivationImage.Rania
                // RobinBulbTemp has a dedicated image, while productName labels the same type with
                // the KetraS30 name.
                DeviceType.RobinBulbTemp -> DeviceActivationImage.RobinBulbTemp
                DeviceType.RobinTrimkit -> DeviceActivationImage.RobinTrimkit
                // The model number distinguishes Lumaris products. A null modelNumber skips the
                // let block entirely, leaving image null for the fallback below.
                DeviceType.Lumaris -> {
                    var image: DeviceActivationImage? = null
                    modelNumber?.let {
                        // The `when` takes the first matching condition, so a model containing
                        // "MTK-RGBTW" is treated as the multi-channel controller even if it also
                        // contains a TLK marker. A model containing neither marker leaves image
                        // null.
                        when {
                            it.contains("MTK-RGBTW") -> image = DeviceActivationImage.MultiChannelTapeController
                            it.contains("TLK-SW") || it.contains("TLK-DL") -> image = DeviceActivationImage.LumarisTunableWhite
                        }
                    }
                    // A missing model number or one with no known marker gives the tunable-white
                    // image, the same default the BLE overload uses for tape lights.
                    if (image == null) {
                        image = DeviceActivationImage.LumarisTunableWhite
                    }
                    // The `!!` cannot throw here, because the step above assigns a value whenever
                    // image is still null.
                    image!!
                }
                DeviceType.SunnataDimmer -> DeviceActivationImage.SunnataDimmer
                DeviceType.SunnataSwitch -> DeviceActivationImage.SunnataSwitch
                DeviceType.SunnataFanControl -> DeviceActivationImage.SunnataFanControl
                // Standard and hybrid Sunnata keypads share one image set chosen by button layout
                // from the model number. No hybrid-specific image exists.
                DeviceType.SunnataKeypad, DeviceType.SunnataHybridKeypad -> {
                    var image: DeviceActivationImage? = null
                    modelNumber?.let {
                        // Checks run in order and the first substring found wins. A model
                        // containing "2B" anywhere gets the 2B image even if it also contains
                        // "4B"; one containing only "3RL" gets 3BRL; one containing only "4B" gets
                        // 4B.
                        when {
                            it.contains("2B") -> image = DeviceActivationImage.SunnataKeypad2B
                            it.contains("3RL") -> image = DeviceActivationImage.SunnataKeypad3BRL
                            it.contains("4B") -> image = DeviceActivationImage.SunnataKeypad4B
                        }
                    }
                    // With no model number, or none of the three markers, the keypad defaults to
                    // the four-button picture.
                    if (image == null) {
                        image = DeviceActivationImage.SunnataKeypad4B
                    }
                    image!!
                }
                // Ceana keypads follow the same order and defaults as the Sunnata block above, but
                // select the Ceana image set. Both Ceana types share these images.
                DeviceType.CeanaKeypad, DeviceType.CeanaHybridKeypad -> {
                    var image: DeviceActivationImage? = null
                    modelNumber?.let {
                        when {
                            it.contains("2B") -> image = DeviceActivationImage.CeanaKeypad2B
                            it.contains("3RL") -> image = DeviceActivationImage.CeanaKeypad3BRL
                            it.contains("4B") -> image = DeviceActivationImage.CeanaKeypad4B
                        }
                    }
                    if (image == null) {
                        image = DeviceActivationImage.CeanaKeypad4B
                    }
                    image!!
                }
                // Athena wireless nodes map one-to-one here and need no model number.
                DeviceType.AthenaWirelessNode -> DeviceActivationImage.AthenaWirelessNode
                DeviceType.AthenaWirelessNodeWithSensor -> DeviceActivationImage.AthenaWirelessNodeWithSensor
                // Every type in this list has no activation image. Selecting one throws
                // NotImplementedError with the type in its message, and the catch below turns that
                // into a report plus a fallback image. Moving a type out of this list requires
                // giving it its own branch above.
                DeviceType.QsWirelessShade,
                DeviceType.QsWirelessHorizontalSheerBlind,
                DeviceType.TriathlonHoneycombShade,
                DeviceType.TriathlonRollerShade,
                DeviceType.TriathlonRomanShade,
                DeviceType.SerenaRomanShade,
                DeviceType.PalladiomWireFreeShade,
                DeviceType.QsWirelessWoodBlind,
                DeviceType.TriathlonTiltOnlyWoodBlind,
                DeviceType.Shade,
                DeviceType.SerenaEssentialsRollerShade,
                DeviceType.SerenaHoneycombShade,
                DeviceType.SerenaRollerShade,
                DeviceType.SerenaTiltOnlyWoodBlind,
                DeviceType.TriathlonEssentialsRollerShade,
                DeviceType.HWQSProcessor,
                DeviceType.AthenaProcessor,
                DeviceType.MyRoomProcessor,
                DeviceType.RadioRa3Processor,
                DeviceType.SmartBridge,
                DeviceType.SmartBridgePro,
                DeviceType.MaestroDimmer,
                DeviceType.MaestroFanSpeedController,
                DeviceType.MaestroSwitch,
                DeviceType.DivaSmartDimmer,
                DeviceType.AuxRepeater,
                DeviceType.WirelessAuxRepeater,
                DeviceType.HybridRepeater,
                DeviceType.RA2SelectMainRepeater,
                DeviceType.OutdoorPlugInSwitch,
                DeviceType.PlugInDimmer,
                DeviceType.PlugInSwitch,
                DeviceType.InLineDimmer,
                DeviceType.InLineSwitch,
                DeviceType.WallDimmer,
                DeviceType.WallSwitch,
                DeviceType.WallDimmerWithPreset,
                DeviceType.GrafikTDimmer,
                DeviceType.GrafikTSwitch,
                DeviceType.SeeTouchKeypad,
                DeviceType.SeeTouchHybridKeypad,
                DeviceType.AlisseKeypad,
                DeviceType.PalladiomKeypad,
                DeviceType.GrafikTHybridKeypad,
                DeviceType.GrafikEye,
                DeviceType.SeeTouchTabletopKeypad,
                DeviceType.SeeTouchInternational,
                DeviceType.Aviena,
                DeviceType.CenterDrawDrape,
                DeviceType.RightDrawDrape,
                DeviceType.LeftDrawDrape,
                DeviceType.HomeownerKeypad,
                DeviceType.Sonos,
                DeviceType.Pico1Button,
                DeviceType.Pico2Button,
                DeviceType.Pico3Button,
                DeviceType.Pico2ButtonRaiseLower,
                DeviceType.Pico3ButtonRaiseLower,
                DeviceType.Pico4Button,
                DeviceType.Pico4ButtonZone,
                DeviceType.PaddleSwitchPico,
                DeviceType.RPSOccupancySensor,
                DeviceType.RPSWallMountedOccupancySensor,
                DeviceType.RPSCeilingMountedOccupancySensor,
                DeviceType.RPSDaylightSensor,
                DeviceType.RWWindowMountLightSensor,
                DeviceType.RWMullionMountLightSensor,
                DeviceType.FourGroupRemote,
                DeviceType.VisorControlTransmitter,
                DeviceType.VisorControlReceiver,
                DeviceType.MaestroDualDimmer,
                DeviceType.MaestroDualLightFanDimmer,
                DeviceType.MaestroDualDimmerSwitch,
                DeviceType.MaestroSensorSwitch,
                DeviceType.MaestroSensorDimmer,
                DeviceType.PowPak0_10V,
                DeviceType.PowPakSwitch,
                DeviceType.PowPakCCO,
                DeviceType.DMXInterface,
                DeviceType.ClaroSmartSwitch,
                DeviceType.InlineFanSpeedController,
                DeviceType.CasetaFanSpeedController,
                DeviceType.Pico4ButtonScene,
                DeviceType.Pico4Button2Group -> throw NotImplementedError("$deviceType - does not have an image mapping - please implement one or fix the logic")
            }
        } catch (e: NotImplementedError) {
            // The caught error is passed to the crash-reporting panic extension with its message,
            // which names the DeviceType that lacked a mapping.
            e.panic(e.message)
            // If panic returns, the caller receives the KetraA20 image for the unmapped type
            // rather than an exception.
            DeviceActivationImage.KetraA20
        }
    }

    /**
     * Returns the localized display name for a DeviceType. Unlike activationImage, it has no try
     * and no throwing branch: every type maps directly to a label or to a composed string.
     * modelNumber refines only KetraD3, Lumaris and the two Sunnata keypad types.
     */
    fun productName(deviceType: DeviceType, modelNumber: String? = null): String {
        return when (deviceType) {
            DeviceType.KetraA20 -> L10n.lblKetraA20()
            DeviceType.KetraS30 -> L10n.lblKetraS30()
            DeviceType.KetraS38 -> L10n.lblKetraS38()
            // The model number splits the D3 type into D2 and D3 names. "D2-FS" is checked first,
            // so a model containing both markers is named D2.
            DeviceType.KetraD3 -> {
                var productName: String? = null
                modelNumber?.let {
                    when {
                        it.contains("D2-FS") -> productName = L10n.lblKetraD2()
                        it.contains("D3") -> productName = L10n.lblKetraD3()
                    }
                }
                // With no model number, or no marker matched, the generic downlight name is used.
                // The `!!` after this step therefore never throws.
                if (productName == null) {
                    productName = L10n.lblKetraDownlight()
                }
                productName!!
            }
            DeviceType.KetraD4R -> L10n.lblKetraD4r()
            DeviceType.KetraG2 -> L10n.lblKetraG2()
            DeviceType.KetraL3I -> L10n.lblKetraL3i()
            DeviceType.KetraP4 -> L10n.lblKetraP4()
            DeviceType.KetraL4R -> L10n.lblKetraL4r()
            DeviceType.KetraN3 -> L10n.lblKetraN3()
            DeviceType.KetraX96 -> L10n.lblKetraKitkat()
            DeviceType.Rania -> L10n.lblRaniaD2()
            // RobinBulbTemp reuses the KetraS30 name, although activationImage gives it a separate
            // RobinBulbTemp image.
            DeviceType.RobinBulbTemp -> L10n.lblKetraS30()
            DeviceType.RobinTrimkit -> L10n.lblRobinTrimkit()
            // Same markers and order as the Lumaris image lookup. The default differs, though: an
            // unmatched or null model gives the generic tape-light name, while the image lookup
            // defaults to tunable white.
            DeviceType.Lumaris -> {
                var productName: String? = null
                modelNumber?.let {
                    when {
                        it.contains("MTK-RGBTW") -> productName = L10n.lblMultiChannelTapeController()
                        it.contains("TLK-SW") || it.contains("TLK-DL") -> productName = L10n.lblLumarisTunableWhite()
                    }
                }
                if (productName == null) {
                    productName = L10n.lblTapeLightController()
                }
                productName!!
            }
            DeviceType.SunnataDimmer -> L10n.lblSunnataDimmer()
            DeviceType.SunnataSwitch -> L10n.lblSunnataSwitch()
            DeviceType.SunnataFanControl -> L10n.lblSunnataFanControl()
            // Sunnata keypads are named by button layout, matching "2B", "3RL", then "4B" in that
            // order. The plain keypad name is used when none matches or modelNumber is null.
            DeviceType.SunnataKeypad -> {
                var productName: String? = null
                modelNumber?.let {
                    when {
                        it.contains("2B") -> productName = L10n.lblSunnataKeypad2b()
                        it.contains("3RL") -> productName = L10n.lblSunnataKeypad3brl()
                        it.contains("4B") -> productName = L10n.lblSunnataKeypad4b()
                    }
                }
                if (productName == null) {
                    productName = L10n.lblSunnataKeypad()
                }
                productName!!
            }
            // Hybrid keypads use the same layout markers and order but a separate set of hybrid
            // labels, with the generic hybrid keypad name as the fallback.
            DeviceType.SunnataHybridKeypad -> {
                var productName: String? = null
                modelNumber?.let {
                    when {
                        it.contains("2B") -> productName = L10n.lblHybridKeypad2b()
                        it.contains("3RL") -> productName = L10n.lblHybridKeypad3brl()
                        it.contains("4B") -> productName = L10n.lblHybridKeypad4b()
                    }
                }
                if (productName == null) {
                    productName = L10n.lblSunnataHybridKeypad()
                }
                productName!!
            }
            // Ceana types are named from the type alone, ignoring modelNumber. Button layout shows
            // only in their image, not in the name.
            DeviceType.CeanaKeypad -> L10n.lblViertiKeypad()
            DeviceType.CeanaHybridKeypad -> L10n.lblViertiHybridKeypad()
            DeviceType.AthenaWirelessNode -> L10n.lblHerculesRfOnly()
            DeviceType.AthenaWirelessNodeWithSensor -> L10n.lblHerculesWithOccSensor()
            // Shades and blinds get category labels, not product names. Several types share one
            // label, for example QsWirelessShade, TriathlonRollerShade and PalladiomWireFreeShade
            // all give the roller-shade label, so a name does not identify a unique type.
            DeviceType.QsWirelessShade -> L10n.deviceCategoryRollerShade()
            DeviceType.QsWirelessHorizontalSheerBlind -> L10n.deviceCategoryHorizontalSheerBlind()
            DeviceType.TriathlonHoneycombShade -> L10n.deviceCategoryHoneycombShade()
            DeviceType.TriathlonRollerShade -> L10n.deviceCategoryRollerShade()
            DeviceType.TriathlonRomanShade -> L10n.deviceCategoryRomanShade()
            DeviceType.SerenaRomanShade -> L10n.deviceCategoryRomanShade()
            DeviceType.PalladiomWireFreeShade -> L10n.deviceCategoryRollerShade()
            DeviceType.QsWirelessWoodBlind -> L10n.deviceCategoryWoodBlind()
            DeviceType.TriathlonTiltOnlyWoodBlind -> L10n.deviceCategoryWoodBlind()
            // The plain Shade type gets the generic shade label rather than a category.
            DeviceType.Shade -> L10n.shadeGeneric()
            DeviceType.SerenaEssentialsRollerShade -> L10n.deviceCategoryRollerShade()
            DeviceType.SerenaHoneycombShade -> L10n.deviceCategoryHoneycombShade()
            DeviceType.SerenaRollerShade -> L10n.deviceCategoryRollerShade()
            DeviceType.SerenaTiltOnlyWoodBlind -> L10n.deviceCategoryWoodBlind()
            DeviceType.TriathlonEssentialsRollerShade -> L10n.deviceCategoryRollerShade()
            DeviceType.HWQSProcessor -> L10n.lblHomeworksProcessor()
            DeviceType.AthenaProcessor -> L10n.lblAthenaProcessor()
            DeviceType.MyRoomProcessor -> L10n.lblMyRoomProcessor()
            DeviceType.RadioRa3Processor -> L10n.lblRadioRa3Processor()
            DeviceType.SmartBridge -> L10n.lblSmartBridge()
            DeviceType.SmartBridgePro -> L10n.lblSmartBridgePro()
            DeviceType.MaestroDimmer -> L10n.deviceCategoryMaestroDimmer()
            DeviceType.MaestroFanSpeedController -> L10n.deviceCategoryFanSpeedController()
            DeviceType.MaestroSwitch -> L10n.deviceCategoryMaestroSwitch()
            DeviceType.DivaSmartDimmer -> L10n.deviceSubcategoryDivaSmartDimmer()
            DeviceType.AuxRepeater -> L10n.deviceCategoryAuxRepeater()
            DeviceType.WirelessAuxRepeater -> L10n.deviceCategoryWirelessRepeater()
            DeviceType.HybridRepeater -> L10n.deviceCategoryHybridRepeater()
            DeviceType.RA2SelectMainRepeater -> L10n.lblMainRepeater()
            DeviceType.OutdoorPlugInSwitch -> L10n.deviceCategoryOutdoorPlug()
            DeviceType.PlugInDimmer -> L10n.deviceCategoryPlugInDimmer()
            DeviceType.PlugInSwitch -> L10n.deviceCategoryPlugInSwitch()
            DeviceType.InLineDimmer -> L10n.deviceCategoryInlineDimmer()
            DeviceType.InLineSwitch -> L10n.deviceCategoryInlineSwitch()
            DeviceType.WallDimmer -> L10n.deviceCategoryWallDimmer()
            DeviceType.WallSwitch -> L10n.deviceCategoryWallSwitch()
            DeviceType.WallDimmerWithPreset -> L10n.deviceSubcategoryWallDimmerWithPreset()
            DeviceType.GrafikTDimmer -> L10n.deviceCategoryGrafikTDimmer()
            DeviceType.GrafikTSwitch -> L10n.deviceCategoryGrafikTSwitch()
            DeviceType.SeeTouchKeypad -> L10n.deviceCategorySeetouchKeypad()
            DeviceType.SeeTouchHybridKeypad -> L10n.deviceCategorySeetouchHybridKeypad()
            DeviceType.AlisseKeypad -> L10n.deviceCategoryAlisseKeypad()
            DeviceType.PalladiomKeypad -> L10n.deviceCategoryPalladiomKeypad()
            DeviceType.GrafikTHybridKeypad -> L10n.deviceCategoryGrafikTHybridKeypad()
            DeviceType.GrafikEye -> L10n.deviceCategoryGrafikEye()
            DeviceType.SeeTouchTabletopKeypad -> L10n.deviceCategorySeetouchTabletopKeypad()
            DeviceType.SeeTouchInternational -> L10n.deviceCategorySeetouchInternational()
            DeviceType.Aviena -> L10n.deviceCategoryAviena()
            DeviceType.CenterDrawDrape -> L10n.centreDrawDrape()
            DeviceType.RightDrawDrape -> L10n.rightDrawDrape()
            DeviceType.LeftDrawDrape -> L10n.leftDrawDrape()
            DeviceType.HomeownerKeypad -> L10n.deviceCategoryHomeownerKeypad()
            DeviceType.Sonos -> L10n.lblSonos()
            DeviceType.Pico1Button -> L10n.deviceNamePico()
            // Multi-button Pico names are built by joining localized pieces with single spaces.
            // For example, Pico2ButtonRaiseLower yields the Pico name, the 2B subcategory and the
            // raise/lower label, in that order.
            DeviceType.Pico2Button -> "${L10n.deviceNamePico()} ${L10n.deviceSubcategory2b()}"
            DeviceType.Pico3Button -> "${L10n.deviceNamePico()} ${L10n.deviceSubcategory3b()}"
            DeviceType.Pico2ButtonRaiseLower -> "${L10n.deviceNamePico()} ${L10n.deviceSubcategory2b()} ${L10n.lblRaiseLowerType()}"
            DeviceType.Pico3ButtonRaiseLower -> "${L10n.deviceNamePico()} ${L10n.deviceSubcategory3b()} ${L10n.lblRaiseLowerType()}"
            DeviceType.Pico4Button -> "${L10n.deviceNamePico()} ${L10n.deviceSubcategory4b()}"
            // Pico4ButtonZone omits the Pico name and is just the 4B subcategory followed by the
            // zone label.
            DeviceType.Pico4ButtonZone -> "${L10n.deviceSubcategory4b()} ${L10n.lblZone()}"
            DeviceType.PaddleSwitchPico -> "${L10n.deviceNamePico()} ${L10n.deviceSubcategoryP2b()}"
            DeviceType.RPSOccupancySensor -> L10n.deviceCategoryOccupancySensor()
            DeviceType.RPSWallMountedOccupancySensor -> L10n.deviceSubcategoryWallOccSensor()
            DeviceType.RPSCeilingMountedOccupancySensor -> L10n.deviceSubcategoryCeilingOccSensor()
            DeviceType.RPSDaylightSensor -> L10n.deviceCategoryDaylightSensor()
            DeviceType.RWWindowMountLightSensor -> L10n.deviceCategoryRwWindowMountLightSensor()
            DeviceType.RWMullionMountLightSensor -> L10n.deviceCategoryRwMullionMountLightSensor()
            DeviceType.FourGroupRemote -> L10n.deviceCategoryStitchbirdRemote()
            DeviceType.VisorControlTransmitter -> L10n.deviceCategoryVisorControlTransmitter()
            DeviceType.VisorControlReceiver -> L10n.deviceCategoryVisorControlReceiver()
            DeviceType.MaestroDualDimmer -> L10n.deviceCategoryMaestroDualDimmer()
            DeviceType.MaestroDualLightFanDimmer -> L10n.deviceCategoryMaestroDualLightFanDimmer()
            DeviceType.MaestroDualDimmerSwitch -> L10n.deviceCategoryMaestroDualDimmerSwitch()
            DeviceType.MaestroSensorSwitch -> L10n.deviceCategoryMaestroSensorSwitch()
            DeviceType.MaestroSensorDimmer -> L10n.deviceCategoryMaestroSensorDimmer()
            // Both PowPak0_10V and PowPakSwitch share the plain PowPak label; only the CCO variant
            // has its own.
            DeviceType.PowPak0_10V -> L10n.deviceCategoryPowpak()
            DeviceType.PowPakSwitch -> L10n.deviceCategoryPowpak()
            DeviceType.PowPakCCO -> L10n.deviceCategoryPowpakCco()
            DeviceType.DMXInterface -> L10n.deviceCategoryDmxInterface()
            DeviceType.ClaroSmartSwitch -> L10n.deviceSubcategoryClaroSmartSwitch()
            // MaestroFanSpeedController, InlineFanSpeedController and CasetaFanSpeedController all
            // share the fan-speed-controller category label.
            DeviceType.InlineFanSpeedController -> L10n.deviceCategoryFanSpeedController()
            DeviceType.CasetaFanSpeedController -> L10n.deviceCategoryFanSpeedController()
            // The scene Pico adds the scene placeholder after the 4B subcategory, giving three
            // space-separated parts.
            DeviceType.Pico4ButtonScene -> "${L10n.deviceNamePico()} ${L10n.deviceSubcategory4b()} ${L10n.placeholderCapsScene()}"
            // This one joins the 4B subcategory and the dual-group subcategory with no separator
            // and no Pico prefix, so its spacing depends entirely on the localized strings.
            DeviceType.Pico4Button2Group -> "${L10n.deviceSubcategory4b()}${L10n.deviceSubcategoryDualGroup()}"
        }
    }

    /**
     * Returns optional instruction text for adding a device by DeviceType. A null result means the
     * type has no instruction. Types with no instruction mapping go through the same throw, catch
     * and panic path as activationImage, but fall back to a string rather than null.
     */
    fun instructionString(deviceType: DeviceType, modelNumber: String? = null): String? {
        // The try catches only the deliberate NotImplementedError from the unmapped branches. Its
        // value is the function's result, except for the Lumaris branch, which returns directly.
        return try {
            when (deviceType) {
                // Ketra, Rania, Robin and the Athena nodes deliberately yield null, meaning no
                // instruction is shown for them; this is not an error path.
                DeviceType.KetraA20 -> null
                DeviceType.KetraS30 -> null
                DeviceType.KetraS38 -> null
                DeviceType.KetraD3 -> null
                DeviceType.KetraD4R -> null
                DeviceType.KetraG2 -> null
                DeviceType.KetraL3I -> null
                DeviceType.KetraP4 -> null
                DeviceType.KetraL4R -> null
                DeviceType.KetraN3 -> null
                DeviceType.KetraX96 -> null
                DeviceType.Rania -> null
                DeviceType.RobinBulbTemp -> null
                DeviceType.RobinTrimkit -> null
                // Lumaris instructions depend on the model number. A null modelNumber skips the
                // let, so the result stays null.
                DeviceType.Lumaris -> {
                    var instructions: String? = null
                    modelNumber?.let {
                        when {
                            // Only the multi-channel marker sets an instruction, the main-button
                            // text. Because `when` takes the first match, a model that also
                            // contains a TLK marker still gets it.
                            it.contains("MTK-RGBTW") -> instructions = L10n.deviceFamilyInfoAddDeviceMainButton()
                            // The TLK branches evaluate to null without assigning, so for those
                            // models instructions keeps its initial null. The same holds for any
                            // model with none of the three markers.
                            it.contains("TLK-SW") -> null
                            it.contains("TLK-DL") -> null
                        }
                    }
                    // This return exits instructionString immediately with the Lumaris result,
                    // bypassing the rest of the try. The catch below is never involved for
                    // Lumaris.
                    return instructions
                }
                // All Sunnata types, including both keypads, share the any-button instruction. The
                // model number is not read for them.
                DeviceType.SunnataDimmer -> L10n.deviceFamilyInfoAddDeviceAnyButton()
                DeviceType.SunnataSwitch -> L10n.deviceFamilyInfoAddDeviceAnyButton()
                DeviceType.SunnataFanControl -> L10n.deviceFamilyInfoAddDeviceAnyButton()
                DeviceType.SunnataKeypad,
                DeviceType.SunnataHybridKeypad -> {
                    L10n.deviceFamilyInfoAddDeviceAnyButton()
                }
                // Ceana keypads reuse the same any-button instruction as Sunnata.
                DeviceType.CeanaKeypad,
                DeviceType.CeanaHybridKeypad -> L10n.deviceFamilyInfoAddDeviceAnyButton()
                // Athena wireless nodes have no instruction and return null.
                DeviceType.AthenaWirelessNode -> null
                DeviceType.AthenaWirelessNodeWithSensor -> null
                // Every type from here on throws with a message naming itself, so each ends in the
                // catch below. To give one an instruction or an explicit null, replace its throw
                // with a value.
                DeviceType.QsWirelessShade -> throw NotImplementedError("$deviceType - does not have an instruction mapping - please implement one or fix the logic")
                DeviceType.QsWirelessHorizontalSheerBlind -> throw NotImplementedError("$deviceType - does not have an instruction mapping - please implement one or fix the logic")
                DeviceType.TriathlonHoneycombShade -> throw NotImplementedError("$deviceType - does not have an instruction mapping - please implement one or fix the logic")
                DeviceType.TriathlonRollerShade -> throw NotImplementedError("$deviceType - does not have an instruction mapping - please implement one or fix the logic")
                DeviceType.TriathlonRomanShade -> throw NotImplementedError("$deviceType - does not have an instruction mapping - please implement one or fix the logic")
                DeviceType.SerenaRomanShade -> throw NotImplementedError("$deviceType - does not have an instruction mapping - please implement one or fix the logic")
                DeviceType.PalladiomWireFreeShade -> throw NotImplementedError("$deviceType - does not have an instruction mapping - please implement one or fix the logic")
                DeviceType.QsWirelessWoodBlind -> throw NotImplementedError("$deviceType - does not have an instruction mapping - please implement one or fix the logic")
                DeviceType.TriathlonTiltOnlyWoodBlind -> throw NotImplementedError("$deviceType - does not have an instruction mapping - please implement one or fix the logic")
                DeviceType.Shade -> throw NotImplementedError("$deviceType - does not have an instruction mapping - please implement one or fix the logic")
                DeviceType.SerenaEssentialsRollerShade -> throw NotImplementedError("$deviceType - does not have an instruction mapping - please implement one or fix the logic")
                DeviceType.SerenaHoneycombShade -> throw NotImplementedError("$deviceType - does not have an instruction mapping - please implement one or fix the logic")
                DeviceType.SerenaRollerShade -> throw NotImplementedError("$deviceType - does not have an instruction mapping - please implement one or fix the logic")
                DeviceType.SerenaTiltOnlyWoodBlind -> throw NotImplementedError("$deviceType - does not have an instruction mapping - please implement one or fix the logic")
                DeviceType.TriathlonEssentialsRollerShade -> throw NotImplementedError("$deviceType - does not have an instruction mapping - please implement one or fix the logic")
                DeviceType.HWQSProcessor -> throw NotImplementedError("$deviceType - does not have an instruction mapping - please implement one or fix the logic")
                DeviceType.AthenaProcessor -> throw NotImplementedError("$deviceType - does not have an instruction mapping - please implement one or fix the logic")
                DeviceType.MyRoomProcessor -> throw NotImplementedError("$deviceType - does not have an instruction mapping - please implement one or fix the logic")
                DeviceType.RadioRa3Processor -> throw NotImplementedError("$deviceType - does not have an instruction mapping - please implement one or fix the logic")
                DeviceType.SmartBridge -> throw NotImplementedError("$deviceType - does not have an instruction mapping - please implement one or fix the logic")
                DeviceType.SmartBridgePro -> throw NotImplementedError("$deviceType - does not have an instruction mapping - please implement one or fix the logic")
                DeviceType.MaestroDimmer -> throw NotImplementedError("$deviceType - does not have an instruction mapping - please implement one or fix the logic")
                DeviceType.MaestroFanSpeedController -> throw NotImplementedError("$deviceType - does not have an instruction mapping - please implement one or fix the logic")
                DeviceType.MaestroSwitch -> throw NotImplementedError("$deviceType - does not have an instruction mapping - please implement one or fix the logic")
                DeviceType.DivaSmartDimmer -> throw NotImplementedError("$deviceType - does not have an instruction mapping - please implement one or fix the logic")
                DeviceType.AuxRepeater -> throw NotImplementedError("$deviceType - does not have an instruction mapping - please implement one or fix the logic")
                DeviceType.WirelessAuxRepeater -> throw NotImplementedError("$deviceType - does not have an instruction mapping - please implement one or fix the logic")
                DeviceType.HybridRepeater -> throw NotImplementedError("$deviceType - does not have an instruction mapping - please implement one or fix the logic")
                DeviceType.RA2SelectMainRepeater -> throw NotImplementedError("$deviceType - does not have an instruction mapping - please implement one or fix the logic")
                DeviceType.OutdoorPlugInSwitch -> throw NotImplementedError("$deviceType - does not have an instruction mapping - please implement one or fix the logic")
                DeviceType.PlugInDimmer -> throw NotImplementedError("$deviceType - does not have an instruction mapping - please implement one or fix the logic")
                DeviceType.PlugInSwitch -> throw NotImplementedError("$deviceType - does not have an instruction mapping - please implement one or fix the logic")
                DeviceType.InLineDimmer -> throw NotImplementedError("$deviceType - does not have an instruction mapping - please implement one or fix the logic")
                DeviceType.InLineSwitch -> throw NotImplementedError("$deviceType - does not have an instruction mapping - please implement one or fix the logic")
                DeviceType.WallDimmer -> throw NotImplementedError("$deviceType - does not have an instruction mapping - please implement one or fix the logic")
                DeviceType.WallSwitch -> throw NotImplementedError("$deviceType - does not have an instruction mapping - please implement one or fix the logic")
                DeviceType.WallDimmerWithPreset -> throw NotImplementedError("$deviceType - does not have an instruction mapping - please implement one or fix the logic")
                DeviceType.GrafikTDimmer -> throw NotImplementedError("$deviceType - does not have an instruction mapping - please implement one or fix the logic")
                DeviceType.GrafikTSwitch -> throw NotImplementedError("$deviceType - does not have an instruction mapping - please implement one or fix the logic")
                DeviceType.SeeTouchKeypad -> throw NotImplementedError("$deviceType - does not have an instruction mapping - please implement one or fix the logic")
                DeviceType.SeeTouchHybridKeypad -> throw NotImplementedError("$deviceType - does not have an instruction mapping - please implement one or fix the logic")
                DeviceType.AlisseKeypad -> throw NotImplementedError("$deviceType - does not have an instruction mapping - please implement one or fix the logic")
                DeviceType.PalladiomKeypad -> throw NotImplementedError("$deviceType - does not have an instruction mapping - please implement one or fix the logic")
                DeviceType.GrafikTHybridKeypad -> throw NotImplementedError("$deviceType - does not have an instruction mapping - please implement one or fix the logic")
                DeviceType.GrafikEye -> throw NotImplementedError("$deviceType - does not have an instruction mapping - please implement one or fix the logic")
                DeviceType.SeeTouchTabletopKeypad -> throw NotImplementedError("$deviceType - does not have an instruction mapping - please implement one or fix the logic")
                DeviceType.Pico1Button -> throw NotImplementedError("$deviceType - does not have an instruction mapping - please implement one or fix the logic")
                DeviceType.Pico2Button -> throw NotImplementedError("$deviceType - does not have an instruction mapping - please implement one or fix the logic")
                DeviceType.Pico3Button -> throw NotImplementedError("$deviceType - does not have an instruction mapping - please implement one or fix the logic")
                DeviceType.Pico2ButtonRaiseLower -> throw NotImplementedError("$deviceType - does not have an instruction mapping - please implement one or fix the logic")
                DeviceType.Pico3ButtonRaiseLower -> throw NotImplementedError("$deviceType - does not have an instruction mapping - please implement one or fix the logic")
                DeviceType.Pico4Button -> throw NotImplementedError("$deviceType - does not have an instruction mapping - please implement one or fix the logic")
                DeviceType.Pico4ButtonZone -> throw NotImplementedError("$deviceType - does not have an instruction mapping - please implement one or fix the logic")
                DeviceType.PaddleSwitchPico -> throw NotImplementedError("$deviceType - does not have an instruction mapping - please implement one or fix the logic")
                DeviceType.SeeTouchInternational -> throw NotImplementedError("$deviceType - does not have an instruction mapping - please implement one or fix the logic")
                DeviceType.Aviena -> throw NotImplementedError("$deviceType - does not have an instruction mapping - please implement one or fix the logic")
                DeviceType.CenterDrawDrape -> throw NotImplementedError("$deviceType - does not have an instruction mapping - please implement one or fix the logic")
                DeviceType.RightDrawDrape -> throw NotImplementedError("$deviceType - does not have an instruction mapping - please implement one or fix the logic")
                DeviceType.LeftDrawDrape -> throw NotImplementedError("$deviceType - does not have an instruction mapping - please implement one or fix the logic")
                DeviceType.HomeownerKeypad -> throw NotImplementedError("$deviceType - does not have an instruction mapping - please implement one or fix the logic")
                DeviceType.Sonos -> throw NotImplementedError("$deviceType - does not have an instruction mapping - please implement one or fix the logic")
                DeviceType.RPSOccupancySensor -> throw NotImplementedError("$deviceType - does not have an instruction mapping - please implement one or fix the logic")
                DeviceType.RPSWallMountedOccupancySensor -> throw NotImplementedError("$deviceType - does not have an instruction mapping - please implement one or fix the logic")
                DeviceType.RPSCeilingMountedOccupancySensor -> throw NotImplementedError("$deviceType - does not have an instruction mapping - please implement one or fix the logic")
                DeviceType.RPSDaylightSensor -> throw NotImplementedError("$deviceType - does not have an instruction mapping - please implement one or fix the logic")
                DeviceType.RWWindowMountLightSensor -> throw NotImplementedError("$deviceType - does not have an instruction mapping - please implement one or fix the logic")
                DeviceType.RWMullionMountLightSensor -> throw NotImplementedError("$deviceType - does not have an instruction mapping - please implement one or fix the logic")
                DeviceType.FourGroupRemote -> throw NotImplementedError("$deviceType - does not have an instruction mapping - please implement one or fix the logic")
                DeviceType.VisorControlTransmitter -> throw NotImplementedError("$deviceType - does not have an instruction mapping - please implement one or fix the logic")
                DeviceType.VisorControlReceiver -> throw NotImplementedError("$deviceType - does not have an instruction mapping - please implement one or fix the logic")
                DeviceType.MaestroDualDimmer -> throw NotImplementedError("$deviceType - does not have an instruction mapping - please implement one or fix the logic")
                DeviceType.MaestroDualLightFanDimmer -> throw NotImplementedError("$deviceType - does not have an instruction mapping - please implement one or fix the logic")
                DeviceType.MaestroDualDimmerSwitch -> throw NotImplementedError("$deviceType - does not have an instruction mapping - please implement one or fix the logic")
                DeviceType.MaestroSensorSwitch -> throw NotImplementedError("$deviceType - does not have an instruction mapping - please implement one or fix the logic")
                DeviceType.MaestroSensorDimmer -> throw NotImplementedError("$deviceType - does not have an instruction mapping - please implement one or fix the logic")
                DeviceType.PowPak0_10V -> throw NotImplementedError("$deviceType - does not have an instruction mapping - please implement one or fix the logic")
                DeviceType.PowPakSwitch -> throw NotImplementedError("$deviceType - does not have an instruction mapping - please implement one or fix the logic")
                DeviceType.PowPakCCO -> throw NotImplementedError("$deviceType - does not have an instruction mapping - please implement one or fix the logic")
                DeviceType.DMXInterface -> throw NotImplementedError("$deviceType - does not have an instruction mapping - please implement one or fix the logic")
                DeviceType.ClaroSmartSwitch -> throw NotImplementedError("$deviceType - does not have an instruction mapping - please implement one or fix the logic")
                DeviceType.InlineFanSpeedController -> throw NotImplementedError("$deviceType - does not have an instruction mapping - please implement one or fix the logic")
                DeviceType.CasetaFanSpeedController -> throw NotImplementedError("$deviceType - does not have an instruction mapping - please implement one or fix the logic")
                DeviceType.Pico4ButtonScene -> throw NotImplementedError("$deviceType - does not have an instruction mapping - please implement one or fix the logic")
                DeviceType.Pico4Button2Group -> throw NotImplementedError("$deviceType - does not have an instruction mapping - please implement one or fix the logic")
            }
        } catch (e: NotImplementedError) {
            // The error goes to the crash-reporting panic extension, with a message that names the
            // unmapped DeviceType.
            e.panic(e.message)
            // If panic returns, an unmapped type receives the any-button instruction, a non-null
            // string. Callers therefore see text rather than null for types that were never
            // mapped.
            L10n.deviceFamilyInfoAddDeviceAnyButton()
        }
    }
}
