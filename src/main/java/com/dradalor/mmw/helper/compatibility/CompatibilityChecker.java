/*
 * Decides whether the app and the connected bridge can work together, and tells registered
 * listeners the outcome. A check runs as one TaskComposer chain. It first requests client
 * settings, asking for at most major version 3. It then reads the reported LEAP version and
 * session role and sets three tri-state flags. If the resulting version string compares below
 * LEAP_VERSION_NO_WORKAROUND_REQUIRED, it optionally asks whether a bridge firmware update needs
 * assistance. A final callback builds a CompatibilityResult for the listeners. The shared field
 * mTaskComposer marks a running check: while it is set, new checks are refused and newly
 * registered listeners get no replay.
 */
package com.dradalor.mmw.helper.compatibility;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;
import androidx.collection.ArraySet;

import com.google.common.util.concurrent.SettableFuture;
import com.dradalor.analyticslib.DradalorAnalytics;
import com.dradalor.leaplib.leapenum.SessionRoleEnum;
import com.dradalor.leaplib.leapmodel.LeapClientSettingModel;
import com.dradalor.leaplib.leapmodel.LeapPermissionsModel;
import com.dradalor.logginglib.LutLog;
import com.dradalor.mmw.R;
import com.dradalor.mmw.business.callables.ClientSettingUpdateCallable;
import com.dradalor.mmw.business.callables.ServerReadCallable;
import com.dradalor.mmw.common.enums.ClientSettingsExceptionTypeNameEnum;
import com.dradalor.mmw.common.utils.DeviceUtils;
import com.dradalor.mmw.communication.bridgesetup.callables.BridgeFWUpdateAssistanceCallable;
import com.dradalor.mmw.communication.connection.KMMFeatureContext;
import com.dradalor.mmw.communication.model.LeapExceptionModel;
import com.dradalor.mmw.datastore.dao.generated.Server;
import com.dradalor.mmw.helper.LeapVersionChecker;
import com.dradalor.networkclient.discoveryhelper.DeviceFinderStatusListener;
import com.dradalor.networkclient.discoveryhelper.DiscoveryInfo;
import com.dradalor.networkclient.discoveryhelper.DiscoverySummaryEnum;
import com.dradalor.networkclient.discoveryhelper.bridgefinder.DeviceFinderFactory;
import com.dradalor.networkclient.discoveryhelper.bridgefinder.IDeviceFinder;
import com.dradalor.sharedutils.CommonUtils;
import com.dradalor.sharedutils.VersionComparator;
import com.dradalor.taskframework.TaskComposer;
import com.dradalor.taskframework.interfaces.TimedCallable;
import com.dradalor.taskframework.utils.TimedCallables;

import java.io.InvalidObjectException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;

public class CompatibilityChecker {

    private static final String LOGGER_TAG = CompatibilityChecker.class.getSimpleName();
    private static final CompatibilityChecker INSTANCE = new CompatibilityChecker();

    /**
     * With LEAP_MAJOR_VERSION_FOR_BROKER_UPDATE_HACK, a reported major of 1 or 2 is accepted, but
     * a minor below LEAP_MINOR_VERSION flags the bridge for an update: 2.110 sets
     * bridgeUpdateRequired, while 2.111 and 1.200 do not.
     */
    public static final int LEAP_MAJOR_VERSION = 1;
    public static final int LEAP_MINOR_VERSION = 111;

    /**
     * Passed as the requested major to ClientSettingUpdateCallable; a reported major equal to it
     * clears both update flags whatever the minor is.
     */
    public static final int MAX_SUPPORTED_LEAP_MAJOR_VERSION = 3;
    public static final int LEAP_MAJOR_VERSION_FOR_BROKER_UPDATE_HACK = 2;

    public static final int BLEAP_MAJOR_VERSION = 1;
    public static final int BLEAP_MINOR_VERSION = 109;

    /**
     * The "major.minor" string from the version step is compared against this with
     * VersionComparator; only a smaller version schedules the firmware-assistance lookup.
     */
    public static final String LEAP_VERSION_NO_WORKAROUND_REQUIRED = "1.108";

