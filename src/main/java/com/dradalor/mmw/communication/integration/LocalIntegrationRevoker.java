/*
 * Removes one integration from the default system by going through a local bridge-setup session.
 * revoke stores the status listener and connects. The callbacks then chain the steps: connection
 * leads to elevate, granted permissions lead to wipeOrganization for this integration's id, and
 * the wiped organization ends the session. Confirmation requests and the final result or error go
 * to the status listener. cancel clears the session's listener and stops the session.
 */
package com.dradalor.mmw.communication.integration;

import android.content.Context;
import android.os.Handler;

import androidx.annotation.NonNull;

import com.dradalor.bridgesetup.BridgeSetupListener;
import com.dradalor.bridgesetup.BridgeSetupManager;
import com.dradalor.bridgesetup.BridgeSetupSession;
import com.dradalor.bridgesetup.enums.PairingRoleEnum;
import com.dradalor.bridgesetup.helper.LapCommunicator;
import com.dradalor.bridgesetup.helper.RevocationConfig;
import com.dradalor.bridgesetup.interfaces.ITrustProvider;
import com.dradalor.mmw.appmanager.SessionManager;
import com.dradalor.mmw.appmanager.session.ProInstallerSession;
import com.dradalor.mmw.common.utils.DeviceUtils;
import com.dradalor.mmw.common.utils.Utils;
import com.dradalor.mmw.communication.DeviceLoginCommunicatorManager;
import com.dradalor.mmw.communication.bridgesetup.DefaultSetupPresenterFactory;
import com.dradalor.mmw.communication.bridgesetup.NoOpSetupUI;
import com.dradalor.mmw.helper.AppHelper;
import com.dradalor.mmw.threadjumper.BridgeSetupUiListener;
import com.dradalor.model.NoOpSystemStore;
import com.dradalor.model.interfaces.IConnectable;
import com.dradalor.sharedutils.CommonUtils;
import com.dradalor.sharedutils.exceptions.NoWifiException;
import com.dradalor.sharedutils.integrations.enums.IntegrationTypeEnum;
import com.dradalor.sharedutils.integrations.interfaces.IIntegration;
import com.dradalor.sharedutils.integrations.interfaces.IRevocationStatusListener;
import com.dradalor.sharedutils.integrations.interfaces.IRevoker;

import java.util.Objects;

public class LocalIntegrationRevoker implements IRevoker {
    /**
     * Built in the constructor for the default system and used by every callback and by revoke and
     * cancel.
     */
    private BridgeSetupSession mSetupSession;
    /**
     * Supplies the id passed to wipeOrganization once elevation is granted.
     */
    private final IIntegration mIntegration;
    /**
     * Null until revoke is called; each callback that reports a result reads it.
     */
    private IRevocationStatusListener mStatusListener;

    /**
     * Only callbacks on the elevate-then-wipe-organization path act; the others are empty.
     */
    private BridgeSetupListener mBridgeSetupListener = new BridgeSetupListener() {
        // Unlike an account wipe, the first step after connecting is to request elevation.
        @Override
        public void LAPConnectionEstablished() {
            mSetupSession.elevate();
        }

        // Success path: the session is cancelled, then null is reported to mean the revocation
        // finished without error.
        @Override
        public void organizationWiped() {
            mSetupSession.cancel();
            mStatusListener.onRevocationComplete(null);
        }

        // Asks the listener for confirmation with a LOCAL type and no click handler; progress
        // continues through elevatedPermissionsGranted.
        @Override
        public void askForElevatePermission() {
            mStatusListener.waitingForConfirmation(IntegrationTypeEnum.LOCAL, null);
        }

        @Override
        public void askForRemoteWipePermission() {

        }

        // Only after elevation is the organization wipe issued, scoped to this integration's id.
        @Override
        public void elevatedPermissionsGranted() {
            mSetupSession.wipeOrganization(mIntegration.getID());
        }

        @Override
        public void accountWiped() {

        }

        // A missing Wi-Fi connection is reported as NoWifiException. Every other session error
        // becomes an IllegalStateException with a generic message.
        @Override
        public void onError(BridgeSetupSession.Error error) {
            if (error == BridgeSetupSession.Error.NoWifiConnected) {
                mStatusListener.onRevocationComplete(new NoWifiException());
            } else {
                mStatusListener.onRevocationComplete(
                        new IllegalStateException("The revocation failed due to unknown error"));
            }
        }

        @Override
        public void unknownManufacturingBridgeFound() {

        }

        @Override
        public void bridgeAlreadyAssociated() {

        }

        @Override
        public void otherAssociationIssue() {

        }

        @Override
        public void paired() {

        }

        @Override
        public void powerCycleRequired() {

        }

        @Override
        public void updateTroubleshootingComplete() {

        }

        @Override
        public void waitForUpdateRequired(long pollingIntervalSec) {

        }

        @Override
        public void showIntegrationNotification(@NonNull String start, @NonNull String stop) {

        }
    };

    /**
     * Targets the app's default system. It uses that system's last known IP as the address and its
     * id, formatted, as the MAC.
     */
    public LocalIntegrationRevoker(@NonNull Context context, IIntegration integration,
                                   ITrustProvider trustProvider, Handler handler) {
        mIntegration = integration;

        IConnectable connectable = AppHelper.getDefaultSystem();
        // A default system is required; without one requireNonNull throws a NullPointerException
        // before any session is created.
        Objects.requireNonNull(connectable);
        String ipAddress = connectable.getLastKnownIp();
        // The pairing role comes from the type of the current app session, not from a
        // caller-supplied role.
        PairingRoleEnum role = Utils.getPairingRoleFromUserRole(SessionManager.getInstance().getSession().getSessionType());
        String macAddress = connectable.getId();

        NoOpSystemStore systemStore = new NoOpSystemStore();
        DefaultSetupPresenterFactory presenterFactory = new DefaultSetupPresenterFactory(systemStore);

        // No cert code is given, and LapCommunicator uses the trust provider passed in rather than
        // one built here.
        mSetupSession = BridgeSetupManager.getInstance().newSession(
                context,
                new BridgeSetupUiListener(mBridgeSetupListener, handler),
                new NoOpSetupUI(),
                presenterFactory,
                systemStore,
                role,
                DeviceUtils.getSupportedDiscoveryFilter(),
                ipAddress,
                CommonUtils.formatMacAddress(macAddress),
                null,
                null,
                new LapCommunicator(trustProvider),
                DeviceLoginCommunicatorManager.getCommunicator(),
                null,
                null,
                (SessionManager.getInstance().getSession() instanceof ProInstallerSession),
                false,
                new RevocationConfig(false, true)
        );
    }

    /**
     * Replaces any earlier listener, then starts the connection that triggers the callback chain.
     */
    @Override
    public synchronized void revoke(IRevocationStatusListener statusListener) {
        mStatusListener = statusListener;
        mSetupSession.connect();
    }

    /**
     * Clears the session's listener with null before cancelling it; mStatusListener keeps its last
     * value.
     */
    @Override
    public synchronized void cancel() {
        mSetupSession.updateListener(null);
        mSetupSession.cancel();
    }
}
