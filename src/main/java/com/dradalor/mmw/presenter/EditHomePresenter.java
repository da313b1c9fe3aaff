/*
 * Drives the screen for renaming the default home and removing its bridge association, holding
 * that system and its starting name from start() onward. Renames are validated in a fixed order
 * before a HomeNameUpdateCallable runs, and a refreshed name from HomeReadAndUpdateCallable
 * becomes the new baseline for comparison. Removal disconnects the device, runs a
 * BridgeAccountRevoker whose listener may ask the user to confirm (with a shared-access check for
 * remote accounts), and on success polls the cloud until the system disappears. Every cancel or
 * error path reconnects the device. start() must run before any other call, because it sets the
 * view, system and handler.
 */
package com.dradalor.mmw.presenter;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.dradalor.cloudthings.CloudError;
import com.dradalor.cloudthings.cygnusIot.CygnusIotCloudApiFactory;
import com.dradalor.cloudthings.designTime.DesignTimeCloudApiFactory;
import com.dradalor.cloudthings.designTime.datamodels.AccessResponseModel;
import com.dradalor.cloudthings.environment.EnvironmentEngine;
import com.dradalor.logginglib.LutLog;
import com.dradalor.mmw.R;
import com.dradalor.mmw.appmanager.SessionManager;
import com.dradalor.mmw.appmanager.authstore.IAuthStore;
import com.dradalor.mmw.appmanager.authstore.ResultContainer;
import com.dradalor.mmw.appmanager.session.ISession;
import com.dradalor.mmw.business.callables.HomeNameUpdateCallable;
import com.dradalor.mmw.business.callables.HomeReadAndUpdateCallable;
import com.dradalor.mmw.business.manager.featuremanager.FeatureEngine;
import com.dradalor.mmw.communication.bridgesetup.callables.BridgeAssociationInfoReadCallable;
import com.dradalor.mmw.communication.helper.BridgeAssociationInfoHelper;
import com.dradalor.mmw.communication.integration.BridgeAccountRevoker;
import com.dradalor.mmw.datastore.dao.generated.Project;
import com.dradalor.mmw.exception.RemoteAppAccountWipeException;
import com.dradalor.mmw.helper.AppHelper;
import com.dradalor.mmw.helper.MultiHomeHelper;
import com.dradalor.mmw.helper.ProductHelper;
import com.dradalor.mmw.helper.UserHelper;
import com.dradalor.mmw.helper.Validator;
import com.dradalor.mmw.interfaces.viewpresentercontract.EditHomeContract;
import com.dradalor.model.interfaces.IConnectable;
import com.dradalor.model.interfaces.ISystemStore;
import com.dradalor.unifiedbackend.io.UserRole;
import com.dradalor.sharedutils.CommonUtils;
import com.dradalor.sharedutils.helper.Either;
import com.dradalor.sharedutils.integrations.enums.IntegrationTypeEnum;
import com.dradalor.sharedutils.integrations.interfaces.IRevocationStatusListener;
import com.dradalor.sharedutils.integrations.interfaces.IRevoker;
import com.dradalor.taskframework.TaskComposer;
import com.dradalor.taskframework.interfaces.OnCompleteListener;
import com.dradalor.taskframework.interfaces.TimedCallable;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.Executor;

public class EditHomePresenter implements EditHomeContract.Presenter {
    private static final String LOGGER_TAG = "EditHomePresenter";
    /**
     * Disconnected while a revocation runs and reconnected on every cancel or error path.
     */
    private final ConnectivityViewModel mConnectivityViewModel;
    private IConnectable mSystem;
    /**
     * Held weakly so pending task callbacks do not keep a closed screen alive; callbacks that
     * check it return early once it is cleared.
     */
    private WeakReference<EditHomeContract.View> mView;
    /**
     * Baseline for deciding whether the user changed the name; set in initPresenter and replaced
     * after each successful home refresh.
     */
    private String mOriginalHomeName;
    /**
     * Created in start() on the calling thread and handed to the revoker, so removeAssociation
     * depends on start() having run.
     */
    private Handler mHandler;

    public EditHomePresenter(ConnectivityViewModel connectivityViewModel) {
        mConnectivityViewModel = connectivityViewModel;
    }

    private void fetchHomeNames() {
        LutLog.d(LOGGER_TAG, "Fetching home names.");
        fetchHomeNames(TaskComposer.UI_THREAD_EXECUTOR);
    }