    /**
     * Non-empty means assistance is required for the bridge update; set by the final callback from
     * a non-exception result and cleared by resetState at the start of every check.
     */
    private String mAssistanceInfo = null;
    /**
     * Last result given to listeners, or null before any check finished; registerForStatusUpdates
     * replays it to late registrants.
     */
    private CompatibilityResult mCompatibilityResult = null;
    /**
     * Device class and firmware for which the assistance callable was last scheduled, so an
     * identical bridge can reuse mAssistanceInfo instead of asking the broker again.
     */
    private DiscoveryInfo mLastDiscoveryInfo = null;
    /**
     * Handle of the running check; non-null blocks new checks and suppresses replay on
     * registration.
     */
    private TaskComposer mTaskComposer = null;
    private Set<CompatibilityListener> mCompatibilityListeners = new ArraySet<>();

    /**
     * Only the MAC is known, so model and firmware come from bridge discovery in the assistance
     * step; results are delivered on the UI thread executor.
     */
    public void checkForUpdate(Context context, String macAddress) {
        LutLog.i(LOGGER_TAG, "checking status-update for system = " + macAddress);

        DiscoveryInfo discoveryInfo = new DiscoveryInfo();
        discoveryInfo.setMacAddress(macAddress);

        checkForUpdate(TaskComposer.UI_THREAD_EXECUTOR, context, discoveryInfo);
    }

    /**
     * Supplies model and firmware directly, which the assistance step uses as its cached details
     * when discovery yields no DiscoveryInfo.
     */
    public void checkForUpdate(Context context, @Nullable String bridgeModelNumberForInDevelopment,
            @Nullable String firmwareVersion) {
        DiscoveryInfo discoveryInfo = new DiscoveryInfo();
        discoveryInfo.setDeviceClass(bridgeModelNumberForInDevelopment);
        discoveryInfo.setFirmwareVersion(firmwareVersion);

        checkForUpdate(TaskComposer.UI_THREAD_EXECUTOR, context, discoveryInfo);
    }

