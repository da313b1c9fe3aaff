/*
 * Binds status-bar views to light, shade and thermostat trackers by double dispatch: bind stores
 * the target view and calls tracker.accept, which routes to the matching visit overload. Each
 * visit casts the stored view to a concrete type, subscribes to the tracker's data and usually to
 * the orientation subject, and writes results into the view. getViewType and makeView must agree,
 * so a caller gets the type code for a tracker, creates the view, then binds it. Every
 * subscription goes into one CompositeDisposable, which bind returns.
 */
package com.dradalor.mmw.bulletin.view

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.annotation.VisibleForTesting
import com.dradalor.mmw.R
import com.dradalor.mmw.bulletin.datasource.ITracker
import com.dradalor.mmw.bulletin.datasource.ITrackerVisitor
import com.dradalor.mmw.bulletin.usecase.LightStatusTracker
import com.dradalor.mmw.bulletin.usecase.ShadeStatusTracker
import com.dradalor.mmw.bulletin.usecase.ThermostatStatusTracker
import com.dradalor.mmw.bulletin.usecase.ThermostatStatusV2Tracker
import com.dradalor.mmw.common.enums.HomeStatusOrientationEnum
import com.dradalor.mmw.view.StatusBarDeviceView
import com.dradalor.mmw.view.StatusBarThermostatV2View
import com.dradalor.mmw.view.StatusBarThermostatView
import com.dradalor.uicomponents.utils.ThermostatViewUtils
import com.dradalor.uicomponents.utils.ViewUtils
import com.dradalor.unifiedbackend.concept.getLocalizedString
import com.dradalor.unifiedbackend.liveattribute.AccessMode
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.BehaviorSubject

/**
 * The orientation subject is a BehaviorSubject, so each new subscriber gets its latest value at
 * once and widths are set as soon as a visit subscribes.
 */