    /**
     * Back navigation does not simply leave: it goes through validation and saving, and the screen
     * only finishes once the name is unchanged or saved.
     */
    public void backPressed(final String homeName) {
        verifyAndSaveNewHomeName(homeName, TaskComposer.UI_THREAD_EXECUTOR);
    }

    /**
     * Stops the revocation and reconnects the device that removeAssociation disconnected, so a
     * cancelled removal leaves connectivity as it was.
     */
    @VisibleForTesting
    protected void cancelRevoker(@NonNull IRevoker revoker) {
        revoker.cancel();
        mConnectivityViewModel.connectDevice();
    }

    /**
     * Builds the callbacks for one revocation; the revoker is captured so dialog cancel buttons
     * can stop that same run.
     */
    @VisibleForTesting
    IRevocationStatusListener getRevocationStatusListener(IRevoker revoker) {
        return new IRevocationStatusListener() {
            @Override
            public void onRevocationComplete(@Nullable Exception e) {
                final EditHomeContract.View view = mView.get();

                if (view == null) {
                    return;
                }

                // A failed revocation restores connectivity and hides progress before choosing the
                // message, so the screen is usable again whichever error text is shown.
                if (e != null) {
                    view.hideProgressDialog();
                    mConnectivityViewModel.connectDevice();
                    if (e instanceof RemoteAppAccountWipeException) {
                        view.showRevocationError(e, R.string.alert_message_remote_bridge_not_removed);
                    } else {
                        view.showError(mView.get().getContext().getString(R.string.alert_message_bridge_not_discovered));
                    }
                } else {
                    // Success hands over to performCleanup with a 5000 ms poll delay, which gives
                    // that task a timeout value of 10000 + 6 * 5000 = 40000.
                    performCleanup(view, TaskComposer.UI_THREAD_EXECUTOR, 5000);
                }
            }

            @Override
            public void waitingForConfirmation(@NonNull IntegrationTypeEnum type, @Nullable DialogInterface.OnClickListener onClickListener) {
                if (mView.get() == null) {
                    return;
                }

                final EditHomeContract.View view = mView.get();
                final Context context = view.getContext();

                // Integration types other than REMOTE and LOCAL get no prompt here.
                switch (type) {
                    case REMOTE:
                        // For a remote account, confirming does not revoke at once: it first runs
                        // the shared-access check in showRemoveAccountPopup; declining cancels the
                        // revoker.
                        view.showDialog(R.string.alert_message_remote_bridge_remove_permission,
                                (dialog, which) -> {
                                    final UserHelper containerHelper = new UserHelper();
                                    showRemoveAccountPopup(containerHelper, view, context, dialog, which, onClickListener, revoker);
                                },
                                (dialog, which) -> cancelRevoker(revoker));
                        break;
                    // For a local account, a cancellable progress dialog is shown while the
                    // revoker waits; cancelling it stops the revoker.
                    case LOCAL:
                        view.showProgressDialog(context.getString(R.string.info_keypad_bridge_install_step_three),
                                dialog -> cancelRevoker(revoker));
                        break;
                }
            }
        };
    }

    @VisibleForTesting
    void initPresenter(final EditHomeContract.View view) {
        mView = new WeakReference<>(view);
        // Fails fast with a NullPointerException if there is no default system, since every later
        // step reads mSystem.
        mSystem = Objects.requireNonNull(AppHelper.getDefaultSystem());
        mOriginalHomeName = mSystem.getName();
    }

    /**
     * Returns true as soon as any entry carries a non-empty access id; an empty list gives false.
     */
    @VisibleForTesting
    public boolean isHomeShared(final List<AccessResponseModel> ownerAccessList) {
        boolean isShared = false;
        for (AccessResponseModel accessResponseModel : ownerAccessList) {
            if (CommonUtils.isNotNullOrEmpty(accessResponseModel.getAccessId())) {
                isShared = true;
                break;
            }
        }
        return isShared;
    }

