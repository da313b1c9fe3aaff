package com.dradalor.mmw.decorator

import com.dradalor.mmw.datastore.dao.generated.Favorite
import com.dradalor.mmw.datastore.dao.generated.Zone
import com.dradalor.mmw.helper.IconHelper
import com.dradalor.mmw.helper.ZoneHelper
import com.dradalor.mmw.interfaces.IFavoritable

/**
 * Wraps a Zone. deviceFavorite backs the home screen and widgetZoneFavorite backs the widget, each
 * toggled on its own.
 */
class FavoriteZone(val zone: Zone): IFavoritable {
    override var name: String?
    override var isActive: Boolean
    override var href: String?

    private var appFavorite: Favorite? // Backs the home screen favorite
    private var widgetZoneFavorite: Favorite? // Backs the widget favorite

    init {
        appFavorite = zone.deviceFavorite
        widgetZoneFavorite = zone.widgetZoneFavorite

        name = zone.name
        href = zone.href
        // isActive is computed once at construction and is never refreshed afterwards.
        isActive = ZoneHelper.isZoneActive(zone)
    }

    /**
     * Both icon setters write zone.icon and save the zone at once.
     */
    private fun setIcon(value: String?) {
        zone.icon = value
        zone.insert()
    }

    override var homeScreenIcon: String
        get() {
            // Prefers the icon of the zone's device. It falls back to the zone's own icon when
            // there is no device or that lookup gives null, and throws if the zone lookup is null
            // too.
            return zone.device?.let {
                IconHelper.getIconEnum(it)?.name
            } ?: IconHelper.getIconEnum(zone)!!.name
        }
        set(value) { setIcon(value) }

    /**
     * Long.MAX_VALUE sorts zones off the home screen last. The setter ignores them.
     */
    override var homeScreenSortOrder: Long
        get() = this.appFavorite?.sortOrder ?: Long.MAX_VALUE
        set(value) {
            this.appFavorite?.sortOrder = value
        }

    override var showInWidget: Boolean
        get() = widgetZoneFavorite != null
        set(value) {
            if (value) {
                if (null == widgetZoneFavorite)
                    this.widgetZoneFavorite = Favorite()
            }
            else {
                widgetZoneFavorite = null
            }
        }

    override var showOnHomeScreen: Boolean
        get() = this.appFavorite != null
        set(value) {
            // Keeping an existing favorite on re-enable preserves its sort order.
            if (value) {
                if (null == appFavorite)
                    this.appFavorite = Favorite()
            }
            else {
                appFavorite = null
            }
        }

    override var widgetIcon: String
        get() {
            return zone.device?.let {
                IconHelper.getIconEnum(it)?.name
            } ?: IconHelper.getIconEnum(zone)!!.name
        }
        set(value) { setIcon(value) }

    override var widgetSortOrder: Long?
        get() = widgetZoneFavorite?.sortOrder ?: Long.MAX_VALUE
        set(value) {
            this.widgetZoneFavorite?.sortOrder = value
        }

    /**
     * Each favorite is inserted or deleted only on a mismatch. The zone is then saved so its
     * favorite links are stored.
     */
    override fun insert() {
        // App favorite
        val currentFavorite = zone.deviceFavorite
        if (appFavorite != null && currentFavorite == null) { // Create favorite if this class has it but not the Zone table
            // The !! relies on the check just above, because a mutable property does not
            // smart-cast.
            appFavorite!!.insert()
            zone.deviceFavorite = appFavorite
        }
        else if (appFavorite == null && currentFavorite != null) { // Delete favorite if this class doesn't have it but the zone table does
            currentFavorite.delete()
            zone.deviceFavorite = null
        }

        // Widget favorite
        val currentWidgetFavorite = zone.widgetZoneFavorite
        if (widgetZoneFavorite != null && currentWidgetFavorite == null) { // Create widget favorite if this class has it but not the Zone table
            widgetZoneFavorite!!.insert()
            zone.widgetZoneFavorite = widgetZoneFavorite
        }
        else if (widgetZoneFavorite == null && currentWidgetFavorite != null) { // Delete widget favorite if this class doesn't have it but the zone table does
            currentWidgetFavorite.delete()
            zone.widgetZoneFavorite = null
        }

        zone.insert()
    }
}
