/*
 * Reads every fan speed assignment on one preset. setParams takes the Preset, and call sends a
 * read request for its href with a cache cleaner built from the same preset. The list produced by
 * the blocking send is returned; the context comes from the constructor.
 */
package com.dradalor.mmw.business.callables;

import android.content.Context;

import com.dradalor.leaplib.leapmodel.LeapRequestResponseModel;
import com.dradalor.leaplib.requestcreator.FanSpeedPresetAssignmentRequestCreator;
import com.dradalor.mmw.business.cachecleaner.FanSpeedAssignmentCacheCleaner;
import com.dradalor.mmw.communication.CommunicationManager;
import com.dradalor.mmw.datastore.dao.generated.FanSpeedAssignment;
import com.dradalor.mmw.datastore.dao.generated.Preset;
import com.dradalor.sharedutils.CommonUtils;
import com.dradalor.taskframework.interfaces.TimedCallable;

import java.util.List;

public class FanSpeedAssignmentReadCallable implements TimedCallable<List<FanSpeedAssignment>> {

  private Context mContext;
  private Preset mPreset = null;

  public FanSpeedAssignmentReadCallable(final Context context) {
    mContext = context;
  }

  @Override
  public void setParams(List params) {
    // Only a Preset as the first element is accepted; anything else leaves the preset unset.
    if (!CommonUtils.isNullOrEmpty(params) && params.get(0) instanceof Preset) {
      mPreset = (Preset) params.get(0);
    }
  }

  @Override
  public int getTimeout() {
    return 20000;
  }

  @Override
  public List<FanSpeedAssignment> call() throws Exception {

    // Only a missing preset is rejected; a preset with a null href is passed on to the request
    // creator as it is.
    if(mPreset == null) {
      throw new IllegalArgumentException("No Preset href provided");
    }

    LeapRequestResponseModel responseModel =
            FanSpeedPresetAssignmentRequestCreator.getReadFanAssignmentsOnPresetRequest(mPreset.getHref());
    FanSpeedAssignmentCacheCleaner cacheCleaner =
            new FanSpeedAssignmentCacheCleaner(mPreset);
    // Unchecked cast of the blocking send's result, returned without an emptiness check.
    return (List<FanSpeedAssignment>) CommunicationManager.getInstance().sendCommandBlocking(mContext, responseModel, cacheCleaner);
  }
}