    /**
     * Forgets the removed system locally and then waits for the cloud list to stop reporting it,
     * on a timed background task.
     */
    @VisibleForTesting
    public void performCleanup(final EditHomeContract.View view, final Executor executor, final int delay) {
        view.showProgressDialog(view.getContext().getString(R.string.progress_message_text_removing_connection), null);
        final TaskComposer taskComposer = new TaskComposer(new TimedCallable<Object>() {
            @Override
            public int getTimeout() {
                // The budget grows with the poll delay: 10000 plus six delays.
                return 10000 + 6 * delay;
            }

            @SuppressWarnings("BusyWait") // Consider replacing this polling call with a better event driven mechanism
            @Override
            public Object call() throws Exception {
                Context appContext = view.getContext().getApplicationContext();
                IAuthStore authStore = SessionManager.getInstance().getSession().getAuthStore();
                ISystemStore systemStore = SessionManager.getInstance().getSession().getSystemStore();

                // Clears the cached systems and the default selection first, so nothing on the app
                // side still points at the removed home while polling runs.
                AppHelper.resetSystemCache(appContext);
                systemStore.setDefaultSystem(null);
                // Blocks this background thread until the auth store yields the access token.
                String accessToken = authStore.getAccessToken().blockingGet().get();
                // With a token, each pass sleeps for delay ms, refreshes the homes from the cloud,
                // then checks again, repeating while the session still lists the system id;
                // without a token the system is deleted from the local store.
                if (accessToken != null) {
                    do {
                        Thread.sleep(delay);
                        new HomeReadAndUpdateCallable(appContext, accessToken, systemStore).call();
                    } while (SessionManager.getInstance().containsSystemWithId(mSystem.getId()));
                } else {
                    systemStore.deleteSystem(mSystem.getId());
                }
                return null;
            }

            @Override
            public void setParams(List params) {

            }
        });
        // Runs whether or not the task failed or timed out, so the screen always leaves the
        // progress state and reports removal as done.
        taskComposer.execute((results, error) -> {
            view.hideProgressDialog();
            view.removeAssociationCompleted();
        }, executor);
    }

    @Override
    public void removeAssociation() {
        LutLog.d(LOGGER_TAG, "removing association");
        mView.get().showProgressDialog(mView.get().getContext().getString(R.string.progress_message_connecting_bridge), null);
        // The session type is passed to the revoker with the system's last known IP and id.
        UserRole userMode = SessionManager.getInstance().getSession().getSessionType();
        IRevoker revoker = new BridgeAccountRevoker(mView.get().getContext(), mSystem.getLastKnownIp(), mSystem.getId(), null, userMode, mHandler);
        // Disconnected before revoke so the revoker can work with the bridge; each error and
        // cancel path reconnects it.
        mConnectivityViewModel.disconnectDevice();
        revoker.revoke(getRevocationStatusListener(revoker));
    }

    /**
     * Before a remote account is removed, warns the user when other people still have access to
     * this home, then forwards the original confirmation to the revoker.
     */
    public void showRemoveAccountPopup(UserHelper containerHelper, EditHomeContract.View view, Context context,
                                       DialogInterface dialog, int which, DialogInterface.OnClickListener onClickListener,
                                       IRevoker revoker) {
        // With the feature off, the check is skipped and removal proceeds straight to the progress
        // dialog.
        if (FeatureEngine.INSTANCE.shareSystemAccessProAuth().isEnabled()){
            // The shared-places lookup is keyed by a thing-name path built from the default
            // system's v2 id.
            String thingNameV2 = "/thing_name/" + Objects.requireNonNull(AppHelper.getDefaultSystem()).getIdv2();
            Either<CloudError, List<AccessResponseModel>> accessResponse = containerHelper.triggerGetUserListOfSharedPlaces(thingNameV2,
                    DesignTimeCloudApiFactory.buildCommunicator(EnvironmentEngine.INSTANCE.getDigitalTwin().getBaseURL()),
                    CygnusIotCloudApiFactory.buildCommunicator(EnvironmentEngine.INSTANCE.getIotService().getBaseURL()));
            if (accessResponse instanceof Either.Right) {
                List<AccessResponseModel> rightResponse = ((Either.Right<List<AccessResponseModel>>) accessResponse).getB();
                // Only warns when more than one entry exists and at least one carries an access
                // id; a list of one entry counts as not shared.
                if (rightResponse.size() > 1 && isHomeShared(rightResponse)) {
                    view.showRemoveAnywayDialog(R.string.alert_message_remote_bridge_remove_without_removing_shared_access_permission,
                            (dialog1, which1) -> showRemoveConnectionProgressDialog(view, context, dialog1, which1, onClickListener),
                            (dialog1, which1) -> cancelRevoker(revoker));
                    return;
                }
            } else{
                // If the lookup failed, sharing cannot be ruled out, so a variant of the warning
                // is shown; confirming still removes and declining cancels the revoker.
                view.showRemoveAnywayDialog(R.string.alert_message_remote_bridge_remove_without_removing_shared_access_error_permission,
                        (dialog1, which1) -> showRemoveConnectionProgressDialog(view, context, dialog1, which1, onClickListener),
                        (dialog1, which1) ->  cancelRevoker(revoker));
                return;
            }
        }
        // Reached when the feature is off or the home is not shared; it continues with the dialog
        // and button that were originally pressed.
        showRemoveConnectionProgressDialog(view, context, dialog, which, onClickListener);
    }

