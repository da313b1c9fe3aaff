/*
 * Runs a Bridge setup as a state machine on its own thread. Public methods such as connect, pair
 * or wipe put an operation on a blocking queue. run hands that queue to the current state, whose
 * next method consumes operations and returns the following state until an end state is reached.
 * States report progress as EventBus SetupStateUpdate events, and onSetupStateChange turns these
 * into listener or UI callbacks. When a firmware-update wait is requested, the session values are
 * saved to a backup cache, and the second constructor rebuilds a session from that backup. The
 * thread must be started after construction; cancel enqueues a stop, deletes the backup and
 * unregisters from EventBus.
 */
package com.dradalor.bridgesetup;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.dradalor.bridgesetup.enums.PairingRoleEnum;
import com.dradalor.bridgesetup.helper.LapCommunicator;
import com.dradalor.bridgesetup.helper.OTPProvider;
import com.dradalor.bridgesetup.helper.RevocationHelper;
import com.dradalor.bridgesetup.interfaces.IAccessRevoker;
import com.dradalor.bridgesetup.interfaces.IBackupCache;
import com.dradalor.bridgesetup.interfaces.IBridgePairer;
import com.dradalor.bridgesetup.interfaces.IFirmwareTroubleshooter;
import com.dradalor.bridgesetup.interfaces.ISetupPresenterFactory;
import com.dradalor.bridgesetup.interfaces.ISetupUI;
import com.dradalor.bridgesetup.interfaces.ITrustProvider;
import com.dradalor.bridgesetup.setupstates.FWTroubleshootWaitingForNoUpdate;
import com.dradalor.bridgesetup.setupstates.IBridgeSetupState;
import com.dradalor.bridgesetup.setupstates.Idle;
import com.dradalor.cloudthings.DeviceLoginCommunicator;
import com.dradalor.logginglib.LutLog;
import com.dradalor.model.interfaces.ISystemStore;
import com.dradalor.networkclient.discoveryhelper.bridgefinder.IBridgeDiscoveryFilter;
import com.dradalor.sharedutils.CommonUtils;

import java.util.concurrent.LinkedBlockingQueue;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * The BridgeSetupSession is the object that provides both an external
 * interface via an async task queue and also models the internal state of the
 * session that is run in a thread run loop.
 */
public class BridgeSetupSession extends Thread {

	private static final String TAG = BridgeSetupSession.class.getSimpleName();
	private final Context mContext;
	/**
	 * Shared value object holding the inputs and intermediate results; it is handed to each state
	 * and read back by backup and by the ShowIntegrationNotification case.
	 */
	private final SetupStateValueObject mSVO;
	/**
	 * Replaced by run on the session thread with whatever next returns, and read from the helper
	 * thread started in cancel so that state can be interrupted.
	 */
	private IBridgeSetupState mCurrentState;

	/**
	 * Unbounded queue: callers on any thread add operations and the states take them inside next;
	 * offer returns false only if the queue is full.
	 */
	private final LinkedBlockingQueue<SetupOperationBundle> mOps;
	/**
	 * Never null, because updateListener swaps a null for a NoOpSetupListener, so the callbacks
	 * below need no null checks.
	 */
	private BridgeSetupListener mListener = new NoOpSetupListener();
	@Nullable
	private final IBackupCache mBackupCache;
	/**
	 * Latest update seen by onSetupStateChange, kept so that remindMeTheLastUpdate can replay it;
	 * cancel clears it.
	 */
	private SetupStateUpdate mLastStateUpdate = null;

	/**
	 * Carried as the payload of an Error status update and cast back to this type before it
	 * reaches the listener.
	 */
	public enum Error {
		NoWifiConnected,
		NetworkInterferingWithWorkaround,
		AuthorizationError,
		RemoteAppAccontWipeError,
		RemoteAppAccountWipeForbiddenError,
		NonUpdateableBrigeError,
		OtherError
	}

