/*
 * Setup state that connects to the bridge over LEAP through the firmware troubleshooter and
 * applies the network workaround when the ping reply calls for it. It first installs a trust
 * provider built from the pairing output when both that output and a keystore exist, then
 * connects, updates client settings and pings. If no workaround is needed it goes to
 * FWTroubleshootComplete. Otherwise it fetches the Ethernet interface once, backs up and rewrites
 * its IPv4 settings, records whether the network is expected to interfere, marks the workaround
 * applied and waits for a power cycle.
 */
package com.dradalor.bridgesetup.setupstates;

import android.content.Context;

import com.dradalor.bridgesetup.BridgeSetupSession;
import com.dradalor.bridgesetup.SetupOperationBundle;
import com.dradalor.bridgesetup.SetupStateValueObject;
import com.dradalor.bridgesetup.SvoToCredentialProviderAdapter;
import com.dradalor.bridgesetup.client.NonblockingClient;
import com.dradalor.bridgesetup.customexception.NonUpdateableBridgeException;
import com.dradalor.leaplib.leapmodel.LeapNetworkInterfaceModel;
import com.dradalor.logginglib.LutLog;

import java.security.KeyStore;
import java.util.concurrent.LinkedBlockingQueue;

public class FWTroubleshootApplyingNetworkSettings implements IBridgeSetupState {
  private final SetupStateValueObject mSVO;
  private final Context mContext;
  /**
   * Volatile because interrupt may run on a thread other than the one running next; interrupt sets
   * it, and next reads it right after the connection is created.
   */
  private volatile boolean interrupted;
  private final static String LOGGER_TAG = "FWTroubleshootApplyingNetworkSettings";
  private NonblockingClient mLeapClient;

  FWTroubleshootApplyingNetworkSettings(Context context, SetupStateValueObject svo) {
    this.mContext = context;
    this.mSVO = svo;
  }

  @Override
  public IBridgeSetupState next(LinkedBlockingQueue<SetupOperationBundle> operationBundles) {
    KeyStore keyStore = mSVO.getFirmwareTroubleshooter().getKeystore();

    if (mSVO.getPairingOutput() != null && keyStore != null) {
      SvoToCredentialProviderAdapter providerAdapter = new SvoToCredentialProviderAdapter(mSVO, keyStore);
      mSVO.getFirmwareTroubleshooter().setTrustProvider(providerAdapter);
    }

    try {
      mLeapClient = mSVO.getFirmwareTroubleshooter().createNonBlockingLeapConnection(mSVO.getIpAddress());
      // Covers an interrupt that arrived while the connection was still being created, when
      // mLeapClient was null and interrupt could not disconnect it; next carries on afterwards
      // with the disconnected client.
      if (interrupted) {
        mLeapClient.disconnect();
      }
    } catch (NonUpdateableBridgeException e) {
      LutLog.e(LOGGER_TAG, "Error creating LEAP Connection to apply workaround", e);
      return new Failed(mContext, mSVO, BridgeSetupSession.Error.NonUpdateableBrigeError);
    } catch (Exception e) {
      LutLog.e(LOGGER_TAG, "Error creating LEAP Connection to apply workaround", e);
      return new Failed(mContext, mSVO, BridgeSetupSession.Error.OtherError);
    }

    // update client settings
    mSVO.getFirmwareTroubleshooter().updateClientSetting(mLeapClient);

    String response = mSVO.getFirmwareTroubleshooter().pingServer(mLeapClient);
    // A null reply fails with the client attached; a non-null reply is then judged by
    // isWorkaroundRequired.
    if (response == null) {
      return new Failed(mContext, mSVO, BridgeSetupSession.Error.OtherError, mLeapClient);
    }

    // if the pong is not null and there isn't a workaround required, then we are done here
    if (!mSVO.getFirmwareTroubleshooter().isWorkaroundRequired(response)) {
      mLeapClient.disconnect();
      return new FWTroubleshootComplete(mContext, mSVO);
    }

    // get network settings
    if (mSVO.getEthernetNetworkInterface() == null) {
      LeapNetworkInterfaceModel model = mSVO.getFirmwareTroubleshooter().fetchLEAPEthernetInterfaceModel(mLeapClient);
      if (model == null) {
        return new Failed(mContext, mSVO, BridgeSetupSession.Error.OtherError, mLeapClient);
      }
      mSVO.setEthernetNetworkInterface(model);
    }

    // backup the original network settings
    if (!mSVO.getFirmwareTroubleshooter().
        backupNetworkSettings(mLeapClient, mSVO.getEthernetNetworkInterface().getIPv4Properties())) {
      return new Failed(mContext, mSVO, BridgeSetupSession.Error.OtherError, mLeapClient);
    }

    // apply the workaround now
    if (!mSVO.getFirmwareTroubleshooter().
        applyWorkaroundNetworkSettings(mLeapClient, mSVO.getEthernetNetworkInterface().getHref(),
            mSVO.getEthernetNetworkInterface().getIPv4Properties())) {
      return new Failed(mContext, mSVO, BridgeSetupSession.Error.OtherError, mLeapClient);
    }

    mSVO.setExpectNetworkToInterfere(mSVO.getFirmwareTroubleshooter().
        isNetworkInterferingWithWorkaround());

    // Setting this flag stops ConnectingToLAP from routing back here on a later connection
    // failure.
    mSVO.setFirmwareUpdateWorkaroundApplied(true);


    // The LEAP client stays open and is handed to the waiting state.
    return new FWTroubleshootWaitingForPowercycle(mContext, mSVO, mLeapClient);
  }

  @Override
  public boolean isEnd() {
    return false;
  }

  @Override
  public void interrupt() {
    interrupted = true;

    if (mLeapClient != null) {
      mLeapClient.disconnect();
    }
  }
}
