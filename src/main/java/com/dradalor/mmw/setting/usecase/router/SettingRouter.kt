/*
 * Turns a settings option into navigation. changeScreen asks getIntentFor for an Intent, adds any
 * extras and starts it, and does nothing when the result is null. getIntentFor maps each option
 * through helpers that check feature flags, read the session token and default system, or carry
 * out the action themselves. Options handled elsewhere or as side effects, such as leaving a
 * system, What's New and the skin toggle, yield null.
 */
package com.dradalor.mmw.setting.usecase.router

import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.dradalor.analyticslib.AnalyticEvent
import com.dradalor.analyticslib.DradalorAnalytics
import com.dradalor.logginglib.LutLog
import com.dradalor.mmw.BaseApplication
import com.dradalor.mmw.activity.ABLEOOBActivity
import com.dradalor.mmw.activity.AboutActivity
import com.dradalor.mmw.activity.AccessSharingWebActivity
import com.dradalor.mmw.activity.AccountSettingsActivity
import com.dradalor.mmw.activity.AdvancedSettingsActivity
import com.dradalor.mmw.activity.AlertSettingsActivity
import com.dradalor.mmw.activity.ArriveLeaveOptionsActivity
import com.dradalor.mmw.activity.BleClaimingActivity
import com.dradalor.mmw.activity.CustomizeAppActivity
import com.dradalor.mmw.activity.DeviceCategoryActivity
import com.dradalor.mmw.activity.EditHomeActivity
import com.dradalor.mmw.activity.LoadShedSettingsActivity
import com.dradalor.mmw.activity.SceneNotificationConfigurationActivity
import com.dradalor.mmw.activity.SceneWidgetConfigurationActivity
import com.dradalor.mmw.activity.SetupActivity
import com.dradalor.mmw.activity.VoiceAliasActivity
import com.dradalor.mmw.activity.WorksWithNestActivity
import com.dradalor.mmw.applinking.view.activity.CombinedIntegrationMenuActivity
import com.dradalor.mmw.applinking.view.activity.SimplifiedIntegrationMenuActivity
import com.dradalor.mmw.appmanager.SessionManager
import com.dradalor.mmw.business.manager.featuremanager.FeatureEngine
import com.dradalor.mmw.common.enums.MoveToScreenEnum
import com.dradalor.mmw.common.enums.SettingListOptionEnum
import com.dradalor.mmw.common.enums.UIModeEnum
import com.dradalor.mmw.common.utils.CountryUtils
import com.dradalor.mmw.datastore.dao.generated.Project
import com.dradalor.mmw.daugo.DaugoActivity
import com.dradalor.mmw.devicefirmwareupdate.view.activity.DeviceFirmwareUpdateActivity
import com.dradalor.mmw.extension.LOGGER_TAG
import com.dradalor.mmw.helper.AdvancedSettingsHelper
import com.dradalor.mmw.helper.AppHelper
import com.dradalor.mmw.helper.ProductHelper
import com.dradalor.mmw.helper.analytics.SOCAnalyticsHelper
import com.dradalor.mmw.launch.usecase.LaunchRouter
import com.dradalor.mmw.naturalshow.view.activity.NaturalShowActivity
import com.dradalor.mmw.ring.view.activity.RingSetupActivity
import com.dradalor.mmw.strategy.settings.SettingOptionsStrategyFactory
import com.dradalor.sharedutils.CommonUtils

class SettingRouter {

    /** Map each SettingListOptionEnum to its corresponding Activity */
    fun changeScreen(moveToSettingOption: SettingListOptionEnum, context: Context, bundle: Bundle? = null) {
        LutLog.i(LOGGER_TAG, "SettingListOptionEnum: ${moveToSettingOption.name}")

        // A null intent means the option needs no new activity, or lacked the data to build one,
        // so nothing starts.
        val intent: Intent? = getIntentFor(moveToSettingOption, context)
        if (intent != null) {
            if (bundle != null) {
                intent.putExtras(bundle)
            }
            context.startActivity(intent)
        }

    }

