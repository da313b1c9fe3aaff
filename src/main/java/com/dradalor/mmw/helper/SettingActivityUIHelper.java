/*
 * Builds the row models for the settings screen. getSettingListData takes the ordered option names
 * from the project's settings-options strategy and gets per-option enabled flags from
 * getSettingMap, which starts from getDefaultSettingMap and adjusts them for the current problem.
 * It then asks getSettingItemViewModel to build each row, or to return null to hide it. Blank
 * names become separator rows, and a separator is dropped when no visible row has been added since
 * the last one. Visibility depends on feature flags, session type, sign-in state and project
 * strategies, all read again on every call.
 */
package com.dradalor.mmw.helper;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.dradalor.mmw.R;
import com.dradalor.mmw.appmanager.SessionManager;
import com.dradalor.mmw.business.manager.DeviceStatusManager;
import com.dradalor.mmw.business.manager.featuremanager.FeatureEngine;
import com.dradalor.mmw.business.manager.featuremanager.LocalFeature;
import com.dradalor.mmw.business.model.DividerTypeEnum;
import com.dradalor.mmw.business.model.SettingItemViewModel;
import com.dradalor.mmw.common.enums.SettingListOptionEnum;
import com.dradalor.mmw.common.enums.SupportedCountryEnum;
import com.dradalor.mmw.common.enums.device.DeviceCategoryEnum;
import com.dradalor.mmw.common.utils.CountryUtils;
import com.dradalor.mmw.common.utils.Utils;
import com.dradalor.mmw.datastore.dao.generated.Device;
import com.dradalor.mmw.datastore.dao.generated.Project;
import com.dradalor.mmw.datastore.sharedpref.ApplicationCache;
import com.dradalor.mmw.helper.ble.BleActivationHelper;
import com.dradalor.mmw.helper.support.problems.AuthProblem;
import com.dradalor.mmw.helper.support.problems.BridgeUpdateAssistanceProblem;
import com.dradalor.mmw.helper.support.problems.IProblem;
import com.dradalor.mmw.helper.support.problems.NetworkConnectionProblem;
import com.dradalor.mmw.helper.support.problems.RoutingProblem;
import com.dradalor.mmw.helper.support.problems.UnsupportedHomeProblem;
import com.dradalor.mmw.strategy.UIHelper.UIHelperStrategyFactory;
import com.dradalor.mmw.strategy.deviceutil.DeviceUtilsStrategyFactory;
import com.dradalor.mmw.strategy.deviceutil.IDeviceUtilsStrategy;
import com.dradalor.mmw.strategy.settings.ISettingOptionsStrategy;
import com.dradalor.mmw.strategy.settings.SettingOptionsStrategyFactory;
import com.dradalor.roomdb.model.UserModeEnum;
import com.dradalor.sharedutils.CommonUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Static-only helper; the private constructor keeps it from being instantiated, and no state is
 * kept between calls.
 */
public class SettingActivityUIHelper {
    public static final String LOGGER_TAG = SettingActivityUIHelper.class.getName();
    /**
     * Alert counts at or above this value show the alert_more_than_nine string instead of the
     * number, so the right-hand text stays short.
     */
    private static final int TRUNCATE_ALERTS_NUMBER = 10;

    private SettingActivityUIHelper() {
    }

    /**
     * Asks the strategy which of all DeviceCategoryEnum values are supported integration
     * categories for this session type and for the country looked up from the context's ISO code
     * through safeValueOf. Returns true when the resulting list is not null or empty. Used by both
     * ADD_DEVICE and INTEGRATIONS.
     */
    private static boolean existsSupportedNonDradalorDeviceCategories(final Context context, final IDeviceUtilsStrategy deviceUtilsStrategy, final UserModeEnum sessionType) {
        final SupportedCountryEnum country = SupportedCountryEnum.safeValueOf(CountryUtils.getCountryISO(context));
        final List<DeviceCategoryEnum> nonDradalorSupportedAddingDeviceCategories =
                deviceUtilsStrategy.getSupportedIntegrationDeviceCategories(
                        Arrays.asList(DeviceCategoryEnum.values()),
                        sessionType,
                        country
                );

        // Check that there are some categories that exist
        return !CommonUtils.isNullOrEmpty(nonDradalorSupportedAddingDeviceCategories);
    }