    /**
	 * This constructor is used when the Bridge's setup state does not require any
	 * trouble-shooting.
     */
    public BridgeSetupSession(Context context,
                              BridgeSetupListener listener,
							  ISetupUI ui,
							  ISetupPresenterFactory presenterFactory,
							  @NonNull ISystemStore cloudStore,
							  @Nullable OTPProvider otpProvider,
							  @Nullable LapCommunicator lapCommunicator,
							  @Nullable DeviceLoginCommunicator deviceLoginCommunicator,
							  @Nullable IFirmwareTroubleshooter troubleshooter,
							  @Nullable PairingRoleEnum pairingRole,
							  @NonNull IBridgeDiscoveryFilter bridgeDiscoveryFilter,
							  @Nullable String oAuthToken,
							  @Nullable String macAddress,
							  @Nullable String serverResponse,
							  @Nullable IBackupCache backupCache,
							  boolean firmwareUpdateWorkaroundRequired,
							  @Nullable IBridgePairer bridgePairer,
							  @Nullable IAccessRevoker accessRevoker) {

		mContext = context;
		mSVO = new SetupStateValueObject(ui,
										 presenterFactory,
										 cloudStore,
										 lapCommunicator,
										 otpProvider,
										 deviceLoginCommunicator,
										 troubleshooter,
										 pairingRole,
										 oAuthToken,
										 macAddress,
										 serverResponse,
										 firmwareUpdateWorkaroundRequired,
										 bridgePairer,
										 accessRevoker);
		mSVO.setBridgeDiscoveryFilter(bridgeDiscoveryFilter);
		// A fresh session always begins at Idle with every input stored in the value object.
		mCurrentState = new Idle(context, mSVO);

		mBackupCache = backupCache;
		mOps = new LinkedBlockingQueue<>();
		updateListener(listener);
		// Registration comes last, so the listener is already set when the first update can
		// arrive; only cancel unregisters, so a session that is never cancelled stays subscribed.
		EventBus.getDefault().register(this);
	}

	/**
	 * Restores a session from the saved backup, resuming at the state that
	 * waits for the Bridge to report no pending firmware update.
	 */
    public BridgeSetupSession(Context context,
							  BridgeSetupListener listener,
							  ISetupUI ui,
							  ISetupPresenterFactory presenterFactory,
							  @NonNull ISystemStore cloudStore,
							  @NonNull IBackupCache backupCache,
							  DeviceLoginCommunicator lapCommunicator,
							  ITrustProvider trustProvider,
							  @NonNull IBridgeDiscoveryFilter filter,
							  boolean serverResponse) {

    	mContext = context;

    	SetupSessionBackup backup = backupCache.getBackup();
    	// isBackupValid also rejects a null backup, so a missing backup ends in this exception
    	// too.
    	if (!isBackupValid(backup)) {
    		throw new IllegalStateException("The session can't be setup with the"
    										+ " given backup, the backup is"
    										+ " either invalid or does not have"
    										+ " required information");
		}

		// This one LapCommunicator, built from the trust provider, is the state communicator and
		// the revocation helper's first argument; it is also the pairer when the backup had one.
		LapCommunicator communicator = new LapCommunicator(trustProvider);
		PairingOutput pairingOutput = backup.getPairingOutput();

		// The pairer is only restored if the backed up session had one
		LapCommunicator bridgePairer = backup.hadPairer() ? communicator : null;
		IAccessRevoker accessRevoker = new RevocationHelper(communicator, lapCommunicator, true, false);
		mBackupCache = backupCache;
    	// The OTP provider, troubleshooter and token are left null, while the role, MAC address
    	// and device class come from the backup.
    	mSVO = new SetupStateValueObject(ui,
										 presenterFactory,
										 cloudStore,
										 communicator,
										 null /* OTP Provider */,
										 lapCommunicator,
										 null /* troubleshooter */,
    									 backup.getUserMode(),
										 null /* oAuthToken */,
    									 backup.getMacAddress(),
										 backup.getDeviceClass(),
    									 serverResponse,
										 bridgePairer,
										 accessRevoker);
    	// Restores values from the backup that a fresh session leaves for the states to fill,
    	// including the start time of the no-update wait.
    	mSVO.setExpectNetworkToInterfere(backup.getExpectNetworkToInterfere());
		mSVO.setPairingOutput(pairingOutput);
    	mSVO.setWaitForNoUpdateStartTime(backup.getWaitForNoUpdateStartTime());
		mSVO.setBridgeDiscoveryFilter(filter);
    	// Resumes at the state that waits for the Bridge to report no pending update, instead of
    	// Idle.
    	mCurrentState = new FWTroubleshootWaitingForNoUpdate(context, mSVO);
    	mOps = new LinkedBlockingQueue<>();
    	updateListener(listener);
		EventBus.getDefault().register(this);
    }


