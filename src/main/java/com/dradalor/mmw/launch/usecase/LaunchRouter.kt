/*
 * Turns a MoveToScreenEnum into an Intent and starts it from the held context. changeScreen
 * resolves the target through getIntentFor, which hands the home screen choice to
 * getHomeActivityIntent based on the preferred UI skin, then adds the optional bundle and flags.
 * The same bundle is read twice: first to choose the area hierarchy activity, then copied in as
 * extras. Two other entry points open the app's system settings page, or a settings activity
 * launched together with its parent stack.
 */
package com.dradalor.mmw.launch.usecase

import android.app.TaskStackBuilder
import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.dradalor.logginglib.LutLog
import com.dradalor.mmw.BaseApplication
import com.dradalor.mmw.activity.BleClaimingActivity
import com.dradalor.mmw.activity.DeviceCategoryActivity
import com.dradalor.mmw.activity.ProDashboardHomeActivity
import com.dradalor.mmw.activity.SelectHomeActivity
import com.dradalor.mmw.activity.SetupActivity
import com.dradalor.mmw.activity.SetupSystemActivity
import com.dradalor.mmw.business.manager.featuremanager.FeatureEngine
import com.dradalor.mmw.common.enums.MoveToScreenEnum
import com.dradalor.mmw.common.enums.UIModeEnum
import com.dradalor.mmw.common.utils.CountryUtils
import com.dradalor.mmw.datastore.dao.generated.Project
import com.dradalor.mmw.daugo.DaugoActivity
import com.dradalor.mmw.extension.LOGGER_TAG
import com.dradalor.mmw.extension.exhaustive
import com.dradalor.mmw.helper.AdvancedSettingsHelper
import com.dradalor.mmw.helper.AppHelper
import com.dradalor.mmw.helper.ProductHelper
import com.dradalor.mmw.helper.analytics.SOCAnalyticsHelper
import com.dradalor.mmw.launch.view.HomeActivity
import com.dradalor.mmw.launch.view.SplashActivity
import com.dradalor.mmw.legal.view.LegalInfoActivity
import com.dradalor.mmw.senseofcalm.view.BetterHomeActivity
import com.dradalor.mmw.setting.usecase.SettingsScreenEnum
import com.dradalor.mmw.setting.view.activity.SettingActivity

class LaunchRouter(val context: Context) {

    /**
     * Start the activity for the given [moveToScreen], adding the [bundle] as extras and the [flags]
     * to the intent when they are given
     */
    fun changeScreen(
        moveToScreen: MoveToScreenEnum,
        bundle: Bundle? = null,
        flags: Int? = null,
    ) {
        // Logs the requested screen before it is resolved, so the log shows each navigation
        // request.
        LutLog.i(LOGGER_TAG, "MoveToScreenEnum: ${moveToScreen.name}")
        // The bundle is passed in here because the AreaHierarchyScreen branch reads its
        // proc_connection flag to choose the activity. The same bundle is then copied into the
        // intent as extras.
        val intent = getIntentFor(moveToScreen, bundle)
        // A null bundle or null flags leave the intent as built. addFlags combines the given flags
        // with any the intent already has rather than replacing them.
        bundle?.let { intent.putExtras(it) }
        flags?.let { intent.addFlags(it) }
        context.startActivity(intent)
    }

    /**
     * The old [HomeActivity] will be used unless the new SOC UI is enabled, then [BetterHomeActivity]
     * will be used.
     */
    private fun getHomeActivityIntent(): Intent {
        // The resolved skin decides between the two home activities. Any skin other than
        // SENSE_OF_CALM falls through to the classic HomeActivity.
        val uiModeEnum = AdvancedSettingsHelper.preferredUISkinOrSystemDefault
        return when (uiModeEnum) {
            UIModeEnum.SENSE_OF_CALM -> {
                // Analytics are tagged only when a product type resolves for the loaded project.
                // If it resolves to null, tagging is skipped, but BetterHomeActivity is still
                // returned.
                ProductHelper.getProductType(Project.load())?.let { productType ->
                    SOCAnalyticsHelper.tagSOCLaunchSkin(
                        CountryUtils.getCountry(context),
                        context.getString(productType.productNameRes),
                        BaseApplication.isTablet(context)
                    )
                }
                LutLog.d(LOGGER_TAG, "Using New Home Activity (BetterHomeActivity)")
                Intent(
                    /* packageContext = */ context,
                    /* cls = */ BetterHomeActivity::class.java
                )
            }
            // UNKNOWN is treated the same as CLASSIC, so an unresolved skin still gets the old
            // home screen.
            UIModeEnum.CLASSIC,
            UIModeEnum.UNKNOWN ->
                run {
                    LutLog.d(LOGGER_TAG, "Using Old Home Activity (HomeActivity)")
                    Intent(
                        /* packageContext = */ context,
                        /* cls = */ HomeActivity::class.java
                    )
                }
        }
    }

    private fun getIntentFor(
        moveToScreen: MoveToScreenEnum,
        bundle: Bundle?,
    ): Intent {
        // Each MoveToScreenEnum value maps to exactly one intent. Only the HomeScreen and
        // AreaHierarchyScreen branches choose their target at runtime.
        return when (moveToScreen) {
            MoveToScreenEnum.HomeScreen -> {
                getHomeActivityIntent()
            }

            MoveToScreenEnum.SetupBridgeScreen -> {
                Intent(context, SetupActivity::class.java)
            }

            MoveToScreenEnum.AreaHierarchyScreen -> {
                // The Daugo flow is only used when the areas remodel is enabled and the
                // bundle marks a proc connection
                val isProcConnection = bundle?.getBoolean("proc_connection", false) == true

                // Both conditions must hold. For example, if the remodel is enabled but the bundle
                // is null or lacks proc_connection, the == true check yields false and
                // BleClaimingActivity is used.
                val targetActivity = if (
                    FeatureEngine.daugoAreasRemodel().isEnabled && isProcConnection
                ) {
                    DaugoActivity::class.java
                } else {
                    BleClaimingActivity::class.java
                }

                Intent(context, targetActivity)
            }

            MoveToScreenEnum.WelcomeScreen -> Intent(context, SetupSystemActivity::class.java)

            MoveToScreenEnum.CategoryScreen -> Intent(context, DeviceCategoryActivity::class.java)

            MoveToScreenEnum.SettingsScreen -> Intent(context, SettingActivity::class.java)

            MoveToScreenEnum.LegalInfoScreen -> Intent(context, LegalInfoActivity::class.java)

            MoveToScreenEnum.SelectHomeScreen -> Intent(context, SelectHomeActivity::class.java)

            // This is the only target built through the activity's own newIntent factory instead
            // of a plain Intent constructor.
            MoveToScreenEnum.ProDashboard -> ProDashboardHomeActivity.newIntent(context)
            MoveToScreenEnum.SplashScreen -> Intent(context, SplashActivity::class.java)
        }.exhaustive
    }

    /**
     * Navigate to the app's system settings screen.
     */
    fun navigateToAppSettings() {
        // Delegates to AppHelper, which receives the router's context.
        AppHelper.openAppSetting(
            context
        )
    }

    /**
     * The activity class comes from the enum entry. addNextIntentWithParentStack places that
     * activity's declared parent activities beneath it, so Back goes through them rather than
     * straight out. startActivities launches the whole stack at once.
     */
    fun navigateToSettingsScreen(settingsScreenEnum: SettingsScreenEnum) {
        val intent = Intent(context, settingsScreenEnum.activityClass)
        TaskStackBuilder
            .create(context)
            .addNextIntentWithParentStack(intent)
            .startActivities()
    }
}