class IconTextBulletinVisitor(
    @VisibleForTesting internal val homeStatusOrientationObservable: BehaviorSubject<HomeStatusOrientationEnum>
) : ITrackerVisitor {
    /**
     * Set by bind before dispatch and read by every visit, so calling a visit before bind throws
     * UninitializedPropertyAccessException.
     */
    lateinit var myView: View
    /**
     * Collects the subscriptions made by this instance across all binds; disposing it stops all of
     * their updates at once.
     */
    val disposable = CompositeDisposable()
    companion object {
        // View type codes shared by getViewType and makeView; UNKNOWN_TYPE has no matching view.
        const val UNKNOWN_TYPE = 0
        const val LIGHT_SHADE_STATUS_TYPE = 1
        const val THERMOSTAT_STATUS_TYPE = 2
        const val THERMOSTAT_STATUS_V2_TYPE = 3
    }

    override fun visit(tracker: LightStatusTracker) {
        // The cast succeeds only for a view built by makeView with LIGHT_SHADE_STATUS_TYPE; any
        // other view throws ClassCastException.
        val view = myView as StatusBarDeviceView
        // Results are observed on the main thread because the callback writes to the view.
        tracker.getObservableData().observeOn(AndroidSchedulers.mainThread()).subscribe { numOnDevices ->
            val numberOnDevices = numOnDevices.get()
            // A null count shows a placeholder and disables the view; otherwise a count such as 3
            // is formatted into the localized string and the view is enabled.
            if(numberOnDevices==null){
                view.setText("--")
                view.setEnabled(false)
            } else {
                val text = String.format(myView.context.getString(R.string.home_light_status_icon_title_caseta_format), numberOnDevices)
                view.setText(text)
                view.setEnabled(true)
            }
        }.also { disposable.add(it) }
        view.setImage(R.drawable.status_icon_light)
        view.setImageVisibility(View.VISIBLE)
        // The cast requires the view's context to be an Activity; any other context throws
        // ClassCastException.
        view.setTextSize(getStatusBarTextSize(myView.context as Activity))

        // Vertical orientation stretches the tile to the parent's width; any other value uses the
        // fixed width from the statusIconWidth attribute. No scheduler is set, so this runs on the
        // thread that emits the orientation.
        homeStatusOrientationObservable.subscribe{
            view.layoutParams.width = if(it == HomeStatusOrientationEnum.Vertical) ViewGroup.LayoutParams.MATCH_PARENT else getStatusBarIconDimension(view.context)
        }.also { disposable.add(it) }
    }

    override fun visit(tracker: ShadeStatusTracker) {
        val view = myView as StatusBarDeviceView
        tracker.getObservableData().observeOn(AndroidSchedulers.mainThread()).subscribe { numShades ->
            val numberOpenShades = numShades.get()
            if(numberOpenShades==null) {
                view.setText("--")
                view.setEnabled(false)
            }
            else {
                val text = String.format(myView.context.getString(R.string.home_shade_status_icon_title_caseta_format), numberOpenShades)
                view.setText(text)
                view.setEnabled(true)
            }
        }.also { disposable.add(it) }

        view.setImage(R.drawable.status_icon_shade)
        view.setImageVisibility(View.VISIBLE)
        view.setTextSize(getStatusBarTextSize(myView.context as Activity))

        homeStatusOrientationObservable.subscribe{
            view.layoutParams.width = if(it == HomeStatusOrientationEnum.Vertical) ViewGroup.LayoutParams.MATCH_PARENT else getStatusBarIconDimension(view.context)
        }.also { disposable.add(it) }
    }

    override fun visit(tracker: ThermostatStatusTracker) {
        // Only a view made for THERMOSTAT_STATUS_TYPE passes this cast.
        val view = myView as StatusBarThermostatView
        // Each emission pairs a temperature holder with a unit; the unit goes through safeValueOf
        // before the temperature is formatted.
        tracker.getObservableData().observeOn(AndroidSchedulers.mainThread()).subscribe { tempAndUnit ->
            val temp = tempAndUnit.first.get()
            val unit = tempAndUnit.second

            if(temp==null){
                view.setTemperature("--")
                view.setSubtext("--")
                view.setEnabled(false)
            } else {
                val tempInSelectedUnit =
                    ThermostatViewUtils.getTempInFormat(temp, ThermostatViewUtils.TemperatureUnit.safeValueOf(unit))
                view.setTemperature(tempInSelectedUnit)
                view.setSubtext(myView.context.getString(R.string.home_thermostat_status_icon_currently))
                view.setEnabled(true)
            }
        }.also { disposable.add(it) }
        view.setTextVisibility(View.VISIBLE)
        view.setTemperatureTextSize(getStatusBarTextSize(myView.context as Activity))
        view.setSubtextTextSize(getStatusBarTextSize(myView.context as Activity))

        homeStatusOrientationObservable.subscribe{
            view.layoutParams.width = if(it == HomeStatusOrientationEnum.Vertical) ViewGroup.LayoutParams.MATCH_PARENT else getStatusBarIconDimension(view.context)
        }.also { disposable.add(it) }
    }

    override fun visit(tracker: ThermostatStatusV2Tracker) {
        val view = myView as StatusBarThermostatV2View
        tracker.getObservableData().observeOn(AndroidSchedulers.mainThread()).subscribe { v2CountUnitModel ->
            val countUnitModel = v2CountUnitModel.get()
            // A missing model, or one whose mode is AccessMode.NONE, is treated as unavailable and
            // shown as a placeholder.
            if(countUnitModel == null || countUnitModel.mode == AccessMode.NONE){
                view.setText("--")
                view.setEnabled(false)
            } else {
                // The value is converted to Int before the countable's localized-string lookup.
                view.setText(countUnitModel.countable.getLocalizedString(countUnitModel.value.toInt()))
                view.setEnabled(true)
            }
        }.also { disposable.add(it) }
        view.setCoolImage(R.drawable.status_icon_hvac_cool)
        view.setHeatImage(R.drawable.status_icon_hvac_heat)
        view.setImageVisibility(View.VISIBLE)
        view.setTextSize(getStatusBarTextSize(myView.context as Activity))
    }

    /**
     * Reads a pixel size from the statusIconWidth attribute; this is the tile width for
     * non-vertical orientations.
     */
    @VisibleForTesting
    internal fun getStatusBarIconDimension(context: Context): Int {
        return ViewUtils.getPixelSizeFromAttr(context, R.attr.statusIconWidth)
    }

    private fun getStatusBarTextSize(activity: Activity): Float{
        return ViewUtils.getDimenFromAttributes(activity, R.attr.statusTextSize).toFloat()
    }

    /**
     * myView must be assigned before accept, since accept dispatches to a visit that reads it. The
     * returned Disposable is the shared composite, so disposing it also cancels subscriptions from
     * earlier binds on this instance.
     */
    fun bind(myView: View, tracker: ITracker<*>): Disposable {
        this.myView = myView
        tracker.accept(this)
        return disposable
    }

    /**
     * For example, a ShadeStatusTracker maps to LIGHT_SHADE_STATUS_TYPE, so lights and shades
     * share the StatusBarDeviceView.
     */
    fun getViewType(tracker: ITracker<*>): Int{
        return when(tracker){
            is LightStatusTracker, is ShadeStatusTracker -> LIGHT_SHADE_STATUS_TYPE
            is ThermostatStatusTracker -> THERMOSTAT_STATUS_TYPE
            is ThermostatStatusV2Tracker -> THERMOSTAT_STATUS_V2_TYPE
            else -> UNKNOWN_TYPE
        }
    }

    /**
     * Unrecognised codes, including UNKNOWN_TYPE, throw NotImplementedError instead of returning a
     * fallback view.
     */
    fun makeView(context: Context, viewType: Int): View {
        return when (viewType) {
            LIGHT_SHADE_STATUS_TYPE -> StatusBarDeviceView(context)
            THERMOSTAT_STATUS_TYPE -> StatusBarThermostatView(context)
            THERMOSTAT_STATUS_V2_TYPE -> StatusBarThermostatV2View(context)
            else -> throw NotImplementedError("ViewType requested does not exist: $viewType")
        }
    }
}
