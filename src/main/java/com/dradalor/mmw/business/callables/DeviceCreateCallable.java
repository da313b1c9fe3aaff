/*
 * Creates a device on the processor from a Device given through setParams plus a pairing session,
 * waits for the reply list, and stores the matching new device locally. The name, serial number
 * and area href go into the create request. The requested type and icon are read beforehand and
 * applied afterwards to the reply device whose serial number matches, which is then inserted. The
 * full reply list is returned.
 */
package com.dradalor.mmw.business.callables;

import android.content.Context;

import com.dradalor.leaplib.leapmodel.LeapRequestResponseModel;
import com.dradalor.mmw.business.model.twotouchextraction.PairedDeviceExtractionSessionModel;
import com.dradalor.mmw.business.request.creator.keypad.DeviceRequestCreator;
import com.dradalor.mmw.common.enums.device.DeviceTypeEnum;
import com.dradalor.mmw.communication.CommunicationManager;
import com.dradalor.mmw.datastore.dao.generated.Device;
import com.dradalor.mmw.helper.IconHelper;
import com.dradalor.sharedutils.CommonUtils;
import com.dradalor.taskframework.interfaces.TimedCallable;

import java.io.InvalidObjectException;
import java.util.List;

public class DeviceCreateCallable implements TimedCallable<List<Device>> {
  private final Context mContext;
  private final PairedDeviceExtractionSessionModel mSession;
  private Device mDevice = null;

  public DeviceCreateCallable(final Context context, PairedDeviceExtractionSessionModel session) {
    mContext = context;
    mSession = session;
  }
  @Override public List<Device> call() throws Exception {
    if (mDevice == null)
      throw new IllegalArgumentException("No valid argument");

    // Type, icon and serial are captured before the request so they can be applied to the device
    // that comes back in the reply.
    String icon = mDevice.getIcon();
    DeviceTypeEnum deviceType = mDevice.getDeviceType();
    Long serialNumber = mDevice.getSerialNumber();
    LeapRequestResponseModel requestModel =
      DeviceRequestCreator.getCreateDeviceRequest(mDevice.getName(), mDevice.getSerialNumber(), mDevice.getAreaHref(), mSession);
    List returnedList = CommunicationManager.getInstance()
        .sendCommandBlocking(mContext, requestModel, null);
    if (CommonUtils.isNullOrEmpty(returnedList)) {
      throw new InvalidObjectException("Got null domain object from communication manager.");
    }

    // Carry the requested type and icon over to the created device, falling back to the default icon
    for (Device device : (List<Device>) returnedList) {
      // Matching calls equals on the reply device's serial, so a reply device with a null serial
      // throws NullPointerException. If no device matches, nothing is inserted and the list is
      // still returned.
      if (device.getSerialNumber().equals(serialNumber)) {
        // An Unknown requested type keeps the type the reply carried.
        if (deviceType != DeviceTypeEnum.Unknown) {
          device.setDeviceType(deviceType);
        }

        if (!CommonUtils.isNullOrEmpty(icon)) {
          device.setIcon(icon);
        } else {
          // The default image depends on the type as set just above, so a requested type other
          // than Unknown decides it rather than the reply's type.
          device.setIcon(IconHelper.getSafeDefaultDeviceImageName(device.getDeviceType()));
        }
        // Only the first matching device is inserted, because break skips any later device with
        // the same serial.
        device.insert();
        break;
      }
    }

    return returnedList;
  }

  @Override public int getTimeout() {
    return 90000;
  }

  @Override public void setParams(final List arguments) {
    if (!CommonUtils.isNullOrEmpty(arguments) && arguments.get(0) instanceof Device) {
      mDevice = (Device) arguments.get(0);
    }
  }
}
