package com.dradalor.mmw.setting.view.helper

import android.app.Activity
import android.content.Context

import androidx.annotation.VisibleForTesting

import com.dradalor.mmw.R
import com.dradalor.mmw.appmanager.SessionManager
import com.dradalor.mmw.business.manager.featuremanager.FeatureEngine
import com.dradalor.mmw.business.model.DividerTypeEnum
import com.dradalor.mmw.common.enums.SettingListOptionEnum
import com.dradalor.mmw.common.enums.UIModeEnum
import com.dradalor.mmw.common.enums.device.DeviceCategoryEnum
import com.dradalor.mmw.common.utils.CountryUtils
import com.dradalor.mmw.common.utils.Utils
import com.dradalor.mmw.datastore.dao.generated.Device
import com.dradalor.mmw.datastore.dao.generated.Project
import com.dradalor.mmw.datastore.sharedpref.ApplicationCache
import com.dradalor.mmw.helper.AdvancedSettingsHelper
import com.dradalor.mmw.helper.AppHelper
import com.dradalor.mmw.helper.ble.BleActivationHelper
import com.dradalor.mmw.helper.support.problems.AuthProblem
import com.dradalor.mmw.helper.support.problems.BridgeUpdateAssistanceProblem
import com.dradalor.mmw.helper.support.problems.IProblem
import com.dradalor.mmw.helper.support.problems.NetworkConnectionProblem
import com.dradalor.mmw.helper.support.problems.RoutingProblem
import com.dradalor.mmw.helper.support.problems.UnsupportedHomeProblem
import com.dradalor.mmw.setting.usecase.presenter.SettingItemModel
import com.dradalor.mmw.setting.usecase.presenter.SettingViewModel
import com.dradalor.mmw.setting.usecase.presenter.SettingWarningType
import com.dradalor.mmw.strategy.deviceutil.DeviceUtilsStrategyFactory
import com.dradalor.mmw.strategy.deviceutil.IDeviceUtilsStrategy
import com.dradalor.mmw.strategy.settings.ISettingOptionsStrategy
import com.dradalor.mmw.strategy.settings.SettingOptionsStrategyFactory
import com.dradalor.mmw.strategy.uihelper.IUIHelperStrategy
import com.dradalor.mmw.strategy.uihelper.UIHelperStrategyFactory
import com.dradalor.sharedutils.CommonUtils
import com.dradalor.uicomponents.utils.ViewUtils
import com.dradalor.unifiedbackend.feature.LocalFeatures
import com.dradalor.unifiedbackend.io.SharedIOManager
import com.dradalor.unifiedbackend.io.UserRole
import com.dradalor.unifiedbackend.utility.L10n

object SettingActivityUIHelper {

    /**
     * Alert counts at or above this value are shown as a fixed string rather than as a number.
     */
    private const val TRUNCATE_ALERTS_NUMBER = 10

