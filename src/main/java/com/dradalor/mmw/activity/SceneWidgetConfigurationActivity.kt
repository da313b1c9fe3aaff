/*
 * Lets the user set up a home-screen scene widget by choosing scenes and devices and toggling
 * whether the widget shows a header, then reports the outcome to the widget host. onCreate wires
 * the views and checks for a default system, relaunching the splash screen if there is none. It
 * then sets a RESULT_CANCELED result in advance and observes the view model's screen state and its
 * selection-screen intents. The view model is also registered as an observer of this activity's
 * lifecycle. When Done is tapped with a valid widget id, finishConfigureWidget replaces the
 * cancelled result with RESULT_OK, refreshes the notification and widget, and the activity then
 * finishes.
 */
package com.dradalor.mmw.activity

import android.appwidget.AppWidgetManager
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.widget.SwitchCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.dradalor.mmw.R
import com.dradalor.mmw.common.utils.TextUtils
import com.dradalor.mmw.datastore.sharedpref.ApplicationCache
import com.dradalor.mmw.fragment.ScenesAndDevicesRecyclerFragment
import com.dradalor.mmw.helper.AppHelper
import com.dradalor.mmw.launch.view.SplashActivity
import com.dradalor.mmw.notification.AppNotificationManager
import com.dradalor.mmw.presenter.SceneWidgetConfigurationViewModel
import com.dradalor.mmw.strategy.widgetconfiguration.WidgetConfigurationStrategyFactory
import com.dradalor.sharedutils.helper.ScreenState
import com.dradalor.uicomponents.views.TitleSubtitleView

class SceneWidgetConfigurationActivity : BaseConnectedActivity() {
    /**
     * Built lazily on first access, which is the screenState observe call in onCreate; the click
     * listeners only reach it later, inside their lambdas.
     */
    private val mSceneWidgetConfigurationViewModel: SceneWidgetConfigurationViewModel by lazy {
        ViewModelProvider(
            this,
            SceneWidgetConfigurationViewModel.SceneWidgetConfigurationViewModelFactory(
                application,
                WidgetConfigurationStrategyFactory()
            )
        ).get(SceneWidgetConfigurationViewModel::class.java)
    }
    /**
     * Stays 0, which equals AppWidgetManager.INVALID_APPWIDGET_ID, when no default system exists
     * or the intent carries no widget id; in that case no Done item is shown.
     */
    private var mAppWidgetId = 0
    private lateinit var mBtnScenes: TitleSubtitleView
    private lateinit var mBtnZones: TitleSubtitleView
    private lateinit var scenesDevicesSectionDivider: View
    private lateinit var scenesDevicesSectionHeader: TextView