    @NonNull
    @VisibleForTesting
    static HashMap<SettingListOptionEnum, Boolean> getDefaultSettingMap() {
        final HashMap<SettingListOptionEnum, Boolean> defaultSettingMap = new HashMap<>();
        for (SettingListOptionEnum item : SettingListOptionEnum.values()) {
            defaultSettingMap.put(item, item == SettingListOptionEnum.UPDATE_AVAILABLE ? Boolean.FALSE : Boolean.TRUE);
        }
        return defaultSettingMap;
    }

    @Nullable
    @VisibleForTesting
    static SettingItemViewModel getSettingItemViewModel(@NonNull Context context, @NonNull SettingListOptionEnum item,
                                                        boolean isNestSignedIn, boolean isRingSignedIn, boolean isEnabled,
                                                        @NonNull ISettingOptionsStrategy strategy) {

        final UserModeEnum sessionUserModeEnum = SessionManager.getInstance().getSession().getSessionType();
        // Holds true when the session type is anything other than PRO_INSTALLER. EDIT_HOME, WIDGET
        // and NOTIFICATION therefore show only outside PRO_INSTALLER sessions, and showShareOption
        // needs a PRO_INSTALLER session.
        final boolean isProInstaller = sessionUserModeEnum != UserModeEnum.PRO_INSTALLER;
        // The share row needs the pro-auth share feature flag, Utils.shouldShowShareOption and a
        // PRO_INSTALLER session, all three at once.
        final boolean showShareOption = FeatureEngine.INSTANCE.shareSystemAccessProAuth().isEnabled() && Utils.shouldShowShareOption() && !isProInstaller;
        SettingItemViewModel settingItemViewModel = null;
        // Loaded once and reused for the VOICE_CONTROL, ADD_DEVICE, INTEGRATIONS and GEOFENCING
        // strategy lookups; EDIT_HOME calls Project.load() again for its title.
        Project project = Project.load();
        UserModeEnum sessionType;

        switch (item) {

            //region WORKS_WITH_RING
            case WORKS_WITH_RING:
                // The Ring row appears only when the ring integration flag is on and the user is
                // signed in to Ring; isEnabled only greys it out.
                if (FeatureEngine.INSTANCE.ringIntegration().isEnabled() && isRingSignedIn) {
                    settingItemViewModel = new SettingItemViewModel();
                    settingItemViewModel.setDividerTypeEnum(DividerTypeEnum.DEFAULT_DIVIDER);
                    settingItemViewModel.setTitleText(item.getTitleValue());
                    settingItemViewModel.setSettingListOptionEnum(item);
                    settingItemViewModel.setEnabled(isEnabled);
                }
                break;
            //endregion WORKS_WITH_RING

            //region WORKS_WITH_NEST
            case WORKS_WITH_NEST:
                // The Nest row appears only when the user is signed in to Nest.
                if (isNestSignedIn) {
                    settingItemViewModel = new SettingItemViewModel();
                    settingItemViewModel.setDividerTypeEnum(DividerTypeEnum.DEFAULT_DIVIDER);
                    settingItemViewModel.setTitleText(item.getTitleValue());
                    settingItemViewModel.setSettingListOptionEnum(item);
                    settingItemViewModel.setEnabled(isEnabled);
                }
                break;
            //endregion WORKS_WITH_NEST

            //region ACTIVATE_DEVICES
            case ACTIVATE_DEVICES:
                // Visibility is decided entirely by BleActivationHelper.canActivateCCXDevices for
                // this context.
                if (BleActivationHelper.canActivateCCXDevices(context)) {
                    settingItemViewModel = new SettingItemViewModel();
                    settingItemViewModel.setDividerTypeEnum(DividerTypeEnum.DEFAULT_DIVIDER);
                    settingItemViewModel.setTitleText(item.getTitleValue());
                    settingItemViewModel.setSettingListOptionEnum(item);
                    settingItemViewModel.setEnabled(isEnabled);
                }
                break;
            //endregion ACTIVATE_DEVICES

            //region Alerts
            case ALERTS:
                if (FeatureEngine.INSTANCE.isFeatureSupported(LocalFeature.BatteryAlerts)){
                    settingItemViewModel = new SettingItemViewModel();
                    settingItemViewModel.setDividerTypeEnum(DividerTypeEnum.SHORT_DIVIDER);
                    settingItemViewModel.setTitleText(item.getTitleValue());
                    settingItemViewModel.setSettingListOptionEnum(item);
                    // The problem count from DeviceStatusManager also disables the row when it is
                    // zero, even if the setting map enables it.
                    int size = DeviceStatusManager.getInstance().getProblems().getSize();
                    settingItemViewModel.setEnabled(size != 0 && isEnabled);
                    // Example: 3 problems give right text "3", 10 or more give the
                    // alert_more_than_nine string, and 0 gives no right text on a disabled row.
                    if (size >= TRUNCATE_ALERTS_NUMBER) {
                        settingItemViewModel.setRightText(context.getString(R.string.alert_more_than_nine));
                    } else {
                        settingItemViewModel.setRightText((size == 0) ? null : String.valueOf(size));
                    }
                }
                break;
            //endregion Alerts

            //region  EditHome
            case EDIT_HOME:
                if (isProInstaller) {
                    settingItemViewModel = new SettingItemViewModel();
                    settingItemViewModel.setDividerTypeEnum(DividerTypeEnum.DEFAULT_DIVIDER);
                    settingItemViewModel.setSettingListOptionEnum(item);
                    settingItemViewModel.setEnabled(isEnabled);
                    // The title comes from the settings-options strategy rather than from the
                    // enum's title value, so it can differ per project.
                    settingItemViewModel.setTitleText(SettingOptionsStrategyFactory.getStrategy(Project.load()).getEditHomeTitle());
                }
                break;
            //endregion EditHome

            //region SystemType
            case SYSTEM_TYPE:
                sessionType = SessionManager.getInstance().getSession().getSessionType();
                // SYSTEM_TYPE needs a PRO_INSTALLER session and a user with a pro channel.
                boolean isProHasProChannel = sessionType == UserModeEnum.PRO_INSTALLER && SessionManager.getInstance().doesUserHaveAProChannel();
                if (isProHasProChannel) {
                    settingItemViewModel = new SettingItemViewModel();
                    settingItemViewModel.setDividerTypeEnum(DividerTypeEnum.DEFAULT_DIVIDER);
                    settingItemViewModel.setTitleText(item.getTitleValue());
                    settingItemViewModel.setSettingListOptionEnum(item);
                    settingItemViewModel.setEnabled(isEnabled);
                }
                break;
            //endregion SystemType

            //region ProDashboard
            case PRO_DASHBOARD:
                sessionType = SessionManager.getInstance().getSession().getSessionType();
                // PRO_DASHBOARD needs a CUSTOMER session and a user with a pro channel.
                boolean isSessionCustomerAndProHasProChannel = (sessionType == UserModeEnum.CUSTOMER && SessionManager.getInstance().doesUserHaveAProChannel());
                if (isSessionCustomerAndProHasProChannel) {
                    settingItemViewModel = new SettingItemViewModel();
                    settingItemViewModel.setDividerTypeEnum(DividerTypeEnum.DEFAULT_DIVIDER);
                    settingItemViewModel.setTitleText(item.getTitleValue());
                    settingItemViewModel.setSettingListOptionEnum(item);
                    settingItemViewModel.setEnabled(isEnabled);
                }
                break;
            //endregion ProDashboard

            //region LoadShed
            case LOADSHED:
                // Shown only while the load-shed feature flag is on.
                if (FeatureEngine.INSTANCE.loadShed().isEnabled()) {
                    settingItemViewModel = new SettingItemViewModel();
                    settingItemViewModel.setDividerTypeEnum(DividerTypeEnum.DEFAULT_DIVIDER);
                    settingItemViewModel.setTitleText(item.getTitleValue());
                    settingItemViewModel.setSettingListOptionEnum(item);
                    settingItemViewModel.setEnabled(isEnabled);
                }
                break;
            //endregion LoadShed

            //region AppUpdate
            case UPDATE_AVAILABLE:
                // Shown only when the setting map marks it enabled, which getSettingMap does only
                // for a BridgeUpdateAssistanceProblem. The row carries an error icon on its right.
                if (isEnabled) {
                    settingItemViewModel = new SettingItemViewModel();
                    settingItemViewModel.setDividerTypeEnum(DividerTypeEnum.SHORT_DIVIDER);
                    settingItemViewModel.setTitleText(item.getTitleValue());
                    settingItemViewModel.setRightIcon(R.drawable.ic_error);
                    settingItemViewModel.setSettingListOptionEnum(item);
                    settingItemViewModel.setEnabled(isEnabled);
                }
                break;
            //endregion AppUpdate

            //region CustomizeApp
            case CUSTOMIZE_APP:
                // Always built; getSettingMap can still disable it.
                settingItemViewModel = new SettingItemViewModel();
                settingItemViewModel.setDividerTypeEnum(DividerTypeEnum.SHORT_DIVIDER);
                settingItemViewModel.setTitleText(item.getTitleValue());
                settingItemViewModel.setSettingListOptionEnum(item);
                settingItemViewModel.setEnabled(isEnabled);
                break;
            //endregion CustomizeApp

            //region ExitCustomerSystem
            case EXIT_CUSTOMER_SYSTEM:
                sessionType = SessionManager.getInstance().getSession().getSessionType();
                // True for any session type other than CUSTOMER, as long as the session manager
                // also holds a session of type PRO_INSTALLER.
                boolean isLoggedInInstallerOrAdmin = sessionType != UserModeEnum.CUSTOMER
                        && SessionManager.getInstance().hasSessionWithType(UserModeEnum.PRO_INSTALLER);
                if (isLoggedInInstallerOrAdmin) {
                    settingItemViewModel = new SettingItemViewModel();
                    settingItemViewModel.setDividerTypeEnum(DividerTypeEnum.DEFAULT_DIVIDER);
                    settingItemViewModel.setTitleText(item.getTitleValue());
                    settingItemViewModel.setSettingListOptionEnum(item);
                    settingItemViewModel.setEnabled(isEnabled);
                }
                break;
            //endregion ExitCustomerSystem

            //region ShareProAuth
            case SHARE_PLACE:
                if (showShareOption) {
                    settingItemViewModel = new SettingItemViewModel();
                    settingItemViewModel.setDividerTypeEnum(DividerTypeEnum.DEFAULT_DIVIDER);
                    settingItemViewModel.setTitleText(item.getTitleValue());
                    // The subtitle explains the remote-assistance purpose of sharing, using a
                    // string resource.
                    settingItemViewModel.setSubTitleText(context.getResources()
                            .getString(R.string.lbl_pro_auth_share_space_remote_assistance));
                    settingItemViewModel.setSettingListOptionEnum(item);
                    settingItemViewModel.setEnabled(isEnabled);
                }
                break;
            //endregion ShareProAuth

            //region WhatsNew
            case WHATS_NEW:
                // Hidden when the whats-new flag is off or when the opt-out preference in
                // ApplicationCache is set; the preference is read with the application context.
                if (FeatureEngine.INSTANCE.whatsNew().isEnabled() && !ApplicationCache.getInstance().getOptOutPref(context.getApplicationContext())) {
                    settingItemViewModel = new SettingItemViewModel();
                    settingItemViewModel.setDividerTypeEnum(DividerTypeEnum.SHORT_DIVIDER);
                    settingItemViewModel.setTitleText(item.getTitleValue());
                    settingItemViewModel.setSettingListOptionEnum(item);
                    settingItemViewModel.setEnabled(isEnabled);
                }
                break;
            //endregion WhatsNew

            //region VoiceControl
            case VOICE_CONTROL:
                // Shown only when the project's UI strategy supports voice aliases.
                if (UIHelperStrategyFactory.getStrategy(project).supportsVoiceAliases()) {
                    settingItemViewModel = new SettingItemViewModel();
                    settingItemViewModel.setDividerTypeEnum(DividerTypeEnum.DEFAULT_DIVIDER);
                    settingItemViewModel.setTitleText(item.getTitleValue());
                    settingItemViewModel.setSettingListOptionEnum(item);
                    settingItemViewModel.setEnabled(isEnabled);
                }
                break;
            //endregion VoiceControl

            //region AddDevice
            case ADD_DEVICE:
                IDeviceUtilsStrategy deviceUtilStrategy = DeviceUtilsStrategyFactory.getStrategy(project);
                // Adding Dradalor devices takes priority: when supported, the row keeps the enum
                // title and may get a device-count subtitle.
                final boolean isDradalorSupported = deviceUtilStrategy.supportsAddingDradalorDevices();
                // The non-Dradalor category lookup runs only when adding Dradalor devices is
                // unsupported. Dradalor support therefore always wins the title choice below.
                boolean isSupportedNonDradalorDevices = !isDradalorSupported
                        && existsSupportedNonDradalorDeviceCategories(context, deviceUtilStrategy, sessionUserModeEnum);
                if (isDradalorSupported || isSupportedNonDradalorDevices) {
                    settingItemViewModel = new SettingItemViewModel();
                    settingItemViewModel.setDividerTypeEnum(DividerTypeEnum.DEFAULT_DIVIDER);
                    settingItemViewModel.setSettingListOptionEnum(item);
                    settingItemViewModel.setEnabled(isEnabled);
                    // The device-count subtitle is added only for an enabled row, so a disabled
                    // Add Device row never shows a count.
                    if (isDradalorSupported) {
                        settingItemViewModel.setTitleText(item.getTitleValue());
                        if (isEnabled) {
                            int numDevices = Device.getDradalorDeviceCount();
                            String accessibilityText = null;
                            if (numDevices > 0) {
                                // Chooses the plural form by count and passes the count as the
                                // format argument. Example: 1 device picks the singular form and 5
                                // picks the plural form. With 0 devices no subtitle is set.
                                accessibilityText = context.getResources().getQuantityString(R.plurals.device_count_settings, numDevices, numDevices);
                                settingItemViewModel.setSubTitleText(accessibilityText);
                            }
                        }
                    } else {
                        // The row is reached only through supported non-Dradalor categories, so it
                        // gets the third-party header string as its title and no subtitle.
                        settingItemViewModel.setTitleText(R.string.header_add_third_party_device_category);
                    }
                }
                break;
            //endregion AddDevice

            //region Integrations
            case INTEGRATIONS:
                // Needs the integrations-menu flag and at least one supported integration
                // category. Unlike ADD_DEVICE, the category lookup runs whether or not Dradalor
                // devices are supported.
                if (FeatureEngine.INSTANCE.integrationsMenu().isEnabled()
                        && existsSupportedNonDradalorDeviceCategories(context,
                        DeviceUtilsStrategyFactory.getStrategy(project),
                        sessionUserModeEnum)) {
                    settingItemViewModel = new SettingItemViewModel();
                    settingItemViewModel.setDividerTypeEnum(DividerTypeEnum.DEFAULT_DIVIDER);
                    settingItemViewModel.setTitleText(item.getTitleValue());
                    settingItemViewModel.setSettingListOptionEnum(item);
                    settingItemViewModel.setEnabled(isEnabled);
                }
                break;
            //endregion Integrations

            //region Widget
            case WIDGET:
                // Needs a session type other than PRO_INSTALLER and a device for which
                // Utils.checkSupportsWidgets returns true.
                if (isProInstaller && Utils.checkSupportsWidgets(context)) {
                    settingItemViewModel = new SettingItemViewModel();
                    settingItemViewModel.setDividerTypeEnum(DividerTypeEnum.SHORT_DIVIDER);
                    settingItemViewModel.setTitleText(item.getTitleValue());
                    settingItemViewModel.setSettingListOptionEnum(item);
                    settingItemViewModel.setEnabled(isEnabled);
                }
                break;
            //endregion Widget

            //region Notification
            case NOTIFICATION:
                // Shown under the same session-type rule as EDIT_HOME and WIDGET.
                if (isProInstaller) {
                    settingItemViewModel = new SettingItemViewModel();
                    settingItemViewModel.setDividerTypeEnum(DividerTypeEnum.DEFAULT_DIVIDER);
                    settingItemViewModel.setTitleText(item.getTitleValue());
                    settingItemViewModel.setSettingListOptionEnum(item);
                    settingItemViewModel.setEnabled(isEnabled);
                }
                break;
            //endregion Notification

            //region Geofencing
            case GEOFENCING:
                boolean deviceSupported = Utils.checkDeviceForGeofenceSupport(context);
                // When there is no default system, the arriving/leaving strategy check is skipped.
                // The row can then still appear, but it is disabled by the enabled rule below.
                if ((AppHelper.getDefaultSystem() != null &&
                        !UIHelperStrategyFactory.getStrategy(project).supportsArrivingLeaving())
                        || (!isNestSignedIn && !deviceSupported)) {
                    // don't show geofencing if the system doesn't support arriving/leaving,
                    // or if neither "Nest signed in" nor "device is supporting geofence" is true
                    break;
                }
                settingItemViewModel = new SettingItemViewModel();
                // A Nest sign-in gives the geofencing row a short divider; otherwise it gets the
                // default divider.
                if (isNestSignedIn) {
                    settingItemViewModel.setDividerTypeEnum(DividerTypeEnum.SHORT_DIVIDER);
                } else {
                    settingItemViewModel.setDividerTypeEnum(DividerTypeEnum.DEFAULT_DIVIDER);
                }
                settingItemViewModel.setTitleText(item.getTitleValue());
                settingItemViewModel.setSettingListOptionEnum(item);
                // Enabled only when the map allows it and a default system exists.
                settingItemViewModel.setEnabled(isEnabled && AppHelper.getDefaultSystem() != null);
                break;
            //endregion Geofencing

            //region Advanced
            case ADVANCED:
                // Always built; getSettingMap disables it for a blocking problem.
                settingItemViewModel = new SettingItemViewModel();
                settingItemViewModel.setDividerTypeEnum(DividerTypeEnum.SHORT_DIVIDER);
                settingItemViewModel.setTitleText(item.getTitleValue());
                settingItemViewModel.setSettingListOptionEnum(item);
                settingItemViewModel.setEnabled(isEnabled);
                break;
            //endregion Advanced

            //region Help
            case HELP:
                settingItemViewModel = new SettingItemViewModel();
                settingItemViewModel.setDividerTypeEnum(DividerTypeEnum.DEFAULT_DIVIDER);
                settingItemViewModel.setTitleText(item.getTitleValue());
                // Sets the icon's accessibility description from the help button description
                // resource.
                settingItemViewModel.setIconAccessibilityId(context.getResources().getString(R.string.desc_help_button));
                settingItemViewModel.setSettingListOptionEnum(item);
                settingItemViewModel.setEnabled(isEnabled);
                break;
            //endregion Help

            //region Account
            case ACCOUNT:
                // Shown only in CUSTOMER sessions.
                if (SessionManager.getInstance().getSession().getSessionType() == UserModeEnum.CUSTOMER) {
                    settingItemViewModel = new SettingItemViewModel();
                    settingItemViewModel.setDividerTypeEnum(DividerTypeEnum.DEFAULT_DIVIDER);
                    settingItemViewModel.setTitleText(item.getTitleValue());
                    settingItemViewModel.setSettingListOptionEnum(item);
                    settingItemViewModel.setEnabled(isEnabled);
                }
                break;
            //endregion Account

            default:
                break;
        }

        // The left icon is added only to rows that were built, and only when the strategy asks for
        // it; the drawable comes from the enum constant.
        if (null != settingItemViewModel && strategy.showLeftIcon()) {
            settingItemViewModel.setLeftIcon(item.getDrawableValue());
        }

        return settingItemViewModel;
    }

