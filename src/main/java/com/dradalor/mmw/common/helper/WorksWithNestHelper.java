/*
 * Static checks and dialogs for the Nest integration of the paired system. Most checks load the
 * stored NestService record and the Nest service registered with NetThermostatManager, then look
 * up the structure whose id the record holds; if the record, service or structure is missing, the
 * check returns false. The two error getters scan the SystemError list cached under "nest_errors"
 * in ApplicationCache and return the first code in their own category, or NO_ERROR. The
 * end-of-life popup shows an OK button next to a Learn More button whose listener opens a URL
 * taken from a string resource.
 */
package com.dradalor.mmw.common.helper;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.dradalor.mmw.R;
import com.dradalor.mmw.activity.BaseActivity;
import com.dradalor.mmw.business.model.keypad.SystemError;
import com.dradalor.mmw.common.enums.NestErrorCodeEnum;
import com.dradalor.mmw.datastore.dao.generated.CloudThermostatCredentialEntity;
import com.dradalor.mmw.datastore.dao.generated.NestService;
import com.dradalor.mmw.datastore.sharedpref.ApplicationCache;
import com.dradalor.mmw.helper.AppHelper;
import com.dradalor.model.interfaces.IConnectable;
import com.dradalor.sharedutils.CommonUtils;
import com.dradalor.thermostat.NetThermostatManager;
import com.dradalor.thermostat.model.NestThermostatService;
import com.dradalor.thermostat.model.NetThermostatService;
import com.dradalor.thermostat.nest.model.NestStructure;

import java.util.List;

public class WorksWithNestHelper {

    /**
     * Sentinel returned by both error getters when no matching code is cached; a cached error code
     * equal to -1 could not be told apart from it.
     */
    public static final int NO_ERROR = -1;

    public static void showWwnEolPopup(BaseActivity activity) {
        // Delegates with no OK listener; the Learn More button still gets its URL listener.
        showWwnEolPopup(activity, null);
    }

    public static void showWwnEolPopup(BaseActivity activity, DialogInterface.OnClickListener onClickListener) {
        // Argument order is Learn More label and listener, then OK label with the caller's
        // listener, then title, message and the final flag.
        activity.showAlertDialog(activity.getString(R.string.alert_option_learn_more),
                getWwnLearnMoreClickListener(activity),
                activity.getString(R.string.btn_title_ok),
                onClickListener,
                activity.getString(R.string.alert_message_nest_deprecation_title),
                activity.getString(R.string.alert_message_nest_deprecation_message),
                true);
    }

    /**
     * Check if the currently paired bridge is currently setup with a Nest Cam.
     */
    public static boolean isBridgeSetupWithNestCam() {
        NestService nestService = NestService.load();
        if (nestService != null) {
            // A non-empty list of detection groups on the stored record is what counts as a cam
            // being set up.
            return !CommonUtils.isNullOrEmpty(nestService.getDetectionGroups());
        }
        return false;
    }

    /**
     * Check if the currently paired bridge is setup with a Nest Protect.
     */
    public static boolean isBridgeSetupWithNestProtect() {
        NestService nestService = NestService.load();
        if (nestService != null) {
            // A non-empty list of emergency action follows on the stored record is what counts as
            // a Protect being set up.
            return !CommonUtils.isNullOrEmpty(nestService.getEmergencyActionFollows());
        }
        return false;
    }

    /**
     * Check if the currently paired bridge is already setup with a Nest Cam.
     * OR the owner account for the currently paired bridge has a Nest Cam available.
     */
    public static boolean isNestCamSetupOrAvailable() {
        NestService nestService = NestService.load();
        // The cast assumes the service registered under the Nest type is a NestThermostatService;
        // a null result passes the cast and is handled by the check below.
        NestThermostatService service = (NestThermostatService) NetThermostatManager.getInstance().getServiceByType(NetThermostatManager.NetThermostatServiceType.Nest);
        if (nestService != null && service != null) {
            NestStructure structure = service.getStructureFromId(nestService.getStructureId());
            // Either condition is enough. For example, an empty groups list with a structure that
            // reports a cam returns true; if the structure id matches nothing, the structure is
            // null and only the groups decide.
            return !CommonUtils.isNullOrEmpty(nestService.getDetectionGroups()) || (structure != null && structure.hasNestCam());
        }

        return false;
    }

    /**
     * Check if the currently paired bridge is already setup with a Nest Protect.
     * OR the owner account for the currently paired bridge has a Nest Protect available.
     */
    public static boolean isNestProtectSetupOrAvailable() {
        NestService nestService = NestService.load();
        NestThermostatService service = (NestThermostatService) NetThermostatManager.getInstance().getServiceByType(NetThermostatManager.NetThermostatServiceType.Nest);
        if (nestService != null && service != null) {
            NestStructure structure = service.getStructureFromId(nestService.getStructureId());
            // Same rule as the cam check: existing emergency action follows, or a structure that
            // reports a Protect.
            return !CommonUtils.isNullOrEmpty(nestService.getEmergencyActionFollows()) || (structure != null && structure.hasNestProtect());
        }

        return false;
    }

    public static boolean doesCurrentHomeHaveNestCamsWithNestAware() {
        NestService nestService = NestService.load();
        NestThermostatService service = (NestThermostatService) NetThermostatManager.getInstance().getServiceByType(NetThermostatManager.NetThermostatServiceType.Nest);
        if (nestService != null && service != null) {
            NestStructure structure = service.getStructureFromId(nestService.getStructureId());
            // Unlike the setup-or-available checks, this ignores what is configured on the record
            // and asks only the structure.
            if (structure != null) return structure.hasNestCamWithNestAware();
        }
        return false;
    }

