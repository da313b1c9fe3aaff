/*
 * Sends a client setting update that carries a major version number and returns the client setting
 * model from the reply. The context and version are fixed at construction. call() builds the
 * request, waits on CommunicationManager with no cache cleaner, and checks the first reply element
 * before casting it.
 */
package com.dradalor.mmw.business.callables;

import android.content.Context;

import com.dradalor.leaplib.leapmodel.LeapClientSettingModel;
import com.dradalor.leaplib.leapmodel.LeapRequestResponseModel;
import com.dradalor.leaplib.requestcreator.ClientSettingRequestCreator;
import com.dradalor.mmw.communication.CommunicationManager;
import com.dradalor.sharedutils.CommonUtils;
import com.dradalor.taskframework.interfaces.TimedCallable;

import java.io.InvalidObjectException;
import java.util.List;

public class ClientSettingUpdateCallable implements TimedCallable<LeapClientSettingModel> {
  private final Context mContext;
  private final int mMajorVersion;

  @Override public LeapClientSettingModel call() throws Exception {
    LeapRequestResponseModel leapRequestResponseModel =
      ClientSettingRequestCreator.getUpdateRequest(mMajorVersion);
    List response = CommunicationManager.getInstance()
      .sendCommandBlocking(mContext, leapRequestResponseModel, null);

    // A null or empty reply, or a first element that is not a LeapClientSettingModel, throws
    // InvalidObjectException rather than returning null; any further elements are ignored.
    if (CommonUtils.isNullOrEmpty(response) || !(response.get(0) instanceof LeapClientSettingModel)) {
      throw new InvalidObjectException("Invalid client setting response received");
    }
    return (LeapClientSettingModel) response.get(0);
  }

  @Override public int getTimeout() {
    return 10000;
  }

  @Override public void setParams(List arguments) {
  }

  public ClientSettingUpdateCallable(Context context, int majorVersion) {
    mContext = context;
    mMajorVersion = majorVersion;
  }
}