    @NonNull
    public static List<SettingItemViewModel> getSettingListData(@NonNull final Context context, boolean isNestSignedIn, boolean isRingSignedIn, IProblem problem) {
        List<SettingItemViewModel> settingListData = new ArrayList<>();
        SettingItemViewModel settingItemViewModel;

        final ISettingOptionsStrategy strategy = SettingOptionsStrategyFactory.getStrategy(Project.load());
        // An empty entry marks a separator. Any other entry must equal a SettingListOptionEnum
        // constant name, because valueOf throws IllegalArgumentException for unknown names.
        final List<String> list = strategy.fetchSettingListOptions();

        final int size = list.size();

        // True while the last added row is a separator; it stops a second separator from being
        // added before any visible option row.
        boolean previousLineBlank = false;
        final HashMap<SettingListOptionEnum, Boolean> settingMapEnabled = getSettingMap(problem);
        for (int i = 0; i < size; i++) {
            settingItemViewModel = null;
            final String item = list.get(i);
            if (CommonUtils.isNullOrEmpty(item)) {
                if (!previousLineBlank) {
                    settingItemViewModel = new SettingItemViewModel();
                    // A separator in the last position gets NO_DIVIDER so that nothing is drawn
                    // below the end of the list.
                    if (i == size - 1) {
                        settingItemViewModel.setDividerTypeEnum(DividerTypeEnum.NO_DIVIDER);
                    } else {
                        settingItemViewModel.setDividerTypeEnum(DividerTypeEnum.DEFAULT_DIVIDER);
                    }
                    // Separator rows are always enabled, whatever the problem state.
                    settingItemViewModel.setEnabled(true);
                    previousLineBlank = true;
                }
            } else {
                final SettingListOptionEnum settingListOptionEnum = SettingListOptionEnum.valueOf(item);
                settingItemViewModel = getSettingItemViewModel(context, settingListOptionEnum,
                        isNestSignedIn, isRingSignedIn,
                        Boolean.TRUE.equals(settingMapEnabled.get(settingListOptionEnum)), strategy
                );

                // A hidden option keeps the flag, and a visible one clears it. Example: ["",
                // hidden X, "", Y] yields a separator, no row for X, no second separator, then Y.
                previousLineBlank = previousLineBlank && settingItemViewModel == null;
            }

            if (settingItemViewModel != null) {
                settingListData.add(settingItemViewModel);
            }
        }

        return settingListData;
    }