    // Visible For Testing. Otherwise we would have preferred this method to be private
    @VisibleForTesting
    synchronized void checkForUpdate(Executor executor, final Context context,
            final DiscoveryInfo discoveryInfo) {
        // Each flag starts null (undecided) and is written from lambdas, which can only capture
        // effectively final locals, hence the holder. A flag still null reaches
        // CompatibilityResult as null, e.g. when the settings request fails before the version
        // step runs.
        final FinalableBoolean unauthorizedToUseBridge = new FinalableBoolean(null);
        final FinalableBoolean bridgeUpdateRequired = new FinalableBoolean(null);
        final FinalableBoolean appUpdateRequired = new FinalableBoolean(null);

        // A second call while a check runs returns at once without queuing; its caller only hears
        // the running check's notifications.
        if (mTaskComposer != null) {
            LutLog.d(LOGGER_TAG, "checkForUpdate() -> canceled: "
                    + "mTaskComposer is already executing a task");
            return;
        }

        // Clears the previous result, assistance info and last discovery so nothing from an
        // earlier bridge leaks into this check; mTaskComposer is already null here, so nothing is
        // cancelled.
        resetState();

        // The local copy lets the final callback tell whether mTaskComposer still refers to this
        // check or was replaced.
        final TaskComposer currentTaskComposer = new TaskComposer(
                new ClientSettingUpdateCallable(context, MAX_SUPPORTED_LEAP_MAJOR_VERSION));
        mTaskComposer = currentTaskComposer;

        mTaskComposer
                .followWith(false, (callables) -> {
                    return Collections.singletonList(TimedCallables.call(() -> {
                        // The first and only result of the settings request.
                        LeapClientSettingModel clientSettingsModel = (LeapClientSettingModel)callables.get(0);
                        Integer leapVersionMajor = clientSettingsModel.getClientMajorVersion();
                        Integer leapVersionMinor = clientSettingsModel.getClientMinorVersion();

                        // A missing version resets the stored LEAP version and fails the chain;
                        // the final callback then gets this exception and all three flags stay
                        // null.
                        if(leapVersionMinor == null || leapVersionMajor == null) {
                            KMMFeatureContext.INSTANCE.resetCurrentLeapVersion();
                            throw new InvalidObjectException("Compatibility checker received null client version");
                        }

                        LutLog.i(LOGGER_TAG, "LEAP_MAJOR_VERSION: " + leapVersionMajor);
                        LutLog.i(LOGGER_TAG, "LEAP_MINOR_VERSION: " + leapVersionMinor);

                        DradalorAnalytics
                                .setProfileAttribute(context.getString(R.string.analytics_profile_leap_major_version), leapVersionMajor.intValue());
                        DradalorAnalytics
                                .setProfileAttribute(context.getString(R.string.analytics_profile_leap_minor_version), leapVersionMinor.intValue());

                        LeapPermissionsModel permissions = clientSettingsModel.getPermissions();

                        // Missing permissions count as authorized; any role other than Admin marks
                        // the user unauthorized and resets the stored version.
                        if(permissions == null || permissions.getSessionRole() == SessionRoleEnum.Admin) {
                            unauthorizedToUseBridge.set(false);
                        } else {
                            KMMFeatureContext.INSTANCE.resetCurrentLeapVersion();
                            unauthorizedToUseBridge.set(true);
                        }

                        // Examples traced: 3.0 clears both update flags; 1.110 needs a bridge
                        // update; 2.115 needs neither; 4.0 or 0.5 needs an app update and aborts
                        // the chain with the exception below.
                        if(leapVersionMajor.intValue() == CompatibilityChecker.MAX_SUPPORTED_LEAP_MAJOR_VERSION) {
                            LutLog.i(LOGGER_TAG, "Requested major version match. Continuing connection");
                            bridgeUpdateRequired.set(false);
                            appUpdateRequired.set(false);
                        } else if (leapVersionMajor.intValue() == CompatibilityChecker.LEAP_MAJOR_VERSION
                                || leapVersionMajor.intValue() == CompatibilityChecker.LEAP_MAJOR_VERSION_FOR_BROKER_UPDATE_HACK) {
                            if (leapVersionMinor < CompatibilityChecker.LEAP_MINOR_VERSION) {
                                LutLog.i(LOGGER_TAG, "MINOR_VERSION_MISMATCH Power cycle bridge");
                                KMMFeatureContext.INSTANCE.resetCurrentLeapVersion();
                                bridgeUpdateRequired.set(true);
                            } else {
                                bridgeUpdateRequired.set(false);
                            }
                            appUpdateRequired.set(false);
                        } else {
                            LutLog.i(LOGGER_TAG, "Major version lower than requested, but not " +
                                "1. This should not currently happen. Throwing exception");
                            KMMFeatureContext.INSTANCE.resetCurrentLeapVersion();
                            appUpdateRequired.set(true);
                            bridgeUpdateRequired.set(false);
                            // No version string is returned, so the assistance step is skipped;
                            // the final callback still reports appUpdateRequired true from the
                            // flags set just above.
                            throw new IllegalArgumentException("App received unknown leap major version");
                        }

                        // Interim result, replaced by the final callback; registrants cannot see
                        // it in between because mTaskComposer is still set.
                        mCompatibilityResult = new CompatibilityResult();

                        /* Notify that no update is required
                               only if all flags are false
                         */
                        if(Boolean.FALSE.equals(bridgeUpdateRequired.get()) &&
                                Boolean.FALSE.equals(appUpdateRequired.get()) &&
                                Boolean.FALSE.equals(unauthorizedToUseBridge.get()) ) {

                            LutLog.i(LOGGER_TAG,"About to notify listener that no update required");
                            mCompatibilityResult.setUnauthorizedToUseBridge(unauthorizedToUseBridge.get());
                            mCompatibilityResult.setBridgeIncompatible(bridgeUpdateRequired.get());
                            mCompatibilityResult.setAppIncompatible(appUpdateRequired.get());

                            // With no stored LEAP server, success is announced only after a server
                            // read finishes, whether it succeeded or not, since a failure is just
                            // logged.
                            if(Server.loadLeap() == null) {
                                //Try to preload leap server to prevent errors on first launch
                                TaskComposer taskComposer = new TaskComposer(
                                        new ServerReadCallable(context));

                                taskComposer.execute((result, isException) -> {
                                    if (!CommonUtils.isNullOrEmpty(result)
                                            && isException && result.get(0) instanceof Exception) {
                                        Exception exception = (Exception) result.get(0);
                                        LutLog.e(LOGGER_TAG, "Exception while trying " +
                                                "to download server on first launch", exception);
                                    }

                                    compatibilityResultSuccess(leapVersionMajor.intValue(), leapVersionMinor.intValue());
                                }, executor);
                            } else {
                                compatibilityResultSuccess(leapVersionMajor.intValue(), leapVersionMinor.intValue());
                            }
                        }
                        // Returned even when the bridge needs an update or the user is
                        // unauthorized, so the assistance check can still run; e.g. 1 and 100
                        // become the string compared in the next step.
                        return VersionComparator.versionStringFromInts(leapVersionMajor.intValue(), leapVersionMinor.intValue());
                    }));
                }
                , executor)
                .followWith(false, (leapVersionsList) -> {

                    List<TaskComposer> callables;
                    LutLog.i(LOGGER_TAG,"Going to check if assistance is required");

                    VersionComparator comparator = new VersionComparator();

                    // leapVersionsList.get(0) is the version string returned by the previous step.
                    boolean isMinorVersionLow = comparator.compare
                            ((String)leapVersionsList.get(0),LEAP_VERSION_NO_WORKAROUND_REQUIRED) < 0;

                    if(isMinorVersionLow) {
                        LutLog.i(LOGGER_TAG,"Assistance might be required");
                        TaskComposer taskToCheckIfWorkaroundRequired = getTaskToCheckIfWorkaroundRequired(context, discoveryInfo);
                        callables = Collections.singletonList(taskToCheckIfWorkaroundRequired);
                    } else {
                        // An empty follow-up list skips the assistance lookup.
                        callables = Collections.emptyList();
                    }

                    return callables;
                }).execute((params, isException) -> {
                    /**
                     * Handle execution of Compatibility Task
                     */

                    Exception exception = null;
                    // An exception from any earlier step arrives here as the first parameter with
                    // isException set.
                    if (!CommonUtils.isNullOrEmpty(params)) {
                        if (isException) {
                            exception = (Exception) params.get(0);
                        } else {
                            // if there is no exception, the only parameter should be the assistance
                            // info, which could be null if no assistance exists or assistance was
                            // not needed
                            mAssistanceInfo = (String) params.get(0);
                        }
                    }

                    /**
                     * Handle LeapExceptions related to compatibility.
                     */
                    if (exception instanceof LeapExceptionModel) {
                        LeapExceptionModel leapException = (LeapExceptionModel) exception;
                        // Any LEAP error invalidates the stored version, not just the
                        // major-version case handled next.
                        KMMFeatureContext.INSTANCE.resetCurrentLeapVersion();

                        // The bridge refused the requested major version, which means the app is
                        // too old, so the app flag wins over the bridge flag.
                        if (leapException.getErrorCode() ==
                            ClientSettingsExceptionTypeNameEnum.MajorVersionTooLow.getValue()) {
                            // Case MAJOR version requested was not met
                            LutLog.e(LOGGER_TAG,
                                    "we have requested an unsupported leap version we need to " +
                                    "update the app");
                            appUpdateRequired.set(true);
                            bridgeUpdateRequired.set(false);
                        }
                    }

                    //A cancelled check discards its results
                    if (!(exception instanceof CancellationException)) {

                        // A fresh object, so listeners holding the interim result are not changed
                        // under them; assistance is required exactly when mAssistanceInfo is
                        // non-empty.
                        mCompatibilityResult = new CompatibilityResult();

                        mCompatibilityResult.setAssistanceRequiredForBridgeUpdate(
                                !CommonUtils.isNullOrEmpty(mAssistanceInfo));
                        mCompatibilityResult.setAppIncompatible(appUpdateRequired.get());
                        mCompatibilityResult.setBridgeIncompatible(bridgeUpdateRequired.get());
                        mCompatibilityResult.setUnauthorizedToUseBridge(unauthorizedToUseBridge.get());

                        LutLog.i(LOGGER_TAG,"about to notify listeners");
                        LutLog.i(LOGGER_TAG,"AssistanceInfo Found " + mAssistanceInfo);
                        LutLog.i(LOGGER_TAG,"ASSISTANCE REQUIRED " +
                                mCompatibilityResult.isAssistanceRequiredForBridgeUpdate());
                        LutLog.i(LOGGER_TAG,"APP UPDATE REQUIRED " +
                                mCompatibilityResult.isAppIncompatible() );
                        LutLog.i(LOGGER_TAG,"BRIDGE UPDATE REQUIRED " +
                                mCompatibilityResult.isBridgeIncompatible() );
                        LutLog.i(LOGGER_TAG,"USER UNAUTHORIZED TO USE BRIDGE "
                            + mCompatibilityResult.isUnauthorizedToUseBridge());

                        // Iterating a copy lets a listener register or unregister from inside its
                        // callback without breaking the loop.
                        List<CompatibilityListener> copyCompatibilityListeners
                            = new ArrayList<>(mCompatibilityListeners);

                        for (CompatibilityListener subscriber : copyCompatibilityListeners) {
                            subscriber.onCompatibilityResultReceived(mCompatibilityResult);
                        }

                    }

                    // Runs for cancelled checks as well. Until this point new checks are refused
                    // and registrations get no replay. A handle that a later check replaced is kept.
                    if (mTaskComposer == currentTaskComposer) {
                        mTaskComposer = null;
                    }
                },
                executor);
    }