    /**
     * Shows removal progress and passes the user's choice on to the revoker's click listener,
     * which must not be null.
     */
    @VisibleForTesting
    public void showRemoveConnectionProgressDialog(EditHomeContract.View view, Context context, DialogInterface dialog,
                                                   int which, DialogInterface.OnClickListener onClickListener) {
        view.showProgressDialog(context.getString(R.string.progress_message_text_removing_connection), null);
        Objects.requireNonNull(onClickListener).onClick(dialog, which);
    }

    /**
     * Sets up the screen: shows the stored name at once, then decides, by association state or
     * session type, whether to refresh names from the cloud.
     */
    @Override
    public void start(EditHomeContract.View view) {
        initPresenter(view);
        mHandler = new Handler();

        mView.get().updateHomeName(mOriginalHomeName);

        // The association read blocks for the access token and throws if it is null; only a
        // SignedIn result goes on to refresh the home names.
        if (mSystem.shouldTryAssociation()) {
            mView.get().setHomeNameLoading(true);
            Executor executor = TaskComposer.UI_THREAD_EXECUTOR;
            Context context = mView.get().getContext();
            String oAuthToken = Objects.requireNonNull(SessionManager.getInstance().getSession().getAuthStore().getAccessToken().blockingGet().get());
            IConnectable currentSystem = mSystem;
            BridgeAssociationInfoReadCallable readCallable = new BridgeAssociationInfoReadCallable(context, oAuthToken, currentSystem);
            TaskComposer taskComposer = new TaskComposer(readCallable);
            // This callback runs on BACKGROUND_EXECUTOR, so the loading reset below is posted to
            // the UI executor and checks that the view still exists.
            taskComposer.execute((results, error) -> {
                if (!error) {
                    BridgeAssociationInfoHelper.AccountInfoEnum accountInfo = (BridgeAssociationInfoHelper.AccountInfoEnum) results.get(0);
                    // Any state other than SignedIn, or a failed read, just clears the loading
                    // indicator.
                    switch (accountInfo) {
                        case SignedIn:
                            fetchHomeNames();
                            return;
                    }
                }
                // The SignedIn case returns above, because the home refresh listener clears
                // loading itself.
                executor.execute(() -> {
                    EditHomeContract.View currentView = mView.get();
                    if (currentView != null) {
                        currentView.setHomeNameLoading(false);
                    }
                });
            }, TaskComposer.BACKGROUND_EXECUTOR);
        } else {
            // Without association, customers refresh names while pro contractors lose the remove
            // section and the system name; other session types only lose the remove section.
            switch (SessionManager.getInstance().getSession().getSessionType()) {
                case CUSTOMER:
                    fetchHomeNames();
                    mView.get().setHomeNameLoading(true);
                    break;
                case PRO_CONTRACTOR:
                    mView.get().hideRemoveHomeSection();
                    mView.get().showSystemName(false);
                    break;
                default:
                    mView.get().hideRemoveHomeSection();
                    break;
            }
        }

        // Runs for every branch using the stored system, and runs again after a successful name
        // refresh.
        updateSystemType(mView.get().getContext(), view, mSystem);
    }

    /**
     * Shows the product's display name when known, otherwise the raw type string, and hides the
     * field when both are missing.
     */
    @VisibleForTesting
    public void updateSystemType(Context context, EditHomeContract.View view, IConnectable system) {
        ProductHelper.ProductType productType = getProductTypeOrCurrent(system);
        if (productType != null) {
            view.updateSystemType(context.getString(productType.getProductNameRes()));
            view.showSystemType(true);
        } else if (!CommonUtils.isNullOrEmpty(system.getType())) {
            view.updateSystemType(system.getType());
            view.showSystemType(true);
        } else {
            view.showSystemType(false);
        }
    }

