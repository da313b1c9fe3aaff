/*
 * Revokes the account on a bridge by opening a bridge-setup session and driving it through
 * callbacks until the account is wiped. revoke stores the status listener and calls connect. The
 * session then reports each step to the anonymous listener. That listener either asks the session
 * to wipe again or passes confirmation requests and the final outcome to the status listener.
 * cancel clears the session's listener and stops the session.
 */
package com.dradalor.mmw.communication.integration;

import android.content.Context;
import android.os.Handler;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dradalor.bridgesetup.BridgeSetupListener;
import com.dradalor.bridgesetup.BridgeSetupManager;
import com.dradalor.bridgesetup.BridgeSetupSession;
import com.dradalor.bridgesetup.enums.PairingRoleEnum;
import com.dradalor.bridgesetup.helper.LapCommunicator;
import com.dradalor.bridgesetup.helper.RevocationConfig;
import com.dradalor.mmw.appmanager.SessionManager;
import com.dradalor.mmw.appmanager.session.ProInstallerSession;
import com.dradalor.mmw.common.utils.DeviceUtils;
import com.dradalor.mmw.common.utils.Utils;
import com.dradalor.mmw.communication.DeviceLoginCommunicatorManager;
import com.dradalor.mmw.communication.DradalorDeviceTrustProvider;
import com.dradalor.mmw.communication.bridgesetup.DefaultSetupPresenterFactory;
import com.dradalor.mmw.communication.bridgesetup.NoOpSetupUI;
import com.dradalor.mmw.exception.RemoteAppAccountWipeException;
import com.dradalor.mmw.threadjumper.BridgeSetupUiListener;
import com.dradalor.model.NoOpSystemStore;
import com.dradalor.sharedutils.CommonUtils;
import com.dradalor.sharedutils.integrations.enums.IntegrationTypeEnum;
import com.dradalor.sharedutils.integrations.interfaces.IRevocationStatusListener;
import com.dradalor.sharedutils.integrations.interfaces.IRevoker;
import com.dradalor.unifiedbackend.io.UserRole;

public class BridgeAccountRevoker implements IRevoker {
    /**
     * Set by revoke and read by the callbacks; it stays null until revoke is first called.
     */
    private IRevocationStatusListener mStatusListener;
    /**
     * Created once in the constructor and shared by revoke, cancel and the callbacks.
     */
    private BridgeSetupSession mSetupSession;

    /**
     * Only the callbacks that take part in an account wipe do anything; the rest are empty.
     */
    private BridgeSetupListener mBridgeSetupListener = new BridgeSetupListener() {
        // As soon as the connection is up, the wipe is requested.
        @Override
        public void LAPConnectionEstablished() {
            mSetupSession.wipe();
        }

        @Override
        public void organizationWiped() {

        }

        // Null is passed as the click handler, so nothing runs here on confirmation; the wipe
        // resumes only from elevatedPermissionsGranted.
        @Override
        public void askForElevatePermission() {
            mStatusListener.waitingForConfirmation(IntegrationTypeEnum.LOCAL, null);
        }

        // The handler given to the status listener runs when the confirmation is accepted. It
        // fetches the current access token, blocking that thread in blockingGet until the token
        // arrives. It then hands the token to the session and requests the wipe again.
        @Override
        public void askForRemoteWipePermission() {
            mStatusListener.waitingForConfirmation(IntegrationTypeEnum.REMOTE, (dialog, which) -> {
                mSetupSession.setToken(SessionManager.getInstance().getSession().getAuthStore().getAccessToken().blockingGet().get());
                mSetupSession.wipe();
            });
        }

        // The wipe is retried once elevated permissions exist, the same call made after
        // connecting.
        @Override
        public void elevatedPermissionsGranted() {
            mSetupSession.wipe();
        }

        // Success path: the session is cancelled first, then the listener gets null, meaning no
        // error.
        @Override
        public void accountWiped() {
            mSetupSession.cancel();
            mStatusListener.onRevocationComplete(null);
        }

        // Maps the session error to the exception reported: RemoteAppAccontWipeError becomes
        // RemoteAppAccountWipeException, and every other error becomes an IllegalStateException.
        @Override
        public void onError(BridgeSetupSession.Error error) {
            switch (error) {
                case RemoteAppAccontWipeError:
                    mStatusListener.onRevocationComplete(new RemoteAppAccountWipeException());
                    break;
                default:
                    mStatusListener.onRevocationComplete(
                            new IllegalStateException("The revocation failed due to unknown error"));
                    break;
            }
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
        public void showIntegrationNotification(@NonNull String bridgeId, @NonNull String integrationNotificationText) {

        }

        @Override
        public void powerCycleRequired() {

        }

        @Override
        public void unknownManufacturingBridgeFound() {

        }

        @Override
        public void updateTroubleshootingComplete() {

        }

        @Override
        public void waitForUpdateRequired(long pollingInterval) {

        }
    };

    /**
     * Builds the session for a bridge at the given IP and MAC address. The MAC is normalised with
     * formatMacAddress, and CertCode is passed through even when null.
     */
    public BridgeAccountRevoker(@NonNull Context context, String ipAddress, String macAddress, @Nullable String CertCode,
                                UserRole role, Handler handler) {
        // The app's user role is converted into the pairing role the session takes.
        PairingRoleEnum rol = Utils.getPairingRoleFromUserRole(role);
        // The same NoOpSystemStore instance goes to both the presenter factory and the session.
        NoOpSystemStore systemStore = new NoOpSystemStore();
        DefaultSetupPresenterFactory presenterFactory = new DefaultSetupPresenterFactory(systemStore);
        // The pro-installer flag is true only when the current app session is a
        // ProInstallerSession, and LapCommunicator gets a trust provider built from the context.
        mSetupSession = BridgeSetupManager.getInstance().newSession(
                context,
                new BridgeSetupUiListener(mBridgeSetupListener, handler),
                new NoOpSetupUI(),
                presenterFactory,
                systemStore,
                rol,
                DeviceUtils.getSupportedDiscoveryFilter(),
                ipAddress,
                CommonUtils.formatMacAddress(macAddress),
                CertCode,
                null,
                new LapCommunicator(new DradalorDeviceTrustProvider(context)),
                DeviceLoginCommunicatorManager.getCommunicator(),
                null,
                null,
                (SessionManager.getInstance().getSession() instanceof ProInstallerSession),
                false,
                new RevocationConfig(true, true)
        );
    }

    /**
     * Each call replaces the stored listener before connecting, so results go to the most recent
     * caller.
     */
    @Override
    public synchronized void revoke(IRevocationStatusListener statusListener) {
        this.mStatusListener = statusListener;
        mSetupSession.connect();
    }

    /**
     * Clears the session's listener with null, then cancels the session; mStatusListener itself is
     * not reset.
     */
    @Override
    public synchronized void cancel() {
        mSetupSession.updateListener(null);
        mSetupSession.cancel();
    }
}
