/*
 * Picks legal-information links from string resources, decides from the user's continent whether
 * usage-data consent must be asked for explicitly, and reports that consent to the server. The
 * residential link and the opt-in check both depend on CountryUtils mapping an ISO country code to
 * a continent. The consent sender reads the session's access token synchronously. It then queues
 * the network call in a TaskComposer, and a cache flag is set once the call succeeds.
 */
package com.dradalor.mmw.common.utils;

import android.content.Context;

import androidx.annotation.NonNull;

import com.dradalor.mmw.R;
import com.dradalor.mmw.appmanager.SessionManager;
import com.dradalor.mmw.common.enums.ContinentEnum;
import com.dradalor.mmw.communication.DeviceLoginCommunicatorManager;
import com.dradalor.mmw.datastore.sharedpref.ApplicationCache;
import com.dradalor.sharedutils.CommonUtils;
import com.dradalor.taskframework.TaskComposer;
import com.dradalor.taskframework.utils.TimedCallables;

import java.util.concurrent.Callable;

public class LegalInfoHelper {

    public static String getCommercialLegalInfoUrl(Context context) {
        return context.getString(R.string.link_legal_commercial);
    }

    public static String getResidentialLegalInfoUrl(Context context) {
        // The country code decides the link through its continent, and inside Asia through the
        // code itself.
        String userCountryISO = CountryUtils.getCountryISO(context);

        String legalURL;

        // Example: "JP" gives link_legal_asia, "CN" gives link_legal_china, and any code outside
        // Asia such as "DE" falls to the North America link.
        if (CountryUtils.getContinentFromCountryCode(userCountryISO) == ContinentEnum.ASIA) {
            if (userCountryISO.equals("CN")) {
                legalURL = context.getString(R.string.link_legal_china);
            } else {
                legalURL = context.getString(R.string.link_legal_asia);
            }
        } else {
            // Default to north america.
            legalURL = context.getString(R.string.link_legal_north_america);
        }

        return legalURL;
    }

    public static boolean isExplicitOptInRequired(@NonNull String countryISO) {
        // Only a country that maps to North America returns false; every other continent result
        // requires opt-in.
        return CountryUtils.getContinentFromCountryCode(countryISO) != ContinentEnum.NORTH_AMERICA;
    }

    public static void sendUsageDataConsent(final Context context, final boolean optedIn) {
        // blockingGet holds the calling thread until the auth store yields the token.
        String accessToken = SessionManager.getInstance().getSession()
                .getAuthStore()
                .getAccessToken()
                .blockingGet()
                .get();

        // Only signed-in users can report their consent.
        if (!CommonUtils.isNullOrEmpty(accessToken)) {
            // The usage-data-sent flag is written only after the communicator call returns without
            // throwing, so a failed send leaves it unset.
            TaskComposer composer = new TaskComposer(TimedCallables.call(new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    DeviceLoginCommunicatorManager.getCommunicator().sendUsageDataConsent(accessToken,
                            CommonUtils.getDeviceSupportID(context), optedIn);
                    ApplicationCache.getInstance().setUsageDataSent(context, true);
                    return null;
                }
            }));

            // No completion listener is passed, so the caller gets no report of success or
            // failure.
            composer.execute();
        }
    }
}