    @NonNull
    @VisibleForTesting
    static HashMap<SettingListOptionEnum, Boolean> getSettingMap(@Nullable IProblem problem) {
        final HashMap<SettingListOptionEnum, Boolean> settingMap = getDefaultSettingMap();
        if (problem == null) {
            return settingMap;
        }
        // A bridge-update problem turns the update row on. A routing or network problem disables
        // EDIT_HOME and SYSTEM_TYPE.
        if (problem instanceof BridgeUpdateAssistanceProblem) {
            settingMap.put(SettingListOptionEnum.UPDATE_AVAILABLE, Boolean.TRUE);
        } else if (problem instanceof RoutingProblem || problem instanceof NetworkConnectionProblem) {
            settingMap.put(SettingListOptionEnum.EDIT_HOME, Boolean.FALSE);
            settingMap.put(SettingListOptionEnum.SYSTEM_TYPE, Boolean.FALSE);
        }

        // Blocking problems disable these ten options, and non-blocking ones set them to TRUE
        // explicitly. ALERTS still depends on the problem count, and GEOFENCING still depends on a
        // default system.
        boolean enabled = !problem.isBlocking();
        settingMap.put(SettingListOptionEnum.ACTIVATE_DEVICES, enabled);
        settingMap.put(SettingListOptionEnum.ADD_DEVICE, enabled);
        settingMap.put(SettingListOptionEnum.INTEGRATIONS, enabled);
        settingMap.put(SettingListOptionEnum.GEOFENCING, enabled);
        settingMap.put(SettingListOptionEnum.WORKS_WITH_RING, enabled);
        settingMap.put(SettingListOptionEnum.WORKS_WITH_NEST, enabled);
        settingMap.put(SettingListOptionEnum.ADVANCED, enabled);
        settingMap.put(SettingListOptionEnum.VOICE_CONTROL, enabled);
        settingMap.put(SettingListOptionEnum.ALERTS, enabled);
        settingMap.put(SettingListOptionEnum.WHATS_NEW, enabled);

        // Without a default system, or for an unsupported-home or auth problem, these five options
        // are forced off. Example: a non-blocking RoutingProblem with a default system disables
        // only EDIT_HOME and SYSTEM_TYPE and leaves CUSTOMIZE_APP enabled.
        if (AppHelper.getDefaultSystem() == null || problem instanceof UnsupportedHomeProblem || problem instanceof AuthProblem) {
            settingMap.put(SettingListOptionEnum.CUSTOMIZE_APP, Boolean.FALSE);
            settingMap.put(SettingListOptionEnum.EDIT_HOME, Boolean.FALSE);
            settingMap.put(SettingListOptionEnum.SYSTEM_TYPE, Boolean.FALSE);
            settingMap.put(SettingListOptionEnum.WIDGET, Boolean.FALSE);
            settingMap.put(SettingListOptionEnum.NOTIFICATION, Boolean.FALSE);
        }
        return settingMap;
    }
}