    /**
     * Falls back to the product type of the loaded Project when the system has none; the result
     * may still be null.
     */
    @VisibleForTesting
    public ProductHelper.ProductType getProductTypeOrCurrent(IConnectable system) {
        ProductHelper productHelper = ProductHelper.INSTANCE;
        ProductHelper.ProductType productType = productHelper.getProductType(system);
        if (productType == null) {
            // The fallback is only tried when the system itself yields no product type.
            productType = productHelper.getProductType(Project.load());
        }
        return productType;
    }

    /**
     * Checks are ordered: an unchanged name closes without saving, then uniqueness, then
     * voice-name validity; only a name passing all three is saved.
     */
    void verifyAndSaveNewHomeName(final String updatedName, Executor executor) {
        if (CommonUtils.safeEquals(mOriginalHomeName, updatedName)) {
            LutLog.d(LOGGER_TAG, "Original and input name is same.");
            mView.get().finishActivity();
        } else if (!MultiHomeHelper.getInstance().isNameUnique(updatedName, false)) {
            mView.get().showError(String.format(mView.get().getContext().getString(R.string.multiple_devices_same_name_alert), updatedName));
        } else if (!Validator.validateForVoice(updatedName)) {
            mView.get().showError(mView.get().getContext().getString(R.string.alert_message_invalid_home_kit_object));
        } else {
            // The progress dialog is hidden by the completion listener.
            mView.get().showProgressDialog(mView.get().getContext().getString(R.string.progress_saving_changes), null);
            new TaskComposer(new HomeNameUpdateCallable(mSystem.getId(), updatedName))
                    .execute(getHomeNameUpdateCompleteLisener(), executor);
        }
    }

    /**
     * Closes the screen only when the task succeeded and its first result is true; otherwise it
     * shows the original name again with an error.
     */
    @VisibleForTesting
        OnCompleteListener getHomeNameUpdateCompleteLisener() {
        return (results, error) -> {
            final EditHomeContract.View view = mView.get();
            if (view == null) {
                return;
            }

            view.hideProgressDialog();

            // If error is true the cast is skipped, so a failed task never needs a result list.
            boolean updateSuccessful = (!error && (boolean) results.get(0));
            if (updateSuccessful) {
                view.finishActivity();
            } else {
                view.updateHomeName(mOriginalHomeName);
                view.showError(mView.get().getContext().getString(R.string.err_friendly_name_update_failed));
            }
        };
    }

    /**
     * Refreshes the homes from the cloud with the session's token; with a null or empty token no
     * task is started.
     */
    void fetchHomeNames(Executor executor) {
        ISession session = SessionManager.getInstance().getSession();
        IAuthStore authStore = session.getAuthStore();
        // Blocks the calling thread until the token is available.
        String oAuthToken = authStore.getAccessToken().blockingGet().get();

        if (!CommonUtils.isNullOrEmpty(oAuthToken)) {
            Context context = mView.get().getContext();
            Executor uiExecutor = TaskComposer.UI_THREAD_EXECUTOR;
            String mOAuthToken = Objects.requireNonNull(oAuthToken);
            ISystemStore systemStore = session.getSystemStore();
            HomeReadAndUpdateCallable homeReadAndUpdate = new HomeReadAndUpdateCallable(context, mOAuthToken, systemStore);
            new TaskComposer(homeReadAndUpdate).execute(getHomeReadAndUpdateCompleteLisener(), executor);
        }
    }

    /**
     * On success, takes mSystem's current name as both the displayed name and the new comparison
     * baseline, so a later back press compares against the refreshed value.
     */
    @VisibleForTesting
    OnCompleteListener getHomeReadAndUpdateCompleteLisener() {
        return (results, error) -> {
            EditHomeContract.View view = mView.get();
            if (view == null) {
                LutLog.e(LOGGER_TAG, "View is unavailable to listen updates.");
                return;
            }
            Context context = view.getContext();

            // Loading ends whether the refresh failed or not.
            view.setHomeNameLoading(false);

            if (error) {
                view.showError(view.getContext().getString(R.string.err_associated_bridges_failure));
            } else {
                IConnectable mISystem = mSystem;
                String homeName = mISystem.getName();
                mOriginalHomeName = homeName;
                view.updateHomeName(homeName);
                updateSystemType(context, view, mSystem);
            }
        };
    }
}