    /**
     * Builds the settings rows in the order the project strategy gives them. It drops hidden
     * options, collapses consecutive section breaks and assigns divider styles.
     */
    fun getSettingListData(
        context: Context,
        integrationsInfo: SettingViewModel.DataRefreshIntegrationsInformation,
        problem: IProblem?,
        numberOfAlerts: Int?,
        numfirmwareUpdatesAvailable: Int?,
        isAdvanced: Boolean,
        features: LocalFeatures,
    ): List<SettingItemModel> {
        val settingList: MutableList<SettingItemModel> = mutableListOf()
        val projectType: Project = Project.load()
        val strategy = SettingOptionsStrategyFactory.getStrategy(projectType)
        // fetch setting list options based on the project
        val settingListOptions = strategy.fetchSettingListOptions()
        val optionsListSize = settingListOptions.size
        var isDividerAddedToList = false
        val settingMap = getSettingMap(problem)
        settingListOptions.forEachIndexed { index, option ->
            val listItem = if (CommonUtils.isNullOrEmpty(option)) {
                // Empty or null option strings mark section breaks, and only one divider is kept
                // per run of them. The flag starts false, so a break at the very start of the list
                // still yields a divider.
                if (!isDividerAddedToList) {
                    SettingItemModel().also {
                        // A break in the final position draws nothing below it. A break at any
                        // other index gets the standard divider.
                        it.dividerTypeEnum = if (index == optionsListSize - 1) {
                            DividerTypeEnum.NO_DIVIDER
                        } else {
                            DividerTypeEnum.DEFAULT_DIVIDER
                        }
                        it.enabled = true
                    }.also {
                        isDividerAddedToList = true
                    }
                } else null
            } else {
                // valueOf throws IllegalArgumentException for any option string that is not an
                // exact enum name, so the strategy must return only enum names or empty entries.
                getSettingItemViewModel(
                    context,
                    SettingListOptionEnum.valueOf(option),
                    integrationsInfo,
                    settingMap[SettingListOptionEnum.valueOf(option)] == true,
                    strategy,
                    numberOfAlerts,
                    numfirmwareUpdatesAvailable,
                    isAdvanced,
                    features,
                    // an item is the last of its section when the list ends or a divider follows it
                    index == optionsListSize - 1 || CommonUtils.isNullOrEmpty(settingListOptions[index + 1])
                ).also {
                    // A shown item clears the flag so the next divider is added, while a hidden
                    // item leaves it as it was; a divider after a run of items that were all
                    // hidden is therefore dropped, which keeps two dividers from stacking.
                    isDividerAddedToList = isDividerAddedToList && it == null
                }
            }
            listItem?.let { settingList.add(it) }
        }

        return settingList
    }

    private fun existsSupportedNonDradalorDeviceCategories(
        context: Context,
        deviceUtilsStrategy: IDeviceUtilsStrategy,
        userRole: UserRole
    ): Boolean {
        // Checks every device category against the session role, the country and the system
        // features. The result is true when at least one category remains.
        val integrationDeviceCategories =
            deviceUtilsStrategy.getSupportedIntegrationDeviceCategories(
                DeviceCategoryEnum.values().toList(),
                userRole,
                CountryUtils.getCountry(context),
                SharedIOManager.getInstance().system.features
            )

        return !CommonUtils.isNullOrEmpty(integrationDeviceCategories)
    }

