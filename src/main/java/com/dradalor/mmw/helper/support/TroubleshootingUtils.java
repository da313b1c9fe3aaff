/*
 * Static helpers behind the support screens: dialing the hotline, choosing email recipients,
 * building an email chooser with attachments, opening the web support page or a bundled asset, and
 * deciding whether remote or contractor assistance is offered. Contact details are looked up per
 * country through CustomerAssistanceUtility, and the email and web lookups also pass the system
 * type from KMMFeatureContext. Attachments are exposed through the provider authority in
 * file_provider_authority, and receiving apps get explicit URI grants. Both assistance checks read
 * the session synchronously and block until the access token arrives.
 */
package com.dradalor.mmw.helper.support;

import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.AssetManager;
import android.net.Uri;
import android.telephony.PhoneNumberUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;

import com.dradalor.mmw.R;
import com.dradalor.mmw.activity.BaseActivity;
import com.dradalor.mmw.appmanager.SessionManager;
import com.dradalor.mmw.business.manager.featuremanager.VariantEngine;
import com.dradalor.mmw.common.utils.CountryUtils;
import com.dradalor.mmw.common.utils.FileUtils;
import com.dradalor.mmw.common.utils.PendingIntentUtilsKt;
import com.dradalor.mmw.common.utils.Utils;
import com.dradalor.mmw.communication.connection.KMMFeatureContext;
import com.dradalor.mmw.datastore.dao.generated.ContractorInfo;
import com.dradalor.mmw.datastore.dao.generated.Project;
import com.dradalor.mmw.datastore.sharedpref.ApplicationCache;
import com.dradalor.mmw.helper.AppHelper;
import com.dradalor.sharedutils.CommonUtils;
import com.dradalor.unifiedbackend.apphelp.CustomerAssistanceUtility;
import com.dradalor.unifiedbackend.io.UserRole;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Static helpers for support and troubleshooting topics.
 */
public class TroubleshootingUtils {

    /**
     * Immutable single-element list returned for variants without customer support info.
     */
    private static final List<String> betaEmails = Collections.singletonList("beta-support@mail.example");

    private TroubleshootingUtils() {
        }

    /**
         * Description: starts a phone call to the cached tech support hotline number.
         */
    public static void callTechSupport(BaseActivity baseActivity) {
        // Dials the number cached in ApplicationCache rather than the one from getHotlineNumber.
        // Letters become keypad digits first, so 1-800-ABC dials as 1-800-222.
        Utils.call(baseActivity, PhoneNumberUtils.convertKeypadLettersToDigits((ApplicationCache.getInstance().getHotlineNumber(baseActivity))));
    }

    public static Boolean debugModeForEmailSupport() {
        // Constant false, so getSupportEmailAddressesToSend returns betaEmails for those variants.
        return false;
    }

    @NonNull
    public static String getHotlineNumber(Context context) {
        // The country comes from CountryUtils, and unlike the email and link lookups, no system
        // type is passed.
        return CustomerAssistanceUtility.INSTANCE
                .getTechSupportHotline(CountryUtils.INSTANCE.getCountry(context));
    }

        /**
     * Returns a list of email addresses to send support logs to.
     * Variants without customer support info use the beta address list
     * (or an empty list in debug mode); others use getTechSupportEmail.
     */
    public static List<String> getSupportEmailAddressesToSend(Context context) {
        if (VariantEngine.INSTANCE.nonCustomerSupportInfo()) {
            if (debugModeForEmailSupport()) {
                return Collections.emptyList();
            }
            return betaEmails;
        } else {
            return getTechSupportEmail(context);
        }
    }

    public static List<String> getTechSupportEmail(Context context) {
        return CustomerAssistanceUtility.INSTANCE
                .getTechSupportEmail(CountryUtils.INSTANCE.getCountry(context), KMMFeatureContext.INSTANCE.systemType());
    }

    public static Intent getSupportEmailIntent(Context context, String subject, String text, List<File> attachments, List<String> receiverEmails, @Nullable Intent broadcastIntent) {
        // Stays empty without attachments, which also makes the permission loop below grant
        // nothing.
        ArrayList<Uri> uriList = new ArrayList<>();
        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        if (attachments != null && !attachments.isEmpty()) {
            for (File file : attachments) {
                // getUriForFile throws IllegalArgumentException if the file lies outside the paths
                // configured for this provider.
                uriList.add(FileProvider.getUriForFile(context, context.getString(R.string.file_provider_authority), file));
            }
            // Any non-empty attachment list, even a single file, switches to ACTION_SEND_MULTIPLE
            // with an ArrayList of URIs as the stream extra.
            emailIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
            emailIntent.putExtra(Intent.EXTRA_STREAM, uriList);
        }
        emailIntent.setType("text/plain");
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        emailIntent.putExtra(Intent.EXTRA_TEXT, text);
        // receiverEmails must be non-null, and an empty list gives an empty recipient array.
        emailIntent.putExtra(Intent.EXTRA_EMAIL, receiverEmails.toArray(new String[0]));

        Intent chooserIntent;
        if (broadcastIntent != null) {
            // With request code 0 and FLAG_UPDATE_CURRENT, a later call with an equal broadcast
            // intent updates the extras of the existing PendingIntent instead of creating a new
            // one. The flags pass through appendImmutablity first.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(
                    context,
                    0 /* request code */,
                    broadcastIntent,
                    PendingIntentUtilsKt.appendImmutablity(
                            PendingIntent.FLAG_UPDATE_CURRENT
                    ) /* flags */);
            // Passing the IntentSender makes the chooser send broadcastIntent, carrying the chosen
            // component, once the user picks an app.
            chooserIntent = Intent.createChooser(
                    emailIntent,
                    context.getString(R.string.header_email_chooser),
                    pendingIntent.getIntentSender());
        } else {
            chooserIntent = Intent.createChooser(emailIntent, context.getString(R.string.header_email_chooser));
        }

