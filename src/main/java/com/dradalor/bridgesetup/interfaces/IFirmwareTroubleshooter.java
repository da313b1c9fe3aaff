/*
 * Contract for the firmware workaround steps that run over a nonblocking LEAP client: ping the
 * server and judge the reply, fetch the Ethernet interface model, back up and then rewrite its
 * IPv4 settings, and apply a fake-time step. FWTroubleshootApplyingNetworkSettings calls them in
 * this order: ping, isWorkaroundRequired, fetch, backup, apply, then
 * isNetworkInterferingWithWorkaround.
 */
package com.dradalor.bridgesetup.interfaces;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dradalor.bridgesetup.client.NonblockingClient;
import com.dradalor.leaplib.leapmodel.LeapIPv4PropertiesModel;
import com.dradalor.leaplib.leapmodel.LeapNetworkInterfaceModel;

import java.security.KeyStore;

public interface IFirmwareTroubleshooter {
  boolean isWorkaroundRequired(String response);

  @Nullable
  LeapNetworkInterfaceModel fetchLEAPEthernetInterfaceModel(NonblockingClient leapClient);

  void updateClientSetting(NonblockingClient leapClient);

  boolean backupNetworkSettings(NonblockingClient leapClient, LeapIPv4PropertiesModel original);

  boolean applyWorkaroundNetworkSettings(NonblockingClient leapClient, String networkInterfaceHref, LeapIPv4PropertiesModel original);

  boolean isNetworkInterferingWithWorkaround();

  boolean applyWorkaroundFakeTime(NonblockingClient leapClient);

  @Nullable
  String pingServer(NonblockingClient leapClient);

  void setKeystore(@Nullable KeyStore keyStore);

  void setTrustProvider(@NonNull ITrustProvider trustProvider);

  @Nullable
  KeyStore getKeystore();

  /**
   * Declared to throw; the applying state maps NonUpdateableBridgeException to its own error code
   * and any other exception to a general failure.
   */
  @NonNull
  NonblockingClient createNonBlockingLeapConnection(String ipAddress) throws Exception;
}
