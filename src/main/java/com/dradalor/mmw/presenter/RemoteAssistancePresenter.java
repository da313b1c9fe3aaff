/*
 * Shows a one-time remote assistance code for the default system and shares it with an installer
 * by text or email. On start, the presenter loads the first project contact into the view. It then
 * reads any existing code from the server and generates a fresh one when the read returns none.
 * Each network call runs as a TaskComposer task whose completion listener runs on the UI thread
 * executor and passes its result to handleOTPResponse. That method stores the code and its
 * formatted expiry time and date, then pushes them to the view; getSharableMessage later reads
 * those same fields.
 */
package com.dradalor.mmw.presenter;

import android.content.Context;
import android.text.Html;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.annotation.VisibleForTesting;

import com.dradalor.cloudthings.environment.EnvironmentEngine;
import com.dradalor.cloudthings.models.RemoteAccessCodeModel;
import com.dradalor.mmw.R;
import com.dradalor.mmw.appmanager.SessionManager;
import com.dradalor.mmw.business.callables.OTPReadCallable;
import com.dradalor.mmw.common.utils.Utils;
import com.dradalor.mmw.communication.DeviceLoginCommunicatorManager;
import com.dradalor.mmw.datastore.dao.generated.ContractorInfo;
import com.dradalor.mmw.datastore.dao.generated.Project;
import com.dradalor.mmw.helper.AppHelper;
import com.dradalor.mmw.interfaces.viewpresentercontract.RemoteAssistanceContract;
import com.dradalor.sharedutils.CommonUtils;
import com.dradalor.taskframework.TaskComposer;
import com.dradalor.taskframework.interfaces.OnCompleteListener;
import com.dradalor.taskframework.interfaces.TimedCallable;