    /**
     * Only INSTANCE exists; callers obtain it through getInstance.
     */
    private CompatibilityChecker() {
    }

    /**
     * Called from the version step only when no update is needed and the user is authorized: it
     * stores the version, runs the version-change check, then tells each listener, iterating a
     * copy of the set.
     */
    private void compatibilityResultSuccess(int leapVersionMajor, int leapVersionMinor) {

        KMMFeatureContext.INSTANCE.updateCurrentLeapVersion(leapVersionMajor, leapVersionMinor);
        LeapVersionChecker.checkForLeapVersionChanges(leapVersionMajor, leapVersionMinor);

        List<CompatibilityListener> copyCompatibilityListeners
                = new ArrayList<>(mCompatibilityListeners);

        for (CompatibilityListener subscriber : copyCompatibilityListeners) {
            subscriber.onCompatibilitySuccess();
        }
    }

    /**
     * Blocks the calling thread until discovery reports a device or a summary completes the future
     * with null; only the NoDevicesFound and UnsupportedDeviceFound summaries do the latter.
     */
    private DiscoveryInfo findBridge(Context context, String macAddress)
            throws InterruptedException, ExecutionException {
        @SuppressWarnings("unchecked")
        IDeviceFinder<DiscoveryInfo> deviceFinder = DeviceFinderFactory.makeFinder(context, DeviceUtils.getSupportedDiscoveryFilter());
        DiscoveryInfo discoveryInfo = new DiscoveryInfo();
        discoveryInfo.setMacAddress(macAddress);
        final SettableFuture<DiscoveryInfo> discoveryInfoFuture = SettableFuture.create();
        deviceFinder.setOnDiscoveryStatusListener(new DeviceFinderStatusListener<DiscoveryInfo>() {
            @Override
            public void onDiscovery(@NonNull String devId,
                                    @NonNull DiscoveryInfo discoveryResult) {
                // Only the first set completes a SettableFuture, so later discoveries are ignored.
                discoveryInfoFuture.set(discoveryResult);
            }

            @Override
            public void onDiscoveryConcluded(@NonNull DiscoverySummaryEnum summary,
                    @NonNull Map<String, DiscoveryInfo> discoveryResultsMap) {

                switch (summary) {
                    case NoDevicesFound:
                    case UnsupportedDeviceFound:
                        discoveryInfoFuture.set(null); // make sure we do not continue waiting
                        break;
                    default:
                        break;
                }
            }

        });
        deviceFinder.startDiscovery(discoveryInfo);

        return discoveryInfoFuture.get();
    }