    /**
     * Must run before finish(), because it overwrites the RESULT_CANCELED result that onCreate set
     * with RESULT_OK for the same widget id.
     */
    private fun finishConfigureWidget() {
        mSceneWidgetConfigurationViewModel.setWidgetZoneProfileAttributes()
        val resultValue = Intent()
        resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, mAppWidgetId)
        setResult(RESULT_OK, resultValue)
        AppNotificationManager.refreshNotificationAndWidget(applicationContext)
    }

    /**
     * For example, 3 gives the plural string formatted with 3, 1 gives the singular string, and 0
     * or a negative value gives the no-scenes string.
     */
    private fun updateNumberOfSelectedScenesText(numberOfScenes: Int) {
        when {
            numberOfScenes == 1 -> mBtnScenes.setSubtitle1(getString(R.string.one_scene_configuration_subtitle))
            numberOfScenes > 1 -> mBtnScenes.setSubtitle1(
                getString(
                    R.string.multiple_scene_configuration_subtitle,
                    numberOfScenes
                )
            )
            else -> mBtnScenes.setSubtitle1(getString(R.string.no_scenes_configuration_subtitle))
        }
    }

    private fun updateNumberOfSelectedZonesText(numberOfZones: Int) {
        when {
            numberOfZones == 1 -> mBtnZones.setSubtitle1(getString(R.string.one_device_configuration_subtitle))
            numberOfZones > 1 -> mBtnZones.setSubtitle1(
                getString(
                    R.string.multiple_device_configuration_subtitle,
                    numberOfZones
                )
            )
            else -> mBtnZones.setSubtitle1(getString(R.string.no_devices_configuration_subtitle))
        }
    }

    /**
     * Takes a View visibility constant exactly as the view model's data supplies it, and applies
     * it to both the header and its divider.
     */
    private fun updateScenesDevicesSectionVisibility(visibility: Int) {
        scenesDevicesSectionDivider.visibility = visibility
        scenesDevicesSectionHeader.visibility = visibility
    }

    /**
     * Uses replace rather than add, so that each Data emission swaps in a fresh fragment instead
     * of stacking another one in the container.
     */
    fun loadTableView() {
        supportFragmentManager.beginTransaction()
            .replace(R.id.favorites_container, ScenesAndDevicesRecyclerFragment())
            .commit()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.scene_device_configuration_activity)
        mActionBar.setTitle(R.string.lst_item_widget)
        (findViewById<View>(R.id.tv_configuration_title) as TextView).setText(R.string.widget_configuration_title)
        val smallSpacing = resources.getDimensionPixelSize(R.dimen.small)
        (findViewById<View>(R.id.btn_scenes) as TitleSubtitleView).let {
            it.setTitle(getString(R.string.header_scenes))
            (it.layoutParams as ViewGroup.MarginLayoutParams).setMargins(smallSpacing, 0, 0, 0)
            it.setOnClickListener { mSceneWidgetConfigurationViewModel.selectScenesClicked() }
            mBtnScenes = it
        }
        (findViewById<View>(R.id.btn_devices) as TitleSubtitleView).let {
            it.setTitle(TextUtils.toCamelCase(getString(R.string.lbl_devices)))
            (it.layoutParams as ViewGroup.MarginLayoutParams).setMargins(smallSpacing, 0, 0, 0)
            it.setOnClickListener { mSceneWidgetConfigurationViewModel.selectZonesClicked() }
            mBtnZones = it
        }
        // finish() does not return from onCreate, so the switch, observers and remaining views
        // below are still set up even on this path.
        val defaultSystem = AppHelper.getDefaultSystem()
        if (null == defaultSystem) {
            startActivity(Intent(this, SplashActivity::class.java))
            finish()
        } else {
            // The fallback of 0 equals INVALID_APPWIDGET_ID, which makes onCreateOptionsMenu treat
            // the screen as not configuring a widget.
            mAppWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0)
            // Connection and subscription happen only when the activity was launched as the widget
            // configure action, and the comparison is case-sensitive.
            if (AppWidgetManager.ACTION_APPWIDGET_CONFIGURE.equals(
                    intent.action,
                    ignoreCase = false
                )
            ) {
                connectAndSubscribe()
            }
            // Report cancellation unless the configuration is confirmed
            val resultValue = Intent()
            resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, mAppWidgetId)
            setResult(RESULT_CANCELED, resultValue)
        }
        (findViewById<View>(R.id.show_widget_header_switch) as SwitchCompat).let {
            // The header setting is saved and pushed to the widget as soon as the switch changes,
            // without waiting for Done.
            it.isChecked = ApplicationCache.getInstance().shouldShowWidgetHeader(this)
            it.setOnCheckedChangeListener { _, isChecked ->
                ApplicationCache.getInstance().setShowWidgetHeader(this, isChecked)
                AppNotificationManager.updateWidget(applicationContext, false)
            }
        }
        scenesDevicesSectionHeader = findViewById(R.id.scenes_devices_section)
        scenesDevicesSectionDivider = findViewById(R.id.scenes_devices_section_divider)

        // A Loading state shows a progress dialog only when it carries a message resource; an
        // Error state shows an alert whose button finishes the activity.
        mSceneWidgetConfigurationViewModel.screenState.observe(this, Observer { state ->
            when (state) {
                is ScreenState.Loading -> state.message?.let { showProgressDialog(getString(it)) }
                is ScreenState.Data -> {
                    // run gives direct access to the fields of the data, such as numberOfScenes,
                    // so each update below reads them without a qualifier.
                    state.data.run {
                        hideProgressDialog()
                        updateNumberOfSelectedScenesText(numberOfScenes)
                        updateScenesDevicesSectionVisibility(scenesDevicesSectionVisibility)
                        updateNumberOfSelectedZonesText(numberOfZones)
                        loadTableView()
                    }
                }
                is ScreenState.Error -> {
                    hideProgressDialog()
                    showAlertDialog(DialogInterface.OnClickListener { _, _ -> finish() },
                        getString(R.string.alert_message_coming_soon),
                        getString(R.string.alert_message_feature_unavailable))
                }
            }
        })

        mSceneWidgetConfigurationViewModel.run {
            // Every intent the view model emits is launched for a result under
            // WIDGET_SCENE_REQUEST_CODE.
            selectionScreen.observe(this@SceneWidgetConfigurationActivity, Observer {
                startActivityForResult(it, WIDGET_SCENE_REQUEST_CODE)
            })
            // Inside run, this refers to the view model, so the view model is what receives this
            // activity's lifecycle events.
            lifecycle.addObserver(this)
        }

        findViewById<View>(R.id.show_widget_header_switch_divider).let {
            // The header switch and its divider are always made visible here, whatever path
            // onCreate took above.
            findViewById<SwitchCompat>(R.id.show_widget_header_switch).visibility = View.VISIBLE
            it.visibility = View.VISIBLE
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        // The Done menu appears only for a valid widget id; without one, the action bar shows up
        // navigation instead.
        if (mAppWidgetId != AppWidgetManager.INVALID_APPWIDGET_ID) {
            menuInflater.inflate(R.menu.done_menu, menu)
            mActionBar.setDisplayHomeAsUpEnabled(false)
        } else {
            mActionBar.setDisplayHomeAsUpEnabled(true)
        }
        return super.onCreateOptionsMenu(menu)
    }

    override fun onDoneMenuItemClicked(): Boolean {
        if (mAppWidgetId != AppWidgetManager.INVALID_APPWIDGET_ID) {
            finishConfigureWidget()
        }
        // The activity finishes in both cases; with an invalid id, the RESULT_CANCELED result set
        // in onCreate stays in place.
        finish()
        return super.onDoneMenuItemClicked()
    }

    companion object {
        private const val WIDGET_SCENE_REQUEST_CODE = 1
    }
}