import java.lang.ref.WeakReference;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class RemoteAssistancePresenter implements RemoteAssistanceContract.Presenter {

    private static final String LOGGER_TAG = RemoteAssistancePresenter.class.getSimpleName();

    /**
     * Path and query prefix that getDeepLink puts after the device-login auth endpoint; since it
     * ends with "otp=", the current code appended after it becomes the query value.
     */
    private final String DEEP_LINK_URL = "/api/v1/deeplink?redirect_to=lutroncaseta://remoteaccess?otp=";
    /**
     * Held weakly so the presenter does not keep the view alive; get() can return null once the
     * view is gone, which is why most callbacks check it first.
     */
    private final WeakReference<RemoteAssistanceContract.View> mView;
    private final String mMacAddress;
    private final String mAccessToken;
    /**
     * The unclaimed code from the last response, or null after a revoke, a null response or a
     * claimed code; newCodeClicked uses its emptiness to decide whether to ask for confirmation.
     */
    private String mCode = null;
    /**
     * Expiry date and time strings written by handleOTPResponse; both stay null until the first
     * non-null response and are reused in the shared message.
     */
    private String mFormatedDate;
    private String mFormatedTime;
    public boolean mIsSharingEnabledWithoutCloud;
    /**
     * First contact of the current project, set in start only when a contractor is expected and
     * contacts exist; both installer click handlers read it, so they rely on start having set it.
     */
    private ContractorInfo mContractorInfo;

    public RemoteAssistancePresenter(@NonNull final RemoteAssistanceContract.View view) {
        mView = new WeakReference<>(view);
        mMacAddress = AppHelper.getDefaultSystem().getId();
        // Reads the access token once, blocking until the auth store's value is available; every
        // task created later reuses this same token and MAC id.
        mAccessToken = SessionManager.getInstance().getSession().getAuthStore().getAccessToken().blockingGet().get();
    }

    @Override
    public void textInstallerClicked() {
        // Falls back to an empty recipient when the contractor has no phone, so the text composer
        // still opens with the message.
        final String phone = !CommonUtils.isNullOrEmpty(mContractorInfo.getCompanyPhone())
                ? mContractorInfo.getCompanyPhone()
                : "";
        Utils.sendText(mView.get().getActivity(), getSharableMessage(), phone);
    }

    @Override
    public void emailInstallerClicked() {
        // The email body passes the message through Html.fromHtml to get styled text, while the
        // text path sends the same string unconverted.
        Utils.sendEmail(mView.get().getActivity(),
                mView.get().getContext().getString(R.string.remote_assistance_subject),
                Html.fromHtml(getSharableMessage()),
                mContractorInfo.getCompanyEmail());
    }

    @Override
    public void revokeClicked() {
        if (null != mView.get()) {
            mView.get().showAlertForConfirmingRevoke();
        }
    }

    @Override
    public void newCodeClicked() {
        // With no current code a new one is generated straight away; otherwise the view is asked
        // to confirm first.
        if (CommonUtils.isNullOrEmpty(mCode)) {
            generateOTPCode();
        } else {
            if (null != mView.get()) {
                mView.get().showAlertForConfirmingNewCode();
            }
        }
    }

    @Override
    public void generateOTPCode() {
        if (null != mView.get()) {
            mView.get().showProgressDialog(R.string.progress_message_fetching_otp);
        }

        // The listener runs on UI_THREAD_EXECUTOR, so the view calls inside it happen on the main
        // thread.
        getOtpGenerateTask(mMacAddress, mAccessToken)
                .execute(new OnCompleteListener() {
                    @Override
                    public void onComplete(final List results, final boolean anyTasksHaveError) {
                        if (!anyTasksHaveError) {
                            // Only the first result is read because the composer wraps a single
                            // callable.
                            handleOTPResponse((RemoteAccessCodeModel) results.get(0));
                        } else {
                            if (null != mView.get()) {
                                mView.get().showCodeGenerationError(getErrorMessage(mView.get().getContext()));
                            }
                        }
                    }
                }, TaskComposer.UI_THREAD_EXECUTOR);
    }

    @Override
    public void readOTPCode() {
        mView.get().showProgressDialog(R.string.progress_message_fetching_otp);
        getOtpReadTask(mMacAddress, mAccessToken)
                .execute(new OnCompleteListener() {
                    @Override
                    public void onComplete(final List results, final boolean anyTasksHaveError) {
                        if (!anyTasksHaveError) {
                            // An empty result list, or a first result that is not a code model, is
                            // treated as having no existing code and falls through to generating a
                            // new one.
                            if (!CommonUtils.isNullOrEmpty(results) && results.get(0) instanceof RemoteAccessCodeModel) {
                                handleOTPResponse((RemoteAccessCodeModel) results.get(0));
                            } else {
                                generateOTPCode();
                            }
                        } else {
                            if (null != mView.get()) {
                                mView.get().showCodeGenerationError(getErrorMessage(mView.get().getContext()));
                            }
                        }
                    }
                }, TaskComposer.UI_THREAD_EXECUTOR);
    }

    @Override
    public void revokeOTPCode() {
        mView.get().showProgressDialog(R.string.progress_message_deleting_otp);
        getOTPRevokeTask(mMacAddress, mAccessToken)
                .execute(new OnCompleteListener() {
                    @Override
                    public void onComplete(final List results, final boolean anyTasksHaveError) {
                        if (!anyTasksHaveError) {
                            // A successful revoke is handled like an empty response, which clears
                            // mCode and blanks the code fields in the view.
                            handleOTPResponse(null);
                        } else {
                            if (null != mView.get()) {
                                mView.get().showRevocationError(getErrorMessage(mView.get().getContext()));
                            }
                        }
                    }
                }, TaskComposer.UI_THREAD_EXECUTOR);
    }

    @Override
    public void setIfSharingIsEnabledWithoutCloud(final boolean isSharingEnabledWithoutCloud) {
        mIsSharingEnabledWithoutCloud = isSharingEnabledWithoutCloud;
    }

    @Override
    public void start(boolean hasContractor) {
        final Project currentProject = Project.load();
        currentProject.resetContacts();
        // The contractor section is hidden when the caller says there is no contractor or the
        // project has no contacts; mContractorInfo is then left unset.
        if (!hasContractor || CommonUtils.isNullOrEmpty(currentProject.getContacts())) {
            mView.get().hideContractorInfo();
        } else {
            mContractorInfo = currentProject.getContacts().get(0);
            final RemoteAssistanceContract.View view = mView.get();
            if (null != view) {
                // With an email or phone present, the view gets that value and the
                // installer-specific button title; without one it gets only the generic title.
                if (!CommonUtils.isNullOrEmpty(mContractorInfo.getCompanyEmail())) {
                    view.setInstallerEmail(mContractorInfo.getCompanyEmail());
                    view.setInstallerEmailTitle(R.string.btn_title_email_installer);
                } else {
                    view.setInstallerEmailTitle(R.string.btn_title_email);
                }
                if (!CommonUtils.isNullOrEmpty(mContractorInfo.getCompanyPhone())) {
                    view.setInstallerPhoneNumber(mContractorInfo.getCompanyPhone());
                    view.setInstallerTextTitle(R.string.btn_title_text_installer);
                } else {
                    view.setInstallerTextTitle(R.string.btn_title_text);
                }
            }
        }

        // The code is read in both branches, so the screen always starts by fetching the current
        // code.
        readOTPCode();
    }

    @VisibleForTesting
    public String getSharableMessage() {
        // Builds feedback, a blank line, the optional no-cloud notice, then the template filled
        // with code, deep link, MAC id, expiry time and date in that placeholder order; trim
        // removes leading whitespace when the feedback is empty.
        return CommonUtils.concat(mView.get().getFeedback(),
                "\n",
                "\n",
                getSharableEnabledMessage(),
                mView.get().getContext().getString(R.string.remote_assistance_message,
                        mCode, getDeepLink(), mMacAddress, mFormatedTime, mFormatedDate))
                .trim();
    }

    @VisibleForTesting
    public String getSharableEnabledMessage() {
        // Stays empty when sharing without cloud is off or the view is gone, so the concatenation
        // in getSharableMessage simply omits the notice.
        String temp = "";
        if (mIsSharingEnabledWithoutCloud && null != mView.get()) {
            temp = mView.get().getContext().getString(R.string.remote_assistance_message_without_cloud_sharing);
        }
        return temp;
    }

    @VisibleForTesting
    public TaskComposer getOTPRevokeTask(@NonNull final String macAddress,
                                         @NonNull final String accessToken) {
        // setParams is a no-op because the MAC id and token are captured from the method
        // arguments; the Void result means only success or failure reaches the listener.
        return new TaskComposer(new TimedCallable<Void>() {
            @Override
            public void setParams(final List taskParams) {
            }

            @Override
            public int getTimeout() {
                // The same 5 * 1000 timeout as the generate task.
                return 5 * 1000;
            }

            @Override
            public Void call() throws Exception {
                // Unlike generation, the revoke call also sends the application ID taken from the
                // current environment.
                DeviceLoginCommunicatorManager.getCommunicator().revokeRemoteAccessCode(
                        accessToken,
                        EnvironmentEngine.INSTANCE.getDeviceLogin().getApplicationID(),
                        macAddress);
                return null;
            }
        });
    }

    @VisibleForTesting
    public TaskComposer getOtpGenerateTask(@NonNull final String macAddress,
                                           @NonNull final String accessToken) {
        return new TaskComposer(new TimedCallable<RemoteAccessCodeModel>() {
            @Override
            public void setParams(final List taskParams) {
            }

            @Override
            public int getTimeout() {
                return 5 * 1000;
            }

            @Override
            public RemoteAccessCodeModel call() throws Exception {
                return DeviceLoginCommunicatorManager.getCommunicator().generateRemoteAccessCode(
                        accessToken,
                        macAddress);
            }
        });
    }

    @VisibleForTesting
    public TaskComposer getOtpReadTask(@NonNull final String macAddress,
                                       @NonNull final String accessToken) {
        // Reading delegates to OTPReadCallable; readOTPCode checks the type of its first result
        // before using it.
        return new TaskComposer(new OTPReadCallable(macAddress, accessToken));
    }

    @VisibleForTesting
    void handleOTPResponse(@Nullable RemoteAccessCodeModel remoteAccessCode) {
        // Cleared first so that a null response or a claimed code leaves no code to share.
        mCode = null;
        if (remoteAccessCode == null) {
            if (mView.get() != null) {
                mView.get().updateCodeInformation(null, null, null);
            }
            return;
        }

        // A claimed code still has its expiry formatted and shown, but the view receives a null
        // code.
        if (!remoteAccessCode.isClaimed()) {
            mCode = remoteAccessCode.getCode();
        }
        // Expiry is the current device time plus expiresIn seconds; for example 3600 gives a
        // moment one hour from now.
        int expireSeconds = remoteAccessCode.getExpiresIn();
        Calendar expirationCalendar = Calendar.getInstance();
        expirationCalendar.setTimeZone(TimeZone.getDefault());
        expirationCalendar.add(Calendar.SECOND, expireSeconds);
        DateFormat timeFormat =
                DateFormat.getTimeInstance(DateFormat.SHORT, Locale.getDefault());
        // The zone name uses the daylight flag at the expiry instant rather than now, so a code
        // expiring after a daylight-saving change shows the zone name in force at expiry.
        mFormatedTime = timeFormat.format(expirationCalendar.getTime())
                + " "
                + TimeZone.getDefault().getDisplayName(
                        TimeZone.getDefault().inDaylightTime(expirationCalendar.getTime()),
                        TimeZone.LONG, Locale.getDefault());
        DateFormat dateFormat =
                DateFormat.getDateInstance(DateFormat.LONG, Locale.getDefault());
        mFormatedDate = dateFormat.format(expirationCalendar.getTime());

        if (mView.get() != null) {
            mView.get().updateCodeInformation(mCode, mFormatedTime, mFormatedDate);
        }
    }


    @StringRes
    @VisibleForTesting
    int getErrorMessage(@NonNull Context context) {
        // When offline, the no-connection message is used; any other failure gets the generic
        // retry string.
        if (!Utils.isNetworkAvailable(context)) {
            return R.string.alert_message_no_connection_remote_troubleshooting;
        }
        return R.string.never_use_this_retry_string_because_errors_should_provide_useful_information;
    }

    @VisibleForTesting
    public String getDeepLink() {
        // The endpoint comes from the current environment, so the link changes with the
        // device-login environment; the code is appended last as the otp value.
        return EnvironmentEngine.INSTANCE.getDeviceLogin().getAuthEndpoint()
                + DEEP_LINK_URL + mCode;
    }
}
