package com.dradalor.mmw.bulletin.view

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.annotation.VisibleForTesting
import com.dradalor.logginglib.LutLog
import com.dradalor.mmw.R
import com.dradalor.mmw.adapter.HomeStatusRecyclerAdapter
import com.dradalor.mmw.bulletin.datasource.ITracker
import com.dradalor.mmw.bulletin.datasource.ITrackerVisitor
import com.dradalor.mmw.bulletin.usecase.LightStatusTracker
import com.dradalor.mmw.bulletin.usecase.ShadeStatusTracker
import com.dradalor.mmw.bulletin.usecase.ThermostatStatusTracker
import com.dradalor.mmw.bulletin.usecase.ThermostatStatusV2Tracker
import com.dradalor.mmw.common.utils.Utils
import com.dradalor.mmw.view.StatusBarDeviceView
import com.dradalor.mmw.view.StatusBarThermostatV2View
import com.dradalor.mmw.view.StatusBarThermostatView
import com.dradalor.uicomponents.utils.ThermostatViewUtils
import com.dradalor.unifiedbackend.concept.getLocalizedString
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

/**
 * This is the visitor of the TrackerVisitor pattern that will bind data sources to the views depending
 * on the type of the source tracker.
 */
class OneLineBulletinVisitor : ITrackerVisitor {
    /**
     * These values are the contract between getViewType and makeView. The view built for a type is
     * the class that the matching visit method casts myView to.
     */
    companion object {
        /**
         * The UNKNOWN_TYPE represents the view type when a caller attempts to get a view type for
         * an unknown ITracker type. Using this as an argument to [makeView] will result in a
         * NotImplementedError.
         */
        @VisibleForTesting
        internal const val UNKNOWN_TYPE = 0

        /**
         * Type used for View's handling [LightStatusTracker] and [ShadeStatusTracker] ITrackers.
         */
        @VisibleForTesting
        internal const val LIGHT_SHADE_STATUS_TYPE = 1

        /**
         * Type used for View's handling [ThermostatStatusTracker] ITrackers.
         */
        @VisibleForTesting
        internal const val THERMOSTAT_STATUS_TYPE = 2

        /**
         * Type used for View's handling [ThermostatStatusV2Tracker] ITrackers.
         */
        @VisibleForTesting
        internal const val THERMOSTAT_STATUS_V2_TYPE = 3
    }

    /**
     * Written only by a visit method. Reading it before any visit has run throws
     * UninitializedPropertyAccessException.
     */
    lateinit var disposable: Disposable
    lateinit var myView: View

    /*
     * This is the core of the Visitor pattern's accept(Visitor)/visit(Tracker) pattern.
     * Each method is called from the matching tracker's accept() method.
     *
     * The entry point for 'tracker.accept(visitor)' is [bind].
     */

    override fun visit(tracker: LightStatusTracker) {
        // Cast to the known View parent type of this tracker. We'll be able to use its type
        // specific methods this way.
        val lightStatusBarDeviceView = myView as StatusBarDeviceView

        // The subscriber mutates the view, and Android views may only be touched on the main
        // thread.
        val observable = tracker.getObservableData().observeOn(AndroidSchedulers.mainThread())

        disposable = observable
            .subscribe {
                val optional = it.get()
                if (optional == null) {
                    // No value from the data layer; show a placeholder and disable the view.
                    lightStatusBarDeviceView.setText("--")
                    lightStatusBarDeviceView.isEnabled = false
                } else {
                    val lightsOnCount = optional
                    LutLog.i(HomeStatusRecyclerAdapter.LOGGER_TAG, "$lightsOnCount lights are on.")
                    // The count both selects the plural form and fills the placeholder. For
                    // example, 1 picks the singular form and 3 picks the plural form reading 3.
                    val quantityString = lightStatusBarDeviceView.context.resources.getQuantityString(
                        R.plurals.lbl_lights_on_count_nighthawk, lightsOnCount, lightsOnCount
                    )
                    lightStatusBarDeviceView.setText(quantityString)
                    lightStatusBarDeviceView.isEnabled = true
                }
            }

        // configure the view, since this is a view specific function that belongs on the view.
        lightStatusBarDeviceView.setImageVisibility(View.GONE)
        lightStatusBarDeviceView.setTextSize(
            myView.context.resources.getDimension(R.dimen.text_small)
        )
        // Assumes the view already has layout params. If layoutParams is null, this dereference
        // throws.
        lightStatusBarDeviceView.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        lightStatusBarDeviceView.layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
    }

    override fun visit(tracker: ShadeStatusTracker) {
        // Throws ClassCastException unless myView came from makeView with the type getViewType
        // gives for this tracker.
        val shadeStatusBarDeviceView = myView as StatusBarDeviceView

        disposable = tracker.getObservableData()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                val optional = it.get()
                if (optional == null) {
                    // No value from the data layer; show a placeholder and disable the view.
                    shadeStatusBarDeviceView.setText("--")
                    shadeStatusBarDeviceView.isEnabled = false
                } else {
                    val shadeOpenCount = optional
                    val quantityString = shadeStatusBarDeviceView.context.resources.getQuantityString(
                        R.plurals.lbl_shades_open_count_nighthawk, shadeOpenCount, shadeOpenCount
                    )
                    shadeStatusBarDeviceView.setText(quantityString)
                    shadeStatusBarDeviceView.isEnabled = true
                }
                shadeStatusBarDeviceView.setImageVisibility(View.GONE)
                shadeStatusBarDeviceView
                    .setTextSize(
                        myView.context.resources.getDimension(R.dimen.text_small)
                    )
            }

