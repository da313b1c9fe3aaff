/*
 * Creates a fan speed assignment on a preset for one device. call builds a LEAP assignment model
 * whose assignable resource is the device's zone href and whose speed is the holder's fan speed
 * name. It sends the create request under the preset href through the blocking send and returns
 * the first domain object produced. Inputs come from the constructor.
 */
package com.dradalor.mmw.business.callables;

import android.content.Context;

import com.dradalor.leaplib.leapmodel.LeapFanSpeedAssignmentModel;
import com.dradalor.leaplib.leapmodel.LeapHrefModel;
import com.dradalor.leaplib.leapmodel.LeapRequestResponseModel;
import com.dradalor.leaplib.requestcreator.FanSpeedPresetAssignmentRequestCreator;
import com.dradalor.mmw.communication.CommunicationManager;
import com.dradalor.mmw.communication.model.SceneDeviceHolder;
import com.dradalor.mmw.datastore.dao.generated.Device;
import com.dradalor.mmw.datastore.dao.generated.FanSpeedAssignment;
import com.dradalor.mmw.datastore.dao.generated.Preset;
import com.dradalor.sharedutils.CommonUtils;
import com.dradalor.taskframework.interfaces.TimedCallable;

import java.io.InvalidObjectException;
import java.util.List;

public class FanSpeedAssignmentCreateCallable implements TimedCallable<FanSpeedAssignment> {

  private Context mContext;
  private Preset mPreset;
  private SceneDeviceHolder mDeviceHolder;

  public FanSpeedAssignmentCreateCallable(final Context context,
                                          final Preset preset,
                                          final SceneDeviceHolder deviceHolder) {
    mContext = context;
    mPreset = preset;
    mDeviceHolder = deviceHolder;
  }

  @Override
  public void setParams(List param) {
    //nothing to do, parameters set at construction
  }

  @Override
  public int getTimeout() {
    return 30000;
  }

  @Override
  public FanSpeedAssignment call() throws Exception {
    // Only the preset is checked here; the device holder and its device are used without a check.
    if (mPreset == null || mPreset.getHref() == null) {
      throw new IllegalArgumentException(
              "FanSpeedAssignmentCreateCallable was given a null or improper preset.");
    }

    Device device = mDeviceHolder.getDevice();
    LeapFanSpeedAssignmentModel leapFanSpeedAssignmentModel = new LeapFanSpeedAssignmentModel();
    LeapHrefModel leapAssignableModel = new LeapHrefModel();
    // The assignment targets the device's zone href, not a device href.
    leapAssignableModel.setHref(device.getZoneHref());
    leapFanSpeedAssignmentModel.setAssignableResource(leapAssignableModel);
    // The speed is sent as the enum constant's name string.
    leapFanSpeedAssignmentModel.setSpeed(mDeviceHolder.getFanSpeed().name());
    LeapRequestResponseModel createRequest =
            FanSpeedPresetAssignmentRequestCreator.getCreateRequest(mPreset.getHref(), leapFanSpeedAssignmentModel);
    List result = CommunicationManager.getInstance().sendCommandBlocking(mContext, createRequest);

    if (!CommonUtils.isNullOrEmpty(result)) {
      // Only the first element is returned, cast on the assumption that the communication manager
      // yields FanSpeedAssignment objects for this request.
      return (FanSpeedAssignment) result.get(0);
    } else {
      // A null or empty result ends in InvalidObjectException rather than a null return.
      throw new InvalidObjectException("Got null domain object from communication manager.");
    }
  }
}