    /**
     * Wraps findBridge as the first step of the assistance task; an empty MAC throws, and a failed
     * wait is logged and yields null, so the next step falls back to the cached discovery details.
     */
    private TimedCallable<DiscoveryInfo> getBridgeDetailsCallable(Context context, String macAddress) {
        return new TimedCallable<DiscoveryInfo>(){

            @Override
            public int getTimeout() {
                return 0;
            }

            @Override
            public void setParams(List params) {
                // nothing to do here
            }

            @Override
            @Nullable
            public DiscoveryInfo call() {
                DiscoveryInfo discoveryInfo = null;
                if (CommonUtils.isNullOrEmpty(macAddress)) {
                    throw new IllegalArgumentException("getBridgeDetailsCallable could" +
                            " not run due to null or empty mac address.");
                }

                try {
                    discoveryInfo = findBridge(context, macAddress);
                } catch (InterruptedException | ExecutionException ex) {
                    Thread.currentThread().interrupt();
                    LutLog.e(LOGGER_TAG, ex.getMessage(), ex);
                    discoveryInfo = null;
                }

                return discoveryInfo;
            }
        };
    }

    public static CompatibilityChecker getInstance() {
        return INSTANCE;
    }

    /**
     * Two steps: discover the bridge by MAC, then either return the cached assistance string or
     * ask BridgeFWUpdateAssistanceCallable for the given model and firmware; the result becomes
     * the final callback's parameter.
     */
    private TaskComposer getTaskToCheckIfWorkaroundRequired(Context context,
            DiscoveryInfo originalDiscoveryInfo) {
        TaskComposer taskToCheckIfWorkaroundRequired = new TaskComposer()
                .followWith(false, getBridgeDetailsCallable(context,
                        originalDiscoveryInfo.getMacAddress()))
                .followWith(false, (list) -> {
                    List<TimedCallable> callables;

                    /**
                     * If we were able to connect to the bridge use refreshed Discovery Information.
                     * If not, we use the cached details.
                     */
                    DiscoveryInfo discoveryInfo = originalDiscoveryInfo;
                    if (!CommonUtils.isNullOrEmpty(list)
                            && list.get(0) instanceof DiscoveryInfo) {
                        discoveryInfo = (DiscoveryInfo) list.get(0);
                    }

                    // Same device class and firmware as the last scheduled lookup means the
                    // earlier answer still applies, so mAssistanceInfo is returned without
                    // contacting the broker.
                    if (mLastDiscoveryInfo != null && hasSameDeviceInfo(mLastDiscoveryInfo,
                            discoveryInfo)) {
                        // No need to re-connect to the broker again
                        callables = Collections.singletonList(TimedCallables.forResult(mAssistanceInfo));
                    } else {
                        String firmwareVersion = discoveryInfo.getFirmwareVersion();
                        String modelNumber = discoveryInfo.getDeviceClass();
                        // Recorded when the lookup is scheduled, before it has produced an answer.
                        mLastDiscoveryInfo = discoveryInfo;
                        callables = Collections
                                .singletonList(new BridgeFWUpdateAssistanceCallable(modelNumber,
                                        firmwareVersion));
                    }
                    return callables;
                });
        return taskToCheckIfWorkaroundRequired;
    }