    public static boolean doesCurrentHomeHaveNestProtect() {
        NestService nestService = NestService.load();
        NestThermostatService service = (NestThermostatService) NetThermostatManager.getInstance().getServiceByType(NetThermostatManager.NetThermostatServiceType.Nest);
        if (nestService != null && service != null) {
            NestStructure structure = service.getStructureFromId(nestService.getStructureId());
            if (structure != null) return structure.hasNestProtect();
        }
        return false;
    }

    public static boolean isUserConnectedToNestInAnyWay() {
        IConnectable defaultSystem = AppHelper.getDefaultSystem();
        // Without a default system, neither the record nor the credentials are consulted.
        if (defaultSystem == null) {
            return false;
        }

        NestService nestService = NestService.load();

        boolean isUserConnectedToNestInAnyWay = false;
        boolean hasNestServices = false;

        if (nestService != null) {
            nestService.refresh();
            // The record is refreshed first, and a non-empty structure id alone marks the user as
            // connected.
            hasNestServices = !CommonUtils.isNullOrEmpty(nestService.getStructureId());
            if (hasNestServices) {
                isUserConnectedToNestInAnyWay = true;
            }
        }

        List<NetThermostatService> nestThermostatServices = NetThermostatManager.getInstance().getServices();
        // Otherwise any registered Nest-type service with stored cloud credentials counts, and the
        // loop stops at the first one. The credential lookup is by service type, not by instance,
        // so every Nest service repeats the same lookup.
        for (NetThermostatService netThermostatService : nestThermostatServices) {
            if (netThermostatService.getServiceType() != NetThermostatManager.NetThermostatServiceType.Nest) {
                continue;
            }
            CloudThermostatCredentialEntity cloudThermostatCredentialEntity = CloudThermostatCredentialEntity.loadByServiceType(netThermostatService.getServiceType());
            if (cloudThermostatCredentialEntity != null) {
                isUserConnectedToNestInAnyWay = true;
                break;
            }
        }

        return isUserConnectedToNestInAnyWay;
    }

    /**
     * Returns Nest Cam setup error if there is one. Returns {@link #NO_ERROR} if there is no error.
     *
     * @return one of the following: {@link #NO_ERROR}, {@link NestErrorCodeEnum#ERROR_NEST_CAM_NO_SUBSCRIPTIONS},
     * {@link NestErrorCodeEnum#ERROR_NEST_CAM_ZERO_NEST_CAMS}, {@link NestErrorCodeEnum#ERROR_NEST_CAM_NO_API_ACCESS}
     */
    public static int getNestCamError() {
        // The first cam-related code in list order wins. If the list holds ERROR_AUTH_FAILED and
        // then ERROR_NEST_CAM_ZERO_NEST_CAMS, the cam code is returned and the other is ignored.
        List<SystemError> nestErrors = (List<SystemError>) ApplicationCache.getInstance()
                .get("nest_errors");
        if (!CommonUtils.isNullOrEmpty(nestErrors)) {
            for (SystemError error : nestErrors) {
                NestErrorCodeEnum errorEnum = NestErrorCodeEnum.fromErrorCode(error.getErrorCode());
                // Codes outside the three cam cases match no branch, so the scan moves on to the
                // next error.
                switch (errorEnum) {
                    case ERROR_NEST_CAM_NO_SUBSCRIPTIONS:
                    case ERROR_NEST_CAM_ZERO_NEST_CAMS:
                    case ERROR_NEST_CAM_NO_API_ACCESS:
                        return error.getErrorCode();
                }
            }
        }
        return NO_ERROR;
    }

    /**
     * Returns serious error if there is one. Returns {@link #NO_ERROR} if there is no error.
     *
     * @return one of the following: {@link #NO_ERROR},
     * {@link NestErrorCodeEnum#ERROR_NO_TOKEN},
     * {@link NestErrorCodeEnum#ERROR_NEST_NOT_REACHABLE},
     * {@link NestErrorCodeEnum#ERROR_AUTH_FAILED},
     * {@link NestErrorCodeEnum#ERROR_BAD_STRUCTURE}.
     */
    public static int getSeriousNestServiceError() {
        // Reads the same cached list as getNestCamError but looks only for the four connection and
        // authorization codes, so one list can yield results from both getters.
        List<SystemError> nestErrors = (List<SystemError>) ApplicationCache.getInstance()
                .get("nest_errors");
        if (!CommonUtils.isNullOrEmpty(nestErrors)) {
            for (SystemError error : nestErrors) {
                NestErrorCodeEnum errorEnum = NestErrorCodeEnum.fromErrorCode(error.getErrorCode());
                switch (errorEnum) {
                    case ERROR_NO_TOKEN:
                    case ERROR_NEST_NOT_REACHABLE:
                    case ERROR_AUTH_FAILED:
                    case ERROR_BAD_STRUCTURE:
                        return error.getErrorCode();
                }
            }
        }
        return NO_ERROR;
    }

    public static DialogInterface.OnClickListener getWwnLearnMoreClickListener(final Activity activity) {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // ACTION_VIEW with the parsed URI lets the system choose an app to show the link;
                // the listener keeps the activity it was created with.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(activity.getString(R.string.dradalor_wwn_eol_info_url)));
                activity.startActivity(intent);
            }
        };
    }
}
