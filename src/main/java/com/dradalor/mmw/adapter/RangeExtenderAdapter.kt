/*
 * Supplies one row per device to an AdapterView, and the device's type decides how that row looks.
 * getView reuses the recycled row when one is passed in and builds a new DeviceListItemView
 * otherwise. It maps the device type to a subcategory, which picks the background icon and the
 * subtitle string. It then reads the bridge device's link nodes, whose RF link frequency also
 * feeds the icon choice. Every row is made non-checkable and is tagged with its Device, so code
 * that handles a clicked row can get the device back from the view.
 */
package com.dradalor.mmw.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import com.dradalor.logginglib.LutLog
import com.dradalor.mmw.common.LoggingManager
import com.dradalor.mmw.common.enums.device.DeviceSubcategoryEnum
import com.dradalor.mmw.common.enums.device.DeviceTypeEnum
import com.dradalor.mmw.common.utils.DeviceUtils
import com.dradalor.mmw.datastore.dao.generated.Device
import com.dradalor.mmw.helper.DeviceHelper
import com.dradalor.mmw.helper.IconHelper
import com.dradalor.mmw.view.DeviceListItemView

class RangeExtenderAdapter(private val mContext: Context, private val mDevices: List<Device>) : BaseAdapter() {

    override fun getCount(): Int {
        return mDevices.size
    }

    /**
     * Returns the Device itself, but typed as Any, so callers must cast it back to Device.
     */
    override fun getItem(i: Int): Any {
        return mDevices[i]
    }

    override fun getItemId(i: Int): Long {
        // The id is just the position, so an id follows the slot in the list and not the device
        // when the list changes.
        return i.toLong()
    }

