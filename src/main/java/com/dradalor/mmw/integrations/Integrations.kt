/*
 * Defines the closed catalogue of integrations, each a subclass that fixes its name string,
 * optional icon, type tag and whether it is local or remote. Only connectionState and
 * integrationId can change, so each instance holds per-use state on top of fixed catalogue data.
 * Each subclass is a class, not an object, so every construction gives a fresh instance with state
 * false and a null id. The nested IntegrationType enum gives each subclass a tag that callers can
 * switch on without type checks.
 */
package com.dradalor.mmw.integrations

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.dradalor.mmw.R
import com.dradalor.sharedutils.integrations.enums.IntegrationTypeEnum
import java.io.Serializable

/**
 * The defaults let most subclasses pass only name, type and locality. The whole instance is
 * Serializable, including the mutable state. This works because IntegrationTypeEnum, being an
 * enum, is serializable as well.
 */
sealed class Integrations(
    @StringRes
    val name: Int,
    @DrawableRes
    val drawable: Int? = null,
    var connectionState: Boolean = false,
    val integrationType: IntegrationType,
    val appToAppLinkingEnabled: Boolean = false,
    var integrationId: String? = null,
    val localityType: IntegrationTypeEnum
) : Serializable {
    /**
     * These first remote subclasses each supply an icon. Several of them are later filtered by
     * role, country or system feature in IntegrationsMenuFilter.
     */
    class NestThermostat : Integrations(
        name = R.string.header_works_with_nest,
        drawable = R.drawable.nest_icon_wwn_small,
        integrationType = IntegrationType.NEST,
        localityType = IntegrationTypeEnum.REMOTE
    )

    class EcobeeThermostat : Integrations(
        name = R.string.lst_item_ecobee_thermostat,
        drawable = R.drawable.ecobee_thermostat_small,
        integrationType = IntegrationType.ECOBEE,
        localityType = IntegrationTypeEnum.REMOTE
    )

    class HoneywellThermostat : Integrations(
        name = R.string.device_category_honeywell_thermostat,
        drawable = R.drawable.honeywell_thermostat_small,
        integrationType = IntegrationType.HONEYWELL,
        localityType = IntegrationTypeEnum.REMOTE
    )

    class CarrierThermostat : Integrations(
        name = R.string.lst_item_carrier_thermostat,
        drawable = R.drawable.carrier_thermostat_small,
        integrationType = IntegrationType.CARRIER,
        localityType = IntegrationTypeEnum.REMOTE
    )

    class Ring: Integrations(
        name = R.string.device_category_works_with_ring,
        drawable = R.drawable.ic_works_with_ring,
        integrationType = IntegrationType.RING,
        localityType = IntegrationTypeEnum.REMOTE
    )

    /**
     * Declared LOCAL. However, IntegrationsMenuFilter checks this type by its class before looking
     * at locality, so the LOCAL value does not widen who can see it there.
     */
    class SonosAudio: Integrations(
        name = R.string.lst_item_sonos_home_sound_system,
        drawable = R.drawable.sonos_logo,
        integrationType = IntegrationType.SONOS,
        localityType = IntegrationTypeEnum.LOCAL
    )

    /**
     * The only subclass that sets appToAppLinkingEnabled to true. Every other subclass keeps the
     * false default.
     */
    class Alexa : Integrations(
        name = R.string.integrations_menu_alexa_display_name,
        drawable = R.drawable.alexa_logo,
        integrationType = IntegrationType.ALEXA,
        appToAppLinkingEnabled = true,
        localityType = IntegrationTypeEnum.REMOTE

    )

    class GoogleHome : Integrations(
        name = R.string.integrations_menu_google_home_display_name,
        drawable = R.drawable.google_logo_with_border,
        integrationType = IntegrationType.GOOGLEHOME,
        localityType = IntegrationTypeEnum.REMOTE
    )

    /**
     * No drawable is passed, so drawable stays null. Any code that shows icons must handle null
     * for this subclass.
     */
    class HomekitSiri : Integrations(
        name = R.string.integrations_menu_apple_homekit,
        integrationType = IntegrationType.HOMEKITSIRI,
        localityType = IntegrationTypeEnum.LOCAL
    )

    class AlarmDotCom : Integrations(
        name = R.string.integrations_menu_connection_alarm,
        drawable = R.drawable.alarm_logo,
        integrationType = IntegrationType.ALARMDOTCOM,
        localityType = IntegrationTypeEnum.REMOTE
    )

    /**
     * The only subclass whose locality comes from the caller. It passes a color resource id as its
     * drawable, so it yields a transparent fill rather than null.
     */
    class UnknownIntegration(localityType: IntegrationTypeEnum) : Integrations(
        name = R.string.lbl_unknown,
        drawable = R.color.transparent,
        integrationType = IntegrationType.UNKNOWNINTEGRATION,
        localityType =  localityType
    )

    /**
     * From here to the end of the list, no subclass passes a drawable. All of them therefore
     * expose a null icon.
     */
    class IFTTT : Integrations(
        name = R.string.integrations_menu_connection_ifttt,
        integrationType = IntegrationType.IFTTT,
        localityType = IntegrationTypeEnum.REMOTE
    )

    class SmartThings : Integrations(
        name = R.string.integrations_menu_connection_smartthings,
        integrationType = IntegrationType.SMARTTHINGS,
        localityType = IntegrationTypeEnum.REMOTE
    )

    class Xfinity : Integrations(
        name = R.string.integrations_menu_connection_xfinity,
        integrationType = IntegrationType.XFINITY,
        localityType = IntegrationTypeEnum.REMOTE
    )

    class Yonomi : Integrations(
        name = R.string.integrations_menu_connection_yonomi,
        integrationType = IntegrationType.YONOMI,
        localityType = IntegrationTypeEnum.REMOTE
    )

    class Roomie : Integrations(
        name = R.string.integrations_menu_connection_roomie,
        integrationType = IntegrationType.ROOMIE,
        localityType = IntegrationTypeEnum.REMOTE
    )

    class IRule : Integrations(
        name = R.string.integrations_menu_connection_irule,
        integrationType = IntegrationType.IRULE,
        localityType = IntegrationTypeEnum.REMOTE
    )

    class Elan : Integrations(
        name = R.string.integrations_menu_connection_elan,
        integrationType = IntegrationType.ELAN,
        localityType = IntegrationTypeEnum.REMOTE
    )

    class RTI : Integrations(
        name = R.string.integrations_menu_connection_rti,
        integrationType = IntegrationType.RTI,
        localityType = IntegrationTypeEnum.REMOTE
    )

    class AMX : Integrations(
        name = R.string.integrations_menu_connection_amx,
        integrationType = IntegrationType.AMX,
        localityType = IntegrationTypeEnum.REMOTE
    )

    class URC : Integrations(
        name = R.string.integrations_menu_connection_urc,
        integrationType = IntegrationType.URC,
        localityType = IntegrationTypeEnum.REMOTE
    )

    /**
     * One of the few fixed LOCAL entries. In the menu filter's general branch, that lets a
     * PRO_CONTRACTOR session still see it.
     */
    class Control4 : Integrations(
        name = R.string.integrations_menu_connection_control_4,
        integrationType = IntegrationType.CONTROL4,
        localityType = IntegrationTypeEnum.LOCAL
    )

    class Savant : Integrations(
        name = R.string.integrations_menu_connection_savant,
        integrationType = IntegrationType.SAVANT,
        localityType = IntegrationTypeEnum.REMOTE
    )


    /**
     * Declared LOCAL, so in the menu filter's general branch it stays visible to PRO_CONTRACTOR
     * sessions.
     */
    class ProControl : Integrations(
        name = R.string.integrations_menu_connection_pro_control,
        integrationType = IntegrationType.PROCONTROL,
        localityType = IntegrationTypeEnum.LOCAL
    )

    class BangAndOlufsen : Integrations(
        name = R.string.integrations_menu_connection_bang_and_olufsen,
        integrationType = IntegrationType.BANGANDOLUFSEN,
        localityType = IntegrationTypeEnum.REMOTE
    )

    class SnapAV : Integrations(
        name = R.string.integrations_menu_connection_snap_av,
        integrationType = IntegrationType.SNAPAV,
        localityType = IntegrationTypeEnum.REMOTE
    )

    class JoshAi : Integrations(
        name = R.string.integrations_menu_connection_josh_ai,
        integrationType = IntegrationType.JOSHAI,
        localityType = IntegrationTypeEnum.REMOTE
    )

    class KeyDigital : Integrations(
        name = R.string.integrations_menu_connection_key_digital,
        integrationType = IntegrationType.KEYDIGITAL,
        localityType = IntegrationTypeEnum.REMOTE
    )

    class Crestron : Integrations(
        name = R.string.integrations_menu_connection_crestron,
        integrationType = IntegrationType.CRESTRON,
        localityType = IntegrationTypeEnum.REMOTE
    )

    class Logitech : Integrations(
        name = R.string.integrations_menu_connection_logitech,
        integrationType = IntegrationType.LOGITECH,
        localityType = IntegrationTypeEnum.REMOTE
    )

    class ELK : Integrations(
        name = R.string.integrations_menu_connection_elk,
        integrationType = IntegrationType.ELK,
        localityType = IntegrationTypeEnum.REMOTE
    )

    /**
     * The last subclass, also LOCAL, and it has no icon.
     */
    class Wink : Integrations(
        name = R.string.integrations_menu_connection_wink,
        integrationType = IntegrationType.WINK,
        localityType = IntegrationTypeEnum.LOCAL
    )

    /**
     * Each of the 32 constants is used by exactly one subclass, and each subclass uses exactly one
     * constant. integrationType has no default value, so a new subclass needs its own constant
     * added here.
     */
    enum class IntegrationType {
        NEST,
        HOMEKITSIRI,
        RING,
        SONOS,
        HONEYWELL,
        CARRIER,
        ECOBEE,
        ALEXA,
        GOOGLEHOME,
        JOSHAI,
        CRESTRON,
        CONTROL4,
        URC,
        ELAN,
        BANGANDOLUFSEN,
        RTI,
        AMX,
        IFTTT,
        SMARTTHINGS,
        LOGITECH,
        SNAPAV,
        ALARMDOTCOM,
        XFINITY,
        YONOMI,
        WINK,
        ELK,
        IRULE,
        KEYDIGITAL,
        ROOMIE,
        SAVANT,
        PROCONTROL,
        UNKNOWNINTEGRATION
    }
}