    @Suppress("CyclomaticComplexMethod")
    internal fun getIntentFor(moveToSettingOption: SettingListOptionEnum, context: Context) = when (moveToSettingOption) {
        SettingListOptionEnum.PRO_DASHBOARD,
        SettingListOptionEnum.EXIT_CUSTOMER_SYSTEM -> null
        
        // FLAG_ACTIVITY_CLEAR_TOP reuses a device category activity already in the task and
        // finishes the activities above it.
        SettingListOptionEnum.ADD_DEVICE -> Intent(context, DeviceCategoryActivity::class.java).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        SettingListOptionEnum.ACTIVATE_DEVICES -> {
            // The areas remodel flag picks the claiming screen, and either screen gets
            // proc_connection set to true.
            Intent(
                context,
                if (FeatureEngine.daugoAreasRemodel().isEnabled) DaugoActivity::class.java else BleClaimingActivity::class.java
            ).putExtra("proc_connection", true)
        }

        SettingListOptionEnum.CUSTOMIZE_APP -> Intent(context, CustomizeAppActivity::class.java)
        SettingListOptionEnum.EDIT_HOME,
        SettingListOptionEnum.EDIT_SYSTEM,
        SettingListOptionEnum.EDIT_HOME_OR_AREA,
        SettingListOptionEnum.EDIT_SYSTEM_OR_AREA -> {
            // The title comes from the product's settings strategy and depends on which of the
            // four edit options was tapped.
            EditHomeActivity.newIntent(
                context,
                SettingOptionsStrategyFactory.getStrategy(Project.load())
                    .getEditHomeTitle(moveToSettingOption)
                )
        }
        
        SettingListOptionEnum.NATURAL_SHOW,
        SettingListOptionEnum.DAY_NIGHT_MODE -> NaturalShowActivity.newIntent(context)

        SettingListOptionEnum.WORKS_WITH_RING -> RingSetupActivity.newIntent(context)
        SettingListOptionEnum.WORKS_WITH_NEST -> Intent(context, WorksWithNestActivity::class.java)
        SettingListOptionEnum.GEOFENCING -> Intent(context, ArriveLeaveOptionsActivity::class.java)
        SettingListOptionEnum.HELP -> Intent(context, AboutActivity::class.java)
        SettingListOptionEnum.WIDGET -> Intent(context, SceneWidgetConfigurationActivity::class.java)
        SettingListOptionEnum.NOTIFICATION -> Intent(context, SceneNotificationConfigurationActivity::class.java)
        SettingListOptionEnum.LIGHTING_DESIGNER_TOGGLE -> launchLDE(context)
        SettingListOptionEnum.ABLEOOB -> Intent(context, ABLEOOBActivity::class.java)
        SettingListOptionEnum.ADVANCED -> Intent(context, AdvancedSettingsActivity::class.java)
        SettingListOptionEnum.WHATS_NEW -> launchWhatsNew()
        SettingListOptionEnum.UPDATE_AVAILABLE -> getSetup(ctx = context)
        SettingListOptionEnum.ACCOUNT -> Intent(context, AccountSettingsActivity::class.java)
        SettingListOptionEnum.VOICE_CONTROL -> getVoiceIntegrations(context)
        SettingListOptionEnum.COMBINED_INTEGRATIONS ->Intent(context, CombinedIntegrationMenuActivity::class.java)
        SettingListOptionEnum.ALERTS -> AlertSettingsActivity.getNewIntent(context)
        SettingListOptionEnum.SHARE_PLACE -> getSharePlace(context)
        SettingListOptionEnum.LOADSHED -> LoadShedSettingsActivity.newIntent(context)
        SettingListOptionEnum.FIRMWARE_UPDATE -> getFirmwareUpdateIntent(context)
    }

    /**
     * Only tags the analytic. Returning null leaves changeScreen with nothing to start.
     */
    private fun launchWhatsNew(): Nothing? {
        val eventData = AnalyticEvent("Whats_New_Tapped")
        DradalorAnalytics.tagAnalyticEvent(eventData)
        return null
    }

    /**
     * The simplified linking flag chooses between the simplified integration menu and the voice
     * alias screen.
     */
    private fun getVoiceIntegrations(ctx: Context) = if (FeatureEngine.simplifiedIntegrationLinking().isEnabled) {
        Intent(ctx, SimplifiedIntegrationMenuActivity::class.java)
    } else {
        Intent(ctx, VoiceAliasActivity::class.java)
    }

    /**
     * Reads the token with blockingGet on the calling thread. It returns null, so nothing opens,
     * when the token or the built path is null.
     */
    private fun getSharePlace(ctx: Context): Intent? {
        val bearerToken = SessionManager.getSession().authStore.accessToken
            .blockingGet().get()
        val system = AppHelper.getDefaultSystem()
        val systemIdV2Path = CommonUtils.concat("/thing_name/", system?.idv2)

        if (bearerToken == null || systemIdV2Path == null) return null

        return AccessSharingWebActivity.getNewIntent(ctx, bearerToken, systemIdV2Path)
    }

    /**
     * Needs all three of token, system idv2 and current user guid; if any is missing it returns
     * null and nothing opens.
     */
    private fun getFirmwareUpdateIntent(ctx: Context): Intent? {
        val bearerToken = SessionManager.getSession().authStore.accessToken
            .blockingGet().get()
        val systemId = AppHelper.getDefaultSystem()?.idv2
        val userGuid = SessionManager.getSession().currentUserGuid

        if (bearerToken == null || systemId == null || userGuid == null) {
            return null
        }

        return DeviceFirmwareUpdateActivity.newIntent(
            ctx, bearerToken, systemId, userGuid
        )
    }

    /**
     * Reopens setup with jump_to_setup_step 3 for the default system's id, with
     * bring_it_back_to_me set to true.
     */
    private fun getSetup(ctx: Context): Intent? {
        val intent = Intent(ctx, SetupActivity::class.java)
        intent.putExtra("jump_to_setup_step", 3)
        intent.putExtra("mac_address", AppHelper.getDefaultSystem()!!.id)
        intent.putExtra("bring_it_back_to_me", true)
        return intent
    }

    // Toggles between the classic and Sense of Calm UI skins and returns to the home screen
    private fun launchLDE(ctx: Context): Nothing? {
        // The analytic records whether the skin was Sense of Calm before the switch, so it must
        // run before the update below.
        SOCAnalyticsHelper.tagManualExitOrEntry(
            CountryUtils.getCountry(ctx),
            ctx.getString(ProductHelper.getProductType(Project.load())!!.productNameRes),
            AdvancedSettingsHelper.preferredUISkinOrSystemDefault == UIModeEnum.SENSE_OF_CALM,
            BaseApplication.isTablet(ctx)
        )

        AdvancedSettingsHelper.updateUserPreferredUISkin(
            if (AdvancedSettingsHelper.preferredUISkinOrSystemDefault == UIModeEnum.SENSE_OF_CALM) UIModeEnum.CLASSIC
            else UIModeEnum.SENSE_OF_CALM
        )

        // CLEAR_TASK with NEW_TASK drops the old back stack so the home screen is rebuilt in the
        // new skin.
        LaunchRouter(ctx).changeScreen(
            MoveToScreenEnum.HomeScreen, null,
            Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        )
        // The navigation already happened, so null keeps changeScreen from starting another
        // activity.
        return null
    }
}
