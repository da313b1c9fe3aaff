/*
 * Terminal setup state. Its first call to next disconnects every non-null client given to it and
 * drops the array, so later calls only return itself. isEnd always reports true.
 */
package com.dradalor.bridgesetup.setupstates;

import com.dradalor.bridgesetup.SetupOperationBundle;
import com.dradalor.bridgesetup.client.NonblockingClient;

import java.util.concurrent.LinkedBlockingQueue;

public class End implements IBridgeSetupState {
  private NonblockingClient[] mClientsToCleanUp;

  /**
   * Null entries are allowed and are skipped during cleanup.
   */
  public End(NonblockingClient ... clientsToCleanUp) {
    mClientsToCleanUp = clientsToCleanUp;
  }

  @Override
  public IBridgeSetupState next(LinkedBlockingQueue<SetupOperationBundle> operationBundles) {
    if (mClientsToCleanUp != null) {
      for (NonblockingClient nonblockingClient : mClientsToCleanUp) {
        if (nonblockingClient != null) {
          nonblockingClient.disconnect();
        }
      }
      mClientsToCleanUp = null;
    }
    return this;
  }

  @Override
  public boolean isEnd() {
    return true;
  }

  @Override
  public void interrupt() {
  }
}