    @VisibleForTesting
    fun getSettingItemViewModel(
        context: Context,
        listOptionEnum: SettingListOptionEnum,
        integrationsInfo: SettingViewModel.DataRefreshIntegrationsInformation,
        settingItemEnabled: Boolean,
        strategy: ISettingOptionsStrategy,
        numberOfAlerts: Int?,
        numFirmwareUpdatesAvailable: Int?,
        isAdvanced: Boolean,
        features: LocalFeatures,
        isLastSectionItem: Boolean,
    ): SettingItemModel? {
        val project: Project = Project.load()
        val uiHelperStrategy: IUIHelperStrategy = UIHelperStrategyFactory.getStrategy(project)
        val settingItemModel: SettingItemModel? = when (listOptionEnum) {
            SettingListOptionEnum.PRO_DASHBOARD -> {
                // Shown only to a customer session while a pro contractor session also exists.
                // EXIT_CUSTOMER_SYSTEM uses the opposite session check, so at most one of the two
                // rows appears.
                if (SessionManager.getSession().sessionType == UserRole.CUSTOMER
                    && SessionManager.hasSessionWithType(UserRole.PRO_CONTRACTOR)
                ) {
                    SettingItemModel(
                        titleText = context.getString(listOptionEnum.titleValue),
                        subtitleText = L10n.prodashboardSubtitle(),
                        settingListOptionEnum = listOptionEnum,
                        isEnabled = settingItemEnabled
                    )
                } else {
                    null
                }
            }
            // Shown when the current session is not a customer session and a pro contractor
            // session exists.
            SettingListOptionEnum.EXIT_CUSTOMER_SYSTEM -> {
                if (SessionManager.getSession().sessionType != UserRole.CUSTOMER
                    && SessionManager.hasSessionWithType(UserRole.PRO_CONTRACTOR)
                ) {
                    SettingItemModel(
                        titleText = context.getString(listOptionEnum.titleValue),
                        settingListOptionEnum = listOptionEnum,
                        isEnabled = settingItemEnabled
                    )
                } else {
                    null
                }
            }
            SettingListOptionEnum.ACTIVATE_DEVICES -> {
                if (BleActivationHelper.canActivateCCXDevices()) {
                    SettingItemModel(
                        settingListOptionEnum = listOptionEnum,
                        isEnabled = settingItemEnabled,
                        titleText = if (FeatureEngine.daugoAddDeviceHydra().isEnabled
                            && SharedIOManager.getInstance().cachedSystem.features.daugoAddRemoveDevices.satisfied()
                        ) {
                            L10n.lblAddOrActivateDevices()
                        } else {
                            context.getString(listOptionEnum.titleValue)!!
                        }
                    )
                } else {
                    null
                }
            }
            SettingListOptionEnum.ADD_DEVICE -> {
                val deviceUtilsStrategy = DeviceUtilsStrategyFactory.getStrategy(project)
                val supportsAddingDradalorDevices = deviceUtilsStrategy.supportsAddingDradalorDevices()
                // If Dradalor devices cannot be added and the combined integrations menu is on, this
                // row is hidden. Third-party categories are reached through COMBINED_INTEGRATIONS
                // in that case.
                if (!supportsAddingDradalorDevices && FeatureEngine.combinedAndroidIntegrationsMenu().isEnabled) {
                    null
                } else {
                    // Because of the && short-circuit, third-party categories are looked up only
                    // when Dradalor devices cannot be added. The title then switches to the
                    // third-party header, and no device count is shown.
                    val supportsAddThirdPartyIntegrations = !supportsAddingDradalorDevices && existsSupportedNonDradalorDeviceCategories(
                        context = context,
                        deviceUtilsStrategy = deviceUtilsStrategy,
                        userRole = SessionManager.getSession().sessionType
                    )

                    if (!supportsAddingDradalorDevices && !supportsAddThirdPartyIntegrations) {
                        null
                    } else {
                        val dradalorDeviceCount = Device.getDradalorDeviceCount()
                        SettingItemModel(
                            titleText = if (supportsAddingDradalorDevices) {
                                context.getString(listOptionEnum.titleValue)
                            } else {
                                L10n.headerAddThirdPartyDeviceCategory()
                            },
                            subtitleText = if (supportsAddingDradalorDevices && settingItemEnabled && dradalorDeviceCount > 0) {
                                // The count serves both as the plural selector and as the format
                                // argument. For example, 3 devices pick the form for 3 and put "3"
                                // into it. No subtitle is shown at 0 or while the item is
                                // disabled.
                                context.resources.getQuantityString(
                                    R.plurals.device_count_settings,
                                    dradalorDeviceCount,
                                    dradalorDeviceCount
                                )
                            } else {
                                null
                            },
                            settingListOptionEnum = listOptionEnum,
                            isEnabled = settingItemEnabled
                        )
                    }
                }
            }
            SettingListOptionEnum.CUSTOMIZE_APP -> {
                SettingItemModel(
                    titleText = context.getString(listOptionEnum.titleValue),
                    settingListOptionEnum = listOptionEnum,
                    isEnabled = settingItemEnabled,
                    dividerTypeEnum = DividerTypeEnum.SHORT_DIVIDER
                )
            }
            SettingListOptionEnum.EDIT_HOME,
            SettingListOptionEnum.EDIT_SYSTEM,
            SettingListOptionEnum.EDIT_HOME_OR_AREA,
            SettingListOptionEnum.EDIT_SYSTEM_OR_AREA -> {
                SettingItemModel(
                    titleText = context.getString(listOptionEnum.titleValue),
                    settingListOptionEnum = listOptionEnum,
                    isEnabled = settingItemEnabled,
                    dividerTypeEnum = if (isLastSectionItem) {
                        DividerTypeEnum.DEFAULT_DIVIDER
                    } else {
                        DividerTypeEnum.SHORT_DIVIDER
                    }
                )
            }
            SettingListOptionEnum.GEOFENCING -> {
                val geofenceCapableDevice = Utils.checkDeviceForGeofenceSupport(context)
                // Shown when there is no default system or the strategy supports arriving and
                // leaving, and Nest is signed in or the phone supports geofencing. Without a
                // default system the row is visible but disabled.
                if (
                    (AppHelper.getDefaultSystem() == null || uiHelperStrategy.supportsArrivingLeaving())
                    && (integrationsInfo.isNestSignedIn || geofenceCapableDevice)
                ) {
                    SettingItemModel(
                        titleText = context.getString(listOptionEnum.titleValue),
                        settingListOptionEnum = listOptionEnum,
                        isEnabled = settingItemEnabled && AppHelper.getDefaultSystem() != null,
                        dividerTypeEnum = if (integrationsInfo.isNestSignedIn) {
                            DividerTypeEnum.SHORT_DIVIDER
                        } else {
                            DividerTypeEnum.DEFAULT_DIVIDER
                        }
                    )
                } else {
                    null
                }
            }
            SettingListOptionEnum.NATURAL_SHOW,
            SettingListOptionEnum.DAY_NIGHT_MODE -> {
                SettingItemModel(
                    titleText = context.getString(listOptionEnum.titleValue),
                    settingListOptionEnum = listOptionEnum,
                    isEnabled = settingItemEnabled,
                    dividerTypeEnum = if (isLastSectionItem) {
                        DividerTypeEnum.DEFAULT_DIVIDER
                    } else {
                        DividerTypeEnum.SHORT_DIVIDER
                    }
                )
            }
            SettingListOptionEnum.WIDGET -> {
                // Hidden for pro contractor sessions and on phones that do not support widgets.
                if (SessionManager.getSession().sessionType != UserRole.PRO_CONTRACTOR
                    && Utils.checkSupportsWidgets(context)
                ) {
                    SettingItemModel(
                        titleText = context.getString(listOptionEnum.titleValue),
                        settingListOptionEnum = listOptionEnum,
                        isEnabled = settingItemEnabled,
                        dividerTypeEnum = DividerTypeEnum.SHORT_DIVIDER
                    )
                } else {
                    null
                }
            }
            SettingListOptionEnum.NOTIFICATION -> {
                if (SessionManager.getSession().sessionType != UserRole.PRO_CONTRACTOR) {
                    SettingItemModel(
                        titleText = context.getString(listOptionEnum.titleValue),
                        settingListOptionEnum = listOptionEnum,
                        isEnabled = settingItemEnabled
                    )
                } else {
                    null
                }
            }
            SettingListOptionEnum.UPDATE_AVAILABLE -> {
                // For this option the flag from the setting map decides visibility, not
                // enablement, so the row appears only while a bridge update problem is reported.
                if (settingItemEnabled) {
                    SettingItemModel(
                        titleText = context.getString(listOptionEnum.titleValue),
                        settingListOptionEnum = listOptionEnum,
                        warning = SettingWarningType.Error,
                        dividerTypeEnum = DividerTypeEnum.SHORT_DIVIDER
                    )
                } else {
                    null
                }
            }
            SettingListOptionEnum.ADVANCED -> {
                if (isAdvanced) {
                    SettingItemModel(
                        titleText = context.getString(listOptionEnum.titleValue),
                        settingListOptionEnum = listOptionEnum,
                        isEnabled = settingItemEnabled,
                        dividerTypeEnum = DividerTypeEnum.SHORT_DIVIDER
                    )
                } else {
                    null
                }
            }
            SettingListOptionEnum.FIRMWARE_UPDATE -> {
                if (features.ccaFirmwareUpdate.satisfied()) {
                    var warningType: SettingWarningType? = null
                    // A warning shows only for a positive count. A null or zero count leaves the
                    // row without a warning.
                    numFirmwareUpdatesAvailable?.apply {
                        if (this > 0) {
                            warningType = SettingWarningType.Warning
                        }
                    }
                    SettingItemModel(
                        warning = warningType,
                        titleText = context.getString(listOptionEnum.titleValue),
                        settingListOptionEnum = listOptionEnum,
                        isEnabled = settingItemEnabled,
                        dividerTypeEnum = DividerTypeEnum.SHORT_DIVIDER,
                    )
                } else {
                    null
                }
            }
            SettingListOptionEnum.LIGHTING_DESIGNER_TOGGLE -> {
                if (FeatureEngine.manualLightingDesignerEntry().isEnabled) {
                    SettingItemModel(
                        titleText = if (AdvancedSettingsHelper.preferredUISkinOrSystemDefault == UIModeEnum.SENSE_OF_CALM) {
                            L10n.lblTitleSettingExitLightingDesigner()
                        } else {
                            L10n.lblTitleSettingEnterLightingDesigner()
                        },
                        subtitleText = if (AdvancedSettingsHelper.preferredUISkinOrSystemDefault == UIModeEnum.SENSE_OF_CALM) {
                            L10n.lblDescriptionSettingExitLightingDesigner()
                        } else {
                            L10n.lblDescriptionSettingEnterLightingDesigner()
                        },
                        settingListOptionEnum = listOptionEnum,
                        isEnabled = settingItemEnabled,
                        leftIconTint = if (context is Activity) {
                            ViewUtils.getColorFromAttributes(
                                context,
                                R.attr.colorAccent
                            )
                        } else {
                            null
                        }
                    )
                } else {
                    null
                }
            }
            SettingListOptionEnum.HELP -> {
                SettingItemModel(
                    titleText = context.getString(listOptionEnum.titleValue),
                    leftIconAccessibilityDescription = L10n.descHelpButton(),
                    settingListOptionEnum = listOptionEnum,
                    isEnabled = settingItemEnabled
                )
            }
            SettingListOptionEnum.ACCOUNT -> {
                if (SessionManager.getSession().sessionType == UserRole.CUSTOMER) {
                    SettingItemModel(
                        titleText = context.getString(listOptionEnum.titleValue),
                        settingListOptionEnum = listOptionEnum,
                        isEnabled = settingItemEnabled
                    )
                } else {
                    null
                }
            }
            SettingListOptionEnum.WORKS_WITH_RING -> {
                if (features.ringIntegration.satisfied() && integrationsInfo.isRingSignedIn) {
                    SettingItemModel(
                        titleText = context.getString(listOptionEnum.titleValue),
                        settingListOptionEnum = listOptionEnum,
                        isEnabled = settingItemEnabled
                    )
                } else {
                    null
                }
            }
            SettingListOptionEnum.WORKS_WITH_NEST -> {
                if (integrationsInfo.isNestSignedIn) {
                    SettingItemModel(
                        titleText = context.getString(listOptionEnum.titleValue),
                        settingListOptionEnum = listOptionEnum,
                        isEnabled = settingItemEnabled
                    )
                } else {
                    null
                }
            }
            SettingListOptionEnum.VOICE_CONTROL -> {
                if (uiHelperStrategy.supportsVoiceAliases()) {
                    SettingItemModel(
                        titleText = context.getString(listOptionEnum.titleValue),
                        settingListOptionEnum = listOptionEnum,
                        isEnabled = settingItemEnabled
                    )
                } else {
                    null
                }
            }
            SettingListOptionEnum.ALERTS -> {
                // At 10 or more alerts the badge shows the fixed resource string instead of
                // digits. For example, 7 shows "7", 12 shows the resource text, and 0 or null
                // shows no badge.
                val truncatedAlerts = if (numberOfAlerts != null && numberOfAlerts >= TRUNCATE_ALERTS_NUMBER) {
                    context.getString(R.string.alert_more_than_nine)
                } else if (numberOfAlerts != null && numberOfAlerts != 0) {
                    numberOfAlerts.toString()
                } else {
                    null
                }
                // Enabled unless the alert count is known to be zero
                SettingItemModel(
                    titleText = context.getString(listOptionEnum.titleValue),
                    settingListOptionEnum = listOptionEnum,
                    isEnabled = settingItemEnabled && (numberOfAlerts == null || numberOfAlerts != 0),
                    dividerTypeEnum = DividerTypeEnum.SHORT_DIVIDER,
                    rightText = truncatedAlerts
                )
            }
            SettingListOptionEnum.SHARE_PLACE -> {
                // Shown only to pro contractor sessions, and only when the system feature and the
                // share check both pass.
                if (features.shareSystemAccessProAuth.satisfied()
                    && Utils.shouldShowShareOption()
                    && SessionManager.getSession().sessionType == UserRole.PRO_CONTRACTOR
                ) {
                    SettingItemModel(
                        titleText = context.getString(listOptionEnum.titleValue),
                        subtitleText = L10n.lblProAuthShareSpaceRemoteAssistance(),
                        settingListOptionEnum = listOptionEnum,
                        isEnabled = settingItemEnabled
                    )
                } else {
                    null
                }
            }
            SettingListOptionEnum.WHATS_NEW -> {
                // Hidden when the feature is off or the user has opted out in the application
                // cache.
                if (FeatureEngine.whatsNew().isEnabled
                    && !ApplicationCache.getInstance().getOptOutPref(
                        context.applicationContext
                    )
                ) {
                    SettingItemModel(
                        titleText = context.getString(listOptionEnum.titleValue),
                        settingListOptionEnum = listOptionEnum,
                        isEnabled = settingItemEnabled,
                        dividerTypeEnum = DividerTypeEnum.SHORT_DIVIDER
                    )
                } else {
                    null
                }
            }
            SettingListOptionEnum.LOADSHED -> {
                if (SharedIOManager.getInstance().system.features.loadShed.satisfied()) {
                    SettingItemModel(
                        titleText = context.getString(listOptionEnum.titleValue),
                        settingListOptionEnum = listOptionEnum,
                        isEnabled = settingItemEnabled
                    )
                } else {
                    null
                }
            }
            SettingListOptionEnum.COMBINED_INTEGRATIONS -> {
                if (FeatureEngine.combinedAndroidIntegrationsMenu().isEnabled) {
                    // Hidden when there is neither voice control nor any supported third-party
                    // category to list.
                    if (!uiHelperStrategy.supportsVoiceAliases()
                        && !existsSupportedNonDradalorDeviceCategories(
                            context = context,
                            deviceUtilsStrategy = DeviceUtilsStrategyFactory.getStrategy(project),
                            userRole = SessionManager.getSession().sessionType
                        )
                    ) {
                        null
                    } else {
                        SettingItemModel(
                            titleText = context.getString(listOptionEnum.titleValue),
                            subtitleText = when (integrationsInfo.linkedIntegrationsCount) {
                                null -> null
                                0 -> context.getString(R.string.subtitle_no_integrations_connected)
                                1 -> {
                                    context.getString(R.string.subtitle_one_integration_connected).format(integrationsInfo.linkedIntegrationsCount)
                                }
                                else -> {
                                    context.getString(R.string.subtitle_multiple_integrations_connected).format(integrationsInfo.linkedIntegrationsCount)
                                }
                            },
                            settingListOptionEnum = listOptionEnum,
                            isEnabled = settingItemEnabled
                        )
                    }
                } else {
                    null
                }
            }
            SettingListOptionEnum.ABLEOOB -> {
                SettingItemModel(
                    titleText = context.getString(listOptionEnum.titleValue),
                    settingListOptionEnum = listOptionEnum,
                    isEnabled = settingItemEnabled,
                    dividerTypeEnum = DividerTypeEnum.DEFAULT_DIVIDER
                )
            }
        }
        // A null result means the option is hidden. The left icon is set only when the strategy
        // wants icons and the enum has an icon, since a drawableValue of -1 means none.
        return settingItemModel?.apply {
            if (strategy.showLeftIcon() && listOptionEnum.drawableValue != -1) {
                leftIcon = listOptionEnum.drawableValue
            }
        }
    }