    /**
     * Only device class and firmware are compared, MAC is ignored: same model with firmware 1.0
     * versus 1.1 gives false.
     */
    private boolean hasSameDeviceInfo(DiscoveryInfo d1, DiscoveryInfo d2) {
        boolean flag = true;

        flag = flag && CommonUtils
                .safeEquals(d1.getDeviceClass(), d2.getDeviceClass());
        flag = flag && CommonUtils
                .safeEquals(d1.getFirmwareVersion(), d2.getFirmwareVersion());

        return flag;
    }

    /**
     * Null until a check finishes with an assistance string; every new check clears it first.
     */
    @Nullable
    public String getAssistanceInfo() {
        return mAssistanceInfo;
    }

    //Notify a newly registered subscriber of the last compatibility result
    private void notifySubscriber(CompatibilityListener subscriber) {
        LutLog.i(LOGGER_TAG, "notifySubscriber");
        subscriber.onCompatibilityResultReceived(mCompatibilityResult);
    }

    /**
     * Replays the last result only when one exists and no check is running; during a check the new
     * listener waits for the live notification. Registering the same listener again triggers
     * another replay.
     */
    public synchronized void registerForStatusUpdates(CompatibilityListener compatibilityListener) {
        mCompatibilityListeners.add(compatibilityListener);

        if(mCompatibilityResult != null && mTaskComposer == null) {
            notifySubscriber(compatibilityListener);
        }
    }

    /**
     * Also cancels a running check; its final callback then sees a CancellationException, so it
     * notifies no listeners.
     */
    public void resetState() {
        mCompatibilityResult = null;
        mLastDiscoveryInfo = null;
        mAssistanceInfo = null;

        if(mTaskComposer != null) {
            mTaskComposer.cancel();
            mTaskComposer = null;
        }
    }

    /**
     * The log is written only if the listener was registered.
     */
    public synchronized void unregisterFromStatusUpdates(CompatibilityListener compatibilityListener) {
        if(mCompatibilityListeners.remove(compatibilityListener)) {
            LutLog.i(LOGGER_TAG, "unregistered From StatusUpdates");
        }
    }

    /**
     * onCompatibilityResultReceived fires for every check that was not cancelled and on replay;
     * onCompatibilitySuccess fires only when all three flags came out false.
     */
    public interface CompatibilityListener {
        void onCompatibilityResultReceived(CompatibilityResult compatibilityResult);
        void onCompatibilitySuccess();
    }

    /**
     * Mutable tri-state holder (null, true, false) shared between the chain's lambdas.
     */
    private static class FinalableBoolean {
        private Boolean value;

        public FinalableBoolean(@Nullable Boolean value) {
            this.value = value;
        }

        @Nullable
        public Boolean get() {
            return value;
        }

        public void set(@Nullable Boolean value) {
            this.value = value;
        }
    }
}