        // grant attachment access to every app that can handle the email intent
        PackageManager packageManager = context.getPackageManager();
        // Resolution uses emailIntent, not the chooser, so grants go to the apps that can receive
        // the message, and each gets read and write access to every attachment URI.
        List<ResolveInfo> resInfoList = packageManager.queryIntentActivities(emailIntent, PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo resolveInfo : resInfoList) {
            String packageName = resolveInfo.activityInfo.packageName;
            for (Uri uri : uriList) {
                context.grantUriPermission(packageName, uri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
        }
        return chooserIntent;
    }

    /**
     * Description: launches the local web browser on the phone to reach out to support
     */
    public static void getWebSupport(BaseActivity baseActivity) {
        Intent i = new Intent(Intent.ACTION_VIEW);
        if (AppHelper.getDefaultSystem() != null) {
            Project.load();
        }
        // The link depends on both country and system type. The catch below turns a missing
        // browser into an error dialog instead of an uncaught exception.
        i.setData(Uri.parse(CustomerAssistanceUtility.INSTANCE
                .getTechSupportLink(CountryUtils.INSTANCE.getCountry(baseActivity), KMMFeatureContext.INSTANCE.systemType())));
        try {
            baseActivity.startActivity(i);
        } catch (ActivityNotFoundException e) {
            baseActivity.showAlertDialog(baseActivity.getString(R.string.alert_title_error),
                    baseActivity.getString(R.string.alert_message_unable_to_open_web));
        }
    }

    public static void openFileFromAssets(Context context, String fileName, String MIMETypeInfo) throws IOException {
        AssetManager assetManager = context.getAssets();
        // open throws IOException when the asset does not exist, and the method declares it to the
        // caller.
        InputStream inputStream = assetManager.open(fileName);
        // The asset is copied into internal storage so it can be shared through the FileProvider.
        File file = FileUtils.copyToInternalDirectory(context.getApplicationContext(), inputStream, fileName);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(FileProvider.getUriForFile(context.getApplicationContext(), context.getString(R.string.file_provider_authority), file), MIMETypeInfo);
        // setFlags replaces all flags, leaving only the read grant for the viewing app.
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }

    public static boolean shouldShowRemoteAssistance() {
        boolean shouldShow;
        // All three must hold: a customer session, a non-empty access token and at least one
        // system. blockingGet waits on the calling thread until the token is delivered.
        boolean isEndUser = SessionManager.getInstance().getSession().getSessionType() == UserRole.CUSTOMER;
        boolean isLoggedIn = CommonUtils.isNotNullOrEmpty(SessionManager.getInstance().getSession().getAuthStore().getAccessToken()
                .blockingGet().get());
        boolean anySystemsExist = !SessionManager.getInstance().getSession().getSystemStore().getSystems().isEmpty();

        shouldShow = isEndUser && isLoggedIn && anySystemsExist;
        return shouldShow;
    }

    public static boolean supportDradalorProAssistance() {
        boolean shouldShow = false;
        Project project = Project.load();
        // Contacts are reset before being read, and a null or empty list returns false before the
        // session is touched.
        project.resetContacts();
        if (CommonUtils.isNullOrEmpty(project.getContacts())) {
            return shouldShow;
        }

        // Only the first contact's account number is checked, and any other contacts are ignored.
        ContractorInfo contractorInfo = project.getContacts().get(0);
        boolean isLoggedIn = CommonUtils.isNotNullOrEmpty(SessionManager.getInstance().getSession().getAuthStore().getAccessToken()
                .blockingGet().get());
        boolean isDradalorAccountNumberSet = CommonUtils.isNotNullOrEmpty(contractorInfo.getDradalorAccountNumber());

        // Both a non-empty access token and a non-empty account number on that first contact are
        // required.
        shouldShow = isLoggedIn && isDradalorAccountNumberSet;
        return shouldShow;
    }
}
