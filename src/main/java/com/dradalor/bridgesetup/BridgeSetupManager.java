package com.dradalor.bridgesetup;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.dradalor.bridgesetup.enums.PairingRoleEnum;
import com.dradalor.bridgesetup.helper.LapCommunicator;
import com.dradalor.bridgesetup.helper.OTPProvider;
import com.dradalor.bridgesetup.helper.RevocationConfig;
import com.dradalor.bridgesetup.helper.RevocationHelper;
import com.dradalor.bridgesetup.interfaces.IBackupCache;
import com.dradalor.bridgesetup.interfaces.IFirmwareTroubleshooter;
import com.dradalor.bridgesetup.interfaces.ISetupPresenterFactory;
import com.dradalor.bridgesetup.interfaces.ISetupUI;
import com.dradalor.bridgesetup.interfaces.ITrustProvider;
import com.dradalor.cloudthings.DeviceLoginCommunicator;
import com.dradalor.model.interfaces.ISystemStore;
import com.dradalor.networkclient.discoveryhelper.bridgefinder.IBridgeDiscoveryFilter;

import org.greenrobot.eventbus.EventBus;

/**
 * Process-wide singleton that holds at most one current setup session.
 */
public class BridgeSetupManager {
    /**
     * Not final so that tests can swap in another manager through setManager().
     */
    private static BridgeSetupManager OUR_INSTANCE = new BridgeSetupManager();
    private BridgeSetupSession mCurrentSession;

    private BridgeSetupManager() {
    }

    public static BridgeSetupManager getInstance() {
        return OUR_INSTANCE;
    }

    //for testing only
    @VisibleForTesting
    public static void setManager(BridgeSetupManager manager) {
        OUR_INSTANCE = manager;
    }

    //for testing only
    @VisibleForTesting
    void clear() {
        // Drops the reference without cancelling the session.
        mCurrentSession = null;
    }

    public BridgeSetupSession getCurrentSession() {
        return mCurrentSession;
    }

    /**
     * This method is responsible for initializing and starting a new bridge setup/RA3 association session
     *
     * @param context {@code context}
     * @param listener {@code BridgeSetupListener}
     * @param ui routable current UI being shown
     * @param vmFactory routable ViewModelFactory for this app
     * @param appBS application's BridgeStore
     * @param pairingRole role of the app. Should be {@code null} if App role is {@code non-claim (p2p pairing)}
     * @param discoveryFilter filter instance to apply to discovered bridge filter
     * @param appExternalId unique identifier for the integration app
     * @param appName integration app name
     * @param productName integration product name. If this is (re)setup, provide the original product name as you
     *                    don't want it to change!
     * @param firmwareTS {@code IFirmwareTroubleshooter}
     * @param visitedBridges {@code IBackupCache}
     * @param shouldSkipUpdate skip firmware update flow if {@code true}
     * @param useLapForPairing use lap communicator for pairing if {@code true}
     * @param revocationConfig {@code RevocationConfig}
     */
    public BridgeSetupSession newSession(Context context,
                                         BridgeSetupListener listener,
                                         ISetupUI ui,
                                         ISetupPresenterFactory vmFactory,
                                         @NonNull ISystemStore appBS,
                                         @Nullable PairingRoleEnum pairingRole,
                                         @NonNull IBridgeDiscoveryFilter discoveryFilter,
                                         @Nullable String appExternalId,
                                         @Nullable String appName,
                                         @Nullable String productName,
                                         @Nullable OTPProvider otpProvider,
                                         @Nullable LapCommunicator lapCommunicator,
                                         @Nullable DeviceLoginCommunicator deviceLoginCommunicator,
                                         @Nullable IFirmwareTroubleshooter firmwareTS,
                                         @Nullable IBackupCache visitedBridges,
                                         boolean shouldSkipUpdate,
                                         boolean useLapForPairing,
                                         @NonNull RevocationConfig revocationConfig) {

        // Only one session may be active, so starting a new one cancels whatever session is
        // current.
        if (mCurrentSession != null) {
            // Cancel previous session if its still in progress
            mCurrentSession.cancel();
        }

        // The communicator is handed to pairing only when useLapForPairing is set. The full
        // lapCommunicator is still passed separately, so the session keeps it either way.
        LapCommunicator pairingLapCommunicator = (useLapForPairing ?
                lapCommunicator : null);
        // A helper is built only if at least one kind of wipe is allowed. With local=false and
        // remote=false it is null; with local=true and remote=false it allows only local wipe.
        RevocationHelper revocationHelper = (revocationConfig.getLocalWipeAllowed() || revocationConfig.getRemoteWipeAllowed() ?
                new RevocationHelper(lapCommunicator, deviceLoginCommunicator, revocationConfig.getLocalWipeAllowed(), revocationConfig.getRemoteWipeAllowed()) : null);

        mCurrentSession = new BridgeSetupSession(context, listener, ui, vmFactory, appBS, otpProvider, lapCommunicator, deviceLoginCommunicator,
                firmwareTS, pairingRole, discoveryFilter, appExternalId, appName, productName, visitedBridges,
                shouldSkipUpdate, pairingLapCommunicator, revocationHelper);
        // The session is assigned before start(), so getCurrentSession() already returns the new
        // session while it starts.
        mCurrentSession.start();
        return mCurrentSession;
    }

    @Nullable
    public BridgeSetupSession restoreLastSession(Context context,
                                                 BridgeSetupListener listener,
                                                 ISetupUI ui,
                                                 ISetupPresenterFactory vmFactory,
                                                 @NonNull ISystemStore appBS,
                                                 IBackupCache visitedBridges,
                                                 DeviceLoginCommunicator deviceLoginCommunicator,
                                                 ITrustProvider trustProvider,
                                                 @NonNull IBridgeDiscoveryFilter discoveryFilter,
                                                 boolean skipCheckUpdate) {
        // visitedBridges must be non-null. With no backup this returns null and the current
        // session is left as it was.
        if (visitedBridges.getBackup() == null) {
            //no backup
            return null; //can't restore last session
        }
        if (mCurrentSession != null) {
            // The session replaced stops taking the bus's updates, which are now the restored one's. It is not
            // cancelled: its cancel deletes the backup, and its wait, interrupted, posts an Error that this one takes.
            EventBus.getDefault().unregister(mCurrentSession);
        }
        mCurrentSession = new BridgeSetupSession(context,
                listener,
                ui,
                vmFactory,
                appBS,
                visitedBridges,
                deviceLoginCommunicator,
                trustProvider,
                discoveryFilter,
                skipCheckUpdate);
        mCurrentSession.start();
        return mCurrentSession;
    }
}