    override fun getView(position: Int, convertView: View?, viewGroup: ViewGroup): View {
        // convertView must be null or a row this adapter built earlier; a view of any other type
        // makes this cast throw ClassCastException.
        var deviceListView: DeviceListItemView? = convertView as DeviceListItemView?
        if (deviceListView == null) {
            deviceListView = DeviceListItemView(mContext)
        }
        val device = mDevices[position]
        val deviceSubcategoryEnum: DeviceSubcategoryEnum?
        val deviceType = device.deviceType
        // Several device types share one subcategory. For example, all three drape types give
        // DRAPE, and the two Roman shade types reach ROMAN_SHADE through separate branches.
        when (deviceType) {
            DeviceTypeEnum.LeftDrawDrape, DeviceTypeEnum.CenterDrawDrape, DeviceTypeEnum.RightDrawDrape -> deviceSubcategoryEnum =
                    DeviceSubcategoryEnum.DRAPE
            DeviceTypeEnum.PlugInDimmer -> deviceSubcategoryEnum = DeviceSubcategoryEnum.PLUG_IN_DIMMER
            DeviceTypeEnum.PlugInSwitch -> deviceSubcategoryEnum = DeviceSubcategoryEnum.RA_PLUG_IN_SWITCH
            DeviceTypeEnum.OutdoorPlug -> deviceSubcategoryEnum = DeviceSubcategoryEnum.OUTDOOR_PLUG
            DeviceTypeEnum.QsWirelessShade, DeviceTypeEnum.TriathlonRollerShade, DeviceTypeEnum.SerenaRollerShade,
            DeviceTypeEnum.SerenaEssentialsRollerShade, DeviceTypeEnum.TriathlonEssentialsRollerShade -> deviceSubcategoryEnum =
                    DeviceSubcategoryEnum.ROLLER_SHADE
            DeviceTypeEnum.SerenaHoneycombShade, DeviceTypeEnum.TriathlonHoneycombShade -> deviceSubcategoryEnum = DeviceSubcategoryEnum.HONEYCOMB_SHADE
            DeviceTypeEnum.TriathlonRomanShade -> deviceSubcategoryEnum = DeviceSubcategoryEnum.ROMAN_SHADE
            DeviceTypeEnum.SerenaRomanShade -> deviceSubcategoryEnum = DeviceSubcategoryEnum.ROMAN_SHADE
            DeviceTypeEnum.QsWirelessWoodBlind, DeviceTypeEnum.SerenaTiltOnlyWoodBlind, DeviceTypeEnum.TriathlonTiltOnlyWoodBlind ->
                deviceSubcategoryEnum = DeviceSubcategoryEnum.WOOD_BLIND
            DeviceTypeEnum.QsWirelessHorizontalSheerBlind ->
                deviceSubcategoryEnum = DeviceSubcategoryEnum.HORIZONTAL_SHEER_BLIND
            DeviceTypeEnum.WallDimmer -> deviceSubcategoryEnum = DeviceSubcategoryEnum.ORIGINAL_SMART_DIMMER
            DeviceTypeEnum.WallSwitch -> deviceSubcategoryEnum = DeviceSubcategoryEnum.ORIGINAL_SMART_SWITCH
            DeviceTypeEnum.DivaSmartDimmer -> deviceSubcategoryEnum = DeviceSubcategoryEnum.DIVA_SMART_DIMMER
            DeviceTypeEnum.ClaroSmartSwitch -> deviceSubcategoryEnum = DeviceSubcategoryEnum.CLARO_SMART_SWITCH
            DeviceTypeEnum.WallDimmerWithPreset -> deviceSubcategoryEnum = DeviceSubcategoryEnum.WALL_DIMMER_WITH_PRESET
            DeviceTypeEnum.PowPak010V -> deviceSubcategoryEnum = DeviceSubcategoryEnum.POWPAK_DIMMER
            DeviceTypeEnum.PowPakSwitch -> deviceSubcategoryEnum = DeviceSubcategoryEnum.POWPAK_SWITCH
            DeviceTypeEnum.InLineDimmer, DeviceTypeEnum.InLineSwitch -> deviceSubcategoryEnum = DeviceSubcategoryEnum.RA_INLINE
            DeviceTypeEnum.FourGroupRemote -> deviceSubcategoryEnum = DeviceSubcategoryEnum.STITCHBIRD_REMOTE
            DeviceTypeEnum.RPSOccupancySensor -> deviceSubcategoryEnum = DeviceSubcategoryEnum.OCCUPANCY_CEILING
            DeviceTypeEnum.PaddleSwitchPico, DeviceTypeEnum.Pico1Button, DeviceTypeEnum.Pico2Button,
            DeviceTypeEnum.Pico2ButtonRaiseLower, DeviceTypeEnum.Pico3Button,
            DeviceTypeEnum.Pico3ButtonRaiseLower, DeviceTypeEnum.Pico4Button2Group, DeviceTypeEnum.Pico4ButtonScene,
            DeviceTypeEnum.Pico4ButtonZone -> {
                // These types still get a subcategory and their row is drawn in full; the error is
                // only logged.
                deviceSubcategoryEnum = DeviceSubcategoryEnum.PICO_3BRL
                LoggingManager.e(LOGGER_TAG,"Pico can't act as a repeater in Caseta.")
            }
            DeviceTypeEnum.Sonos -> {
                deviceSubcategoryEnum = DeviceSubcategoryEnum.SONOS_AUDIO
                LoggingManager.e(LOGGER_TAG,"Sonos can't act as a repeater in Caseta.")
            }
            else -> {
                // Without a subcategory the row's icon, title and subtitle are cleared, and it gets
                // only the non-checkable state and the device tag.
                deviceSubcategoryEnum = null
                LutLog.e(LOGGER_TAG, "Unsupported device type")
            }
        }
        // This is set for every row, whatever the device type, so no row in this list shows a
        // check control.
        deviceListView.setCheckable(false)

        // The bridge device is loaded again on each getView call, even for rows that end up with
        // no subcategory and never use it.
        val bridgeDevice = Device.loadBridgeDevice()

        deviceSubcategoryEnum?.let {
            // Whenever a subcategory was found, a bridge device must exist; if loadBridgeDevice
            // returns null, the !! throws here.
            deviceListView.setBackgroundResource(IconHelper.getSubcategoryEnumIcon(it,
                    DeviceUtils.getRFLinkFrequency(bridgeDevice!!.linkNodes)))
            deviceListView.setTitle(DeviceHelper.getDeviceNameToShow(device))
            // The subcategory's value is used as a string resource id for the subtitle.
            deviceListView.setSubtitle1(mContext.getString(it.value))
        } ?: run {
            // A recycled row may still show the previous device's icon and text, so all three
            // fields are reset explicitly.
            deviceListView.setBackgroundResource(0)
            deviceListView.setTitle("")
            deviceListView.setSubtitle1("")
        }
        deviceListView.tag = device
        return deviceListView
    }

    companion object {
        /**
         * The tag is the simple class name, "RangeExtenderAdapter".
         */
        private val LOGGER_TAG = RangeExtenderAdapter::class.java.simpleName
    }
}