        shadeStatusBarDeviceView.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        shadeStatusBarDeviceView.layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
    }

    override fun visit(tracker: ThermostatStatusTracker) {
        val thermostatStatusBarDeviceView = myView as StatusBarThermostatView

        disposable = tracker.getObservableData()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                // The pair carries an optional temperature first and the unit second.
                val maybeTemperature = it.first.get()
                val units = it.second
                if (maybeTemperature == null) {
                    // No value from the data layer; show a placeholder and disable the view.
                    thermostatStatusBarDeviceView.setTemperature("--")
                    thermostatStatusBarDeviceView.setSubtext("--")
                    thermostatStatusBarDeviceView.isEnabled = false
                } else {
                    val temperature = maybeTemperature
                    val unit = ThermostatViewUtils.TemperatureUnit.safeValueOf(units)
                    val composedTemperatureString = Utils.concat(
                        myView.context.getString(R.string.home_thermostat_status_icon_currently),
                        " ",
                        ThermostatViewUtils.getTempInFormat(temperature, unit)
                    )
                    // The reading is shown only through subtext, so temperature is cleared rather
                    // than left at an earlier "--".
                    thermostatStatusBarDeviceView.setTemperature(null)
                    thermostatStatusBarDeviceView.setSubtext(composedTemperatureString)
                    thermostatStatusBarDeviceView.isEnabled = true
                }
            }

        thermostatStatusBarDeviceView.setTextVisibility(View.GONE)
        thermostatStatusBarDeviceView.setTemperatureTextSize(
            myView.context.resources.getDimension(R.dimen.text_small)
        )
        thermostatStatusBarDeviceView.setSubtextTextSize(
            myView.context.resources.getDimension(R.dimen.text_small)
        )
        thermostatStatusBarDeviceView.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        thermostatStatusBarDeviceView.layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
    }

    override fun visit(tracker: ThermostatStatusV2Tracker) {
        // Requires a StatusBarThermostatV2View, which makeView builds only for
        // THERMOSTAT_STATUS_V2_TYPE.
        val statusBarThermostatView = myView as StatusBarThermostatV2View

        disposable = tracker.getObservableData()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                val optional = it.get()
                if (optional == null) {
                    // No value from the data layer; show a placeholder and disable the view.
                    statusBarThermostatView.setText("--")
                    statusBarThermostatView.isEnabled = false
                } else {
                    statusBarThermostatView.setText(optional.countable
                        .getLocalizedString(optional.value.toInt()))
                    statusBarThermostatView.isEnabled = true
                }
                statusBarThermostatView.setTextSize(
                    myView.context.resources.getDimension(R.dimen.text_small)
                )
            }

        statusBarThermostatView.setTextSize(
            myView.context.resources.getDimension(R.dimen.text_small)
        )
        statusBarThermostatView.setImageVisibility(View.GONE)
        statusBarThermostatView.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        statusBarThermostatView.layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
    }

    /**
     * Sets myView before accept because every visit method reads it. The matching visit subscribes
     * and assigns disposable before accept returns. The visitor keeps only the latest myView and
     * disposable, so each call overwrites the previous ones. The returned Disposable is the
     * caller's only handle for ending that subscription.
     */
    fun bind(myView: View, tracker: ITracker<*>): Disposable {
        this.myView = myView
        tracker.accept(this)

        return disposable
    }

    /**
     * returns an integer representing the handled [ITracker] type.
     * The return value will be one of the defined constants defined in this visitor
     * (i.e. [LIGHT_SHADE_STATUS_TYPE] or [THERMOSTAT_STATUS_TYPE]). if
     * tracker is not registered with the [OneLineBulletinVisitor] this will return a [UNKNOWN_TYPE].
     */
    fun getViewType(tracker: ITracker<*>): Int {
        // Light and Shade trackers share one type because both render into a StatusBarDeviceView.
        // The casts in the visit methods depend on this mapping matching makeView.
        return when (tracker) {
            is LightStatusTracker -> LIGHT_SHADE_STATUS_TYPE
            is ShadeStatusTracker -> LIGHT_SHADE_STATUS_TYPE
            is ThermostatStatusTracker -> THERMOSTAT_STATUS_TYPE
            is ThermostatStatusV2Tracker -> THERMOSTAT_STATUS_V2_TYPE
            else -> UNKNOWN_TYPE
        }
    }

    /**
     * returns a newly created [View] given an integer representing a [ITracker] type.
     */
    fun makeView(context: Context, viewType: Int): View {
        // Any type without a branch here, including UNKNOWN_TYPE, throws. Each value must stay
        // distinct and have a branch to be usable.
        return when (viewType) {
            LIGHT_SHADE_STATUS_TYPE -> StatusBarDeviceView(context)
            THERMOSTAT_STATUS_TYPE -> StatusBarThermostatView(context)
            THERMOSTAT_STATUS_V2_TYPE -> StatusBarThermostatV2View(context)
            else -> throw NotImplementedError("ViewType requested does not exist: $viewType")
        }
    }
}
