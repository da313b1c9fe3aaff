package com.dradalor.mmw.decorator

import com.dradalor.mmw.datastore.dao.generated.Device
import com.dradalor.mmw.datastore.dao.generated.Favorite
import com.dradalor.mmw.datastore.dao.model.DeviceGroup
import com.dradalor.mmw.helper.IconHelper
import com.dradalor.mmw.interfaces.IFavoritable

/**
 * Decorator for DeviceGroup for providing common methods to Favorite types
 *
 * [deviceGroup] DeviceGroup class which is receiving the decoration
 */
class FavoriteDeviceGroup(val deviceGroup: DeviceGroup): IFavoritable {

    private var underlyingDevices: List<Device>
    private var favorite: Favorite? // Serves as the favorite for the entire group; app and widget favorites
                                    // aren't distinguished for devices
    override var name: String?
    override var href: String?

    init {
        // Entries that aren't Device are dropped here, so every later loop and save only sees
        // Device rows.
        this.underlyingDevices = deviceGroup.devices.filterIsInstance<Device>()

        // Claim the favorite if it exists on one of the underlying device
        val foundFavorite = this.underlyingDevices.firstOrNull { it.deviceFavorite != null }

        // The first device holding a favorite wins. With no devices, or none holding one, the
        // group starts without a favorite.
        favorite = foundFavorite?.deviceFavorite
        // Group them together if we found the favorite
        favorite?.let { favorite ->
            for (device in this.underlyingDevices) {
                // Every device gets the same Favorite object, so the group reads as one favorite
                // whichever device is loaded.
                device.deviceFavorite = favorite
                device.insert() // Save favorite to device immediately
            }
        }

        name = deviceGroup.name
        href = deviceGroup.href
    }

    private fun insertDeviceHelper(deviceToInsert: Device) {
        val currentFavorite = deviceToInsert.deviceFavorite
        // Only the two mismatched cases touch the Favorite table. When both sides agree, only the
        // device row is saved below.
        if (favorite != null && currentFavorite == null) {
            // Create favorite if this class has it
            favorite?.insert()
            deviceToInsert.deviceFavorite = favorite
        }

        else if (favorite == null && currentFavorite != null) { // Delete favorite if this class doesn't have it
            currentFavorite.delete()
            deviceToInsert.deviceFavorite = null
        }

        // The device row is saved whether or not its favorite changed.
        deviceToInsert.insert()
    }

    // Only update the first device to save the new icon to
    private fun setIcon(value: String?) {
        (deviceGroup.devices.firstOrNull() as? Device)?.let { device ->
            device.icon = value
            device.insert()
        }

    }

    /**
     * The icon is read from the whole group but written only to its first device. The getter
     * throws if getIconEnum returns null.
     */
    override var homeScreenIcon: String
        get() = IconHelper.getIconEnum(deviceGroup)!!.name
        set(value) { setIcon(value) }

    /**
     * Long.MAX_VALUE places a group without a favorite after all others.
     */
    override var homeScreenSortOrder: Long
        get() = this.favorite?.sortOrder ?: Long.MAX_VALUE
        set(value) {
            // The group favorite and devices already holding a favorite are changed, and nothing is written here.
            this.favorite?.sortOrder = value
            for (device in underlyingDevices) {
                device.deviceFavorite?.sortOrder = value
            }
        }

    override var isActive: Boolean
        get() = false
        set(value) {}

    override var showInWidget: Boolean
        get() = false
        set(value) {}

    /**
     * Toggling changes only the in-memory favorite. insert() applies the create or delete to each
     * device.
     */
    override var showOnHomeScreen: Boolean
        get() = this.favorite != null
        set(value) {
            if (value) {
                if (null == favorite)
                    this.favorite = Favorite()
            }
            else {
                favorite = null
            }
        }

    override var widgetIcon: String
        get() = homeScreenIcon
        set(value) { setIcon(value) }

    override var widgetSortOrder: Long?
        get() { return 0 }
        set(value) {}

    override fun insert() {
        for (device in underlyingDevices) {
            insertDeviceHelper(device)
        }
    }
}