    @VisibleForTesting
    fun getSettingMap(problem: IProblem?): HashMap<SettingListOptionEnum, Boolean> {
        // Setting the default settingMap values
        val settingMap: HashMap<SettingListOptionEnum, Boolean> = getDefaultSettingMap()

        // With no problem the defaults are returned untouched. The missing-home check below sits
        // inside this block, so it is skipped when problem is null.
        problem?.let {
            when (problem) {
                is BridgeUpdateAssistanceProblem -> {
                    // enable the update option
                    settingMap[SettingListOptionEnum.UPDATE_AVAILABLE] = true
                }
                is RoutingProblem,
                is NetworkConnectionProblem -> {
                    // Routing and network problems turn off every edit entry. The non-blocking
                    // block below never writes these keys, so they stay off whether or not the
                    // problem is blocking.
                    settingMap[SettingListOptionEnum.EDIT_SYSTEM_OR_AREA] = false
                    settingMap[SettingListOptionEnum.EDIT_SYSTEM] = false
                    settingMap[SettingListOptionEnum.EDIT_HOME] = false
                    settingMap[SettingListOptionEnum.EDIT_HOME_OR_AREA] = false
                }
            }
            // These assignments run after the problem-specific branch, and the no-home branch
            // below runs last, so later writes win. NATURAL_SHOW and DAY_NIGHT_MODE are set from
            // isBlocking here, but the last branch can still force them off. Moving that branch
            // earlier would let this block re-enable them.
            val enableNonBlockingProblemFeatures = problem.isBlocking.not()
            settingMap[SettingListOptionEnum.ACTIVATE_DEVICES] = enableNonBlockingProblemFeatures
            settingMap[SettingListOptionEnum.ADD_DEVICE] = enableNonBlockingProblemFeatures
            settingMap[SettingListOptionEnum.GEOFENCING] = enableNonBlockingProblemFeatures
            settingMap[SettingListOptionEnum.WORKS_WITH_RING] = enableNonBlockingProblemFeatures
            settingMap[SettingListOptionEnum.WORKS_WITH_NEST] = enableNonBlockingProblemFeatures
            settingMap[SettingListOptionEnum.ADVANCED] = enableNonBlockingProblemFeatures
            settingMap[SettingListOptionEnum.VOICE_CONTROL] = enableNonBlockingProblemFeatures
            settingMap[SettingListOptionEnum.ALERTS] = enableNonBlockingProblemFeatures
            settingMap[SettingListOptionEnum.COMBINED_INTEGRATIONS] = enableNonBlockingProblemFeatures
            settingMap[SettingListOptionEnum.WHATS_NEW] = enableNonBlockingProblemFeatures
            settingMap[SettingListOptionEnum.LIGHTING_DESIGNER_TOGGLE] = enableNonBlockingProblemFeatures
            settingMap[SettingListOptionEnum.FIRMWARE_UPDATE] = enableNonBlockingProblemFeatures
            settingMap[SettingListOptionEnum.NATURAL_SHOW] = enableNonBlockingProblemFeatures
            settingMap[SettingListOptionEnum.DAY_NIGHT_MODE] = enableNonBlockingProblemFeatures

            // The no-home and auth checks run last, so their false values override anything set
            // above.
            if (AppHelper.getDefaultSystem() == null ||
                problem is UnsupportedHomeProblem ||
                problem is AuthProblem
            ) {
                // Without a usable active home there is nothing to customize or edit
                settingMap[SettingListOptionEnum.CUSTOMIZE_APP] = false
                settingMap[SettingListOptionEnum.EDIT_HOME] = false
                settingMap[SettingListOptionEnum.EDIT_SYSTEM] = false
                settingMap[SettingListOptionEnum.EDIT_HOME_OR_AREA] = false
                settingMap[SettingListOptionEnum.EDIT_SYSTEM_OR_AREA] = false
                settingMap[SettingListOptionEnum.NATURAL_SHOW] = false
                settingMap[SettingListOptionEnum.DAY_NIGHT_MODE] = false
                // Disable widgets and notifications as well
                settingMap[SettingListOptionEnum.WIDGET] = false
                settingMap[SettingListOptionEnum.NOTIFICATION] = false
            }
        }
        return settingMap
    }

    @VisibleForTesting
    fun getDefaultSettingMap(): HashMap<SettingListOptionEnum, Boolean> {
        val settingMap: HashMap<SettingListOptionEnum, Boolean> = hashMapOf()
        SettingListOptionEnum.values().forEach {
            // Every enum value gets a key, so a lookup never finds a missing entry.
            // UPDATE_AVAILABLE defaults to false and is turned on only for a
            // BridgeUpdateAssistanceProblem. A new map is built on each call, so callers can
            // change it freely.
            settingMap[it] = (it != SettingListOptionEnum.UPDATE_AVAILABLE)
        }
        return settingMap
    }
}