    /**
     * Wraps the operation with a null payload and returns the queue's offer result.
     */
    private boolean offer(BridgeSetupOperation op) {
    	return offer(op, null);
    }

    private boolean offer(BridgeSetupOperation op, Object payload) {
    	return mOps.offer(new SetupOperationBundle(op, payload));
    }


	public boolean associateAccount() {
    	return offer(BridgeSetupOperation.AssociateAccount);
    }

	public boolean cancel() {
		// Enqueues CancelSetup and, if that succeeds, interrupts the current state on a new thread
		// so a state blocked in next can return. The clearing, backup deletion and unregistering
		// below happen whether or not the enqueue succeeded.
		Boolean result = mOps.offer(new SetupOperationBundle(BridgeSetupOperation.CancelSetup));

		if (result) {
			// Try to immediately interrupt the current state
			new Thread(new Runnable() {
				@Override
				public void run() {
					mCurrentState.interrupt();
				}
			}).start();
		}

		mLastStateUpdate = null;

		if (mBackupCache != null) {
			mBackupCache.deleteBackup();
		}

		// From here on, state updates no longer reach the listener, and remindMeTheLastUpdate has
		// nothing to replay.
		EventBus.getDefault().unregister(this);

		return result;
	}

	public boolean connect() {
    	return offer(BridgeSetupOperation.Connect);
    }

	public boolean doneShowingIntegrationNotification() {
		return offer(BridgeSetupOperation.DoneShowingIntegrationNotification);
	}

	public boolean elevate() {
    	return offer(BridgeSetupOperation.Elevate);
    }

	/**
	 * EventBus calls this for each posted SetupStateUpdate; with the default thread mode it runs
	 * on the thread that posted the event.
	 */
	@Subscribe
	public void onSetupStateChange(SetupStateUpdate update) {
		// The update is stored before dispatch, so a replay through remindMeTheLastUpdate repeats
		// the same side effects, such as saving or deleting the backup.
		mLastStateUpdate = update;

		switch (update.getStatus()) {

			case BridgeAlreadyAssociated:
				mListener.bridgeAlreadyAssociated();
				break;
			case Error:
				// The payload must be a BridgeSetupSession.Error; any other type throws
				// ClassCastException here.
				mListener.onError((Error) update.getPayload());
				break;
			case SetupComplete:
				// A finished setup drops its backup before the UI, not the listener, receives the
				// BridgeSetupOutput payload.
				if (mBackupCache != null) {
					mBackupCache.deleteBackup();
				}
				mSVO.getSetupUI().setupComplete((BridgeSetupOutput) update.getPayload());
				break;
			case LAPConnectionEstablished:
				mListener.LAPConnectionEstablished();
				break;
			case LAPElevatedPermissionsGranted:
				mListener.elevatedPermissionsGranted();
				break;
			case WipedAccount:
				mListener.accountWiped();
				break;
			case WipedOrganization:
				mListener.organizationWiped();
				break;
			case Paired:
				mListener.paired();
				break;
			case ShowIntegrationNotification:
				mListener.showIntegrationNotification(mSVO.getMacAddress(), mSVO.getToken());
				break;
			case UnknownManufacturing:
				mListener.unknownManufacturingBridgeFound();
				break;
			case PowerCycleRequired:
				mListener.powerCycleRequired();
				break;
			case UpdateTroubleshootingComplete:
				mListener.updateTroubleshootingComplete();
				break;
			case WaitForUpdateRequired:
				// The backup is written before the listener hears of the wait, so the second
				// constructor can rebuild the session later. The payload is unboxed from Long, so
				// a null payload throws.
				backup();
				mListener.waitForUpdateRequired((Long)update.getPayload());
				break;
			case OtherAssociationIssue:
				mListener.otherAssociationIssue();
				break;
			case RemoteWipePermissionRequired:
				mListener.askForRemoteWipePermission();
				break;
			case ElevationPermissionRequired:
				mListener.askForElevatePermission();
				break;
			// Every current StatusEnum value has a case above, so this branch only matters for
			// values not listed there.
			default:
				break;
		}
	}

	public boolean pair() {
    	return offer(BridgeSetupOperation.Pair);
    }

	/**
	 * Delivers the last received state update to the listener again, if there is one.
	 */
    public void remindMeTheLastUpdate() {
    	if (mLastStateUpdate != null) {
			LutLog.d(TAG, "Going to remind with update: " + mLastStateUpdate.getStatus().name());
			onSetupStateChange(mLastStateUpdate);
		}
	}

	@Override
	public void run() {
		// Each state's next takes operations from the queue and returns its successor until a
		// state reports isEnd; that end state's next is then called once more before the thread
		// exits.
		while (!mCurrentState.isEnd()) {
			LutLog.d(TAG, "At state " + mCurrentState.getClass().getSimpleName());
			mCurrentState = mCurrentState.next(mOps);
		}
		mCurrentState.next(mOps);
	}

	public void setToken(String oAuthToken) {
		mSVO.setToken(oAuthToken);
	}

	public boolean skipAssociateAccount() {
		return offer(BridgeSetupOperation.SkipAssociateAccount);
	}

    public void updateListener(@Nullable BridgeSetupListener listener) {
    	if (listener != null) {
    		mListener = listener;
		}
		else {
    		mListener = new NoOpSetupListener();
		}
    }

	public boolean waitingForPowerCycle() {
		return offer(BridgeSetupOperation.WaitingForPowercycle);
	}

    public boolean waitingForUpdate() {
    	return offer(BridgeSetupOperation.WaitingForUpdate);
    }

    public boolean wipe() {
    	return offer(BridgeSetupOperation.WipeAccount);
    }

	public boolean wipeOrganization(String organizationId) {
		// The organization id travels as the operation payload for the state that handles
		// WipeOrganization.
		return offer(BridgeSetupOperation.WipeOrganization, organizationId);
	}

	private void backup() {
    	// Snapshots the value object into a SetupSessionBackup, so the argument order must match
    	// that constructor. The old backup is deleted first; if the new one fails isBackupValid,
    	// the cache is left empty rather than holding the previous backup.
    	SetupSessionBackup backup = new SetupSessionBackup(mSVO.getBridgePairer() != null,
														   mSVO.isFirmwareUpdateWorkaroundRequired(),
                                                           mSVO.getExpectNetworkToInterfere(),
                                                           mSVO.isFirmwareUpdateWorkaroundApplied(),
                                                           mSVO.getToken(),
                                                           mSVO.getUserRole(),
                                                           mSVO.getMacAddress(),
														   mSVO.getDeviceClass(),
														   mSVO.getIpAddress(),
														   mSVO.getPairingOutput(),
                                                           mSVO.getWaitForNoUpdateStartTime());

		if (mBackupCache != null) {
			mBackupCache.deleteBackup();

			if (isBackupValid(backup)) {
				mBackupCache.saveBackup(backup);
			}
		}
    }
    
    /**
     * @return True if the backup is valid: has everything required to proceed 
     * with the flow once it is restored
     */
    @VisibleForTesting
    static boolean isBackupValid(@Nullable SetupSessionBackup backup) {
        // Example: required true, applied false and MAC "" returns false. With required true and
        // applied true, the MAC test is skipped and the pairing check below decides.
        if (backup == null || (backup.isWorkaroundRequired()
                && !backup.isWorkaroundApplied()
                && CommonUtils.isNullOrEmpty(backup.getMacAddress()))) {
			return false;
        }
        
        PairingOutput pairingOutput = backup.getPairingOutput();

        // A missing pairing output is accepted. A present one needs CommonUtils.isNullOrEmpty to
        // return false for the two certificate strings and needs a non-null key pair.
        return pairingOutput == null
                || (!CommonUtils.isNullOrEmpty(pairingOutput.getAppLocalCert(), pairingOutput.getBridgeRootCert())
                    && pairingOutput.getAppSystemKeyPair() != null);
    }
}
