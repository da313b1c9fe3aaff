/*
 * Shows a screen for adjusting one trim setting by binding a seek bar, up/down step buttons and
 * several text views to the live attributes of the view model's tuning setting group. onCreateView
 * inflates the layout, keeps references to the views and styles the set button. onViewCreated then
 * binds those views, wires the slider and step buttons to write back into the trim attribute, and
 * collects view model flows for alerts, finishing and a progress dialog. If tuningSettingLAG is
 * null, no views are bound, but the back handler and both flow collectors are still set up.
 */
package com.dradalor.mmw.tuningsettings.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.addCallback
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import com.dradalor.logginglib.LutLog
import com.dradalor.mmw.R
import com.dradalor.mmw.extension.LOGGER_TAG
import com.dradalor.mmw.extension.launchWithRepeatOnStarted
import com.dradalor.mmw.fragment.AlertDialogFragment
import com.dradalor.mmw.fragment.BaseFragment
import com.dradalor.mmw.interfaces.OnLevelChangeListener
import com.dradalor.mmw.interfaces.OnLongTouchListener
import com.dradalor.mmw.tuningsettings.TrimSettingViewModel
import com.dradalor.mmw.tuningsettings.TuningPresenter
import com.dradalor.mmw.view.helper.SliderHelper
import com.dradalor.mmw.view.kmm.BindableButtonView
import com.dradalor.mmw.view.kmm.StringView
import com.dradalor.mmw.view.kmm.UpDownButtonView
import com.dradalor.mmw.view.kmm.VerticalSeekBarView
import com.dradalor.uicomponents.utils.ViewUtils
import com.dradalor.unifiedbackend.concept.getLocalizedString
import com.dradalor.unifiedbackend.liveattribute.int_.Int1DData
import com.dradalor.unifiedbackend.liveattribute.readable
import com.dradalor.unifiedbackend.utility.L10n

class TrimTuningFragment : BaseFragment() {
    /**
     * Scoped to the host activity, so the same view model instance is shared with other fragments
     * of that activity and survives recreation of this fragment.
     */
    private val trimSettingViewModel by activityViewModels<TrimSettingViewModel>()

    /**
     * These view references start as null and are assigned in onCreateView, so every later use
     * goes through a safe call.
     */
    private var loadControllerNameStringView: StringView? = null
    private var trimSeekBarView: VerticalSeekBarView? = null
    private var raiseLowerTrim: UpDownButtonView? = null
    private var currentTrimValue: StringView? = null
    private var trimValue: StringView? = null
    private var btnToggle: BindableButtonView? = null
    private var btnSetTrim: BindableButtonView? = null
    private var actionBar: ActionBar? = null
    private var sliderHelper: SliderHelper? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val v = inflater.inflate(R.layout.trim_tuning, container, false)
        // The cast throws if the host is not an AppCompatActivity, so this fragment must only be
        // hosted by one.
        actionBar = (activity as AppCompatActivity).supportActionBar

        actionBar?.show()
        actionBar?.setDisplayHomeAsUpEnabled(true)

        setHasOptionsMenu(true)

        loadControllerNameStringView = v.findViewById(R.id.tv_load_controller_name)
        trimSeekBarView = v.findViewById(R.id.seek_bar_trim)
        trimValue = v.findViewById(R.id.tv_trim_tuning_value)
        currentTrimValue = v.findViewById(R.id.tv_current_trim_tuning_value)
        raiseLowerTrim = v.findViewById(R.id.raise_lower_trim_buttons)

        // Both drawables start from the same selector resource and are blended with the accent
        // colour in two ways; they, the background and the accent are then handed to setSelector
        // for the set button.
        val accentColor = ViewUtils.getColorFromAttributes(activity, R.attr.colorAccent)
        val backgroundColor = ViewUtils.getColorFromAttributes(activity, R.attr.dradalorBackground)
        val blendTintDrawable = ViewUtils.multiplyWithColor(
            ContextCompat.getDrawable(requireContext(), R.drawable.default_bordered_button_selector),
            accentColor
        )
        val blendSourceOutDrawable = ViewUtils.sourceOutWithColor(
            ContextCompat.getDrawable(requireContext(), R.drawable.default_bordered_button_selector),
            accentColor
        )

        btnSetTrim = v.findViewById(R.id.btn_test_trim)
        ViewUtils.setSelector(
            btnSetTrim,
            backgroundColor,
            accentColor,
            blendTintDrawable,
            blendSourceOutDrawable
        )

        btnToggle = v.findViewById(R.id.btn_toggle)

        return v
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Back presses go to the setting group's back input instead of popping the screen. The
        // callback is tied to the view lifecycle, so it is removed when the view is destroyed.
        baseActivity.onBackPressedDispatcher.addCallback(viewLifecycleOwner) {
            trimSettingViewModel.tuningSettingLAG?.back?.input(Unit)
        }

        trimSettingViewModel.tuningSettingLAG?.also { lag ->
            loadControllerNameStringView?.bindToBasic(lag.loadControllerName) { it.readable()?.value }
            trimValue?.bindTo(lag.trimSetting, false, "%")
            currentTrimValue?.bindToBasic(lag.existingTrimSetting) { it.readable()?.value }
            // The trim attribute is bound to the text, the seek bar and the step buttons, so a
            // change made through any one of them shows in the others.
            trimSeekBarView?.bindTo(lag.trimSetting)
            raiseLowerTrim?.bindTo(lag.trimSetting)
            // Both helpers read tuningSettingLAG again and need trimSeekBarView and
            // raiseLowerTrim, which onCreateView has already assigned.
            configureLevelChangeListener()
            configureRaiseLowerChangeListeners()
            btnSetTrim?.bindTo(lag.setTrimSettings, { L10n.lblSet() }, { lag.setTrimSettings.input(Unit) })
            // On every update of the toggle attribute, the label is reset and the click listener
            // is attached again.
            btnToggle?.bindToUpdate(lag.toggle) { view, _ ->
                view.text = L10n.lblToggleOnOff()
                view.setOnClickListener { lag.toggle.input(Unit) }
            }
            actionBar?.title = lag.trimSetting.data.concept.getLocalizedString()
        }

        // Alert and Finish events are collected only while the view is at least started. An alert
        // is shown through the activity's fragment manager, and any other callback type is only
        // logged.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            trimSettingViewModel.dataCallback.collect {
                when (it) {
                    is TuningPresenter.DataCallback.Alert -> {
                        AlertDialogFragment.newInstance(it.alert).show(baseActivity.supportFragmentManager, null)
                    }
                    is TuningPresenter.DataCallback.Finish -> finish()
                    else -> LutLog.d(LOGGER_TAG, "Got unsupported data callback")
                }
            }
        }

        viewLifecycleOwner.launchWithRepeatOnStarted {
            // Each emission is a pair: the first value chooses between showing and hiding, and the
            // second is passed to showProgressDialog.
            trimSettingViewModel.showProgressDialog.collect {
                if (it.first) baseActivity.showProgressDialog(it.second) else baseActivity.hideProgressDialog()
            }
        }
    }

    private fun configureLevelChangeListener() {
        // The helper wraps the seek bar created in onCreateView, so this must run after that view
        // has been found.
        sliderHelper = SliderHelper(trimSeekBarView)

        val tuningSettingLAG = trimSettingViewModel.tuningSettingLAG
        sliderHelper?.setOnLevelChangeListener(object : OnLevelChangeListener {
            // Worked example: with a min of -20, level 0 writes -20 and level 35 writes 15. The
            // cast throws if the trim data is not Int1DData.
            override fun onLevelChange(level: Int, showLevel: Boolean) {
                // Slider level is zero-based; shift it into the trim setting's range
                tuningSettingLAG?.trimSetting?.input((level + (tuningSettingLAG.trimSetting.data as Int1DData<*>).min))
            }

            override fun sendCommand(level: Int) {}
        })

    }

    private fun configureRaiseLowerChangeListeners() {
        trimSettingViewModel.tuningSettingLAG?.also { lag ->
            raiseLowerTrim?.apply {
                // A tap steps once. A held press calls stepUp from onClickAndHold, and release
                // does nothing extra. The same pattern is used for stepDown below.
                upButtonClickListener = View.OnClickListener { lag.trimSetting.stepUp() }
                upButtonLongTouchListener = object : OnLongTouchListener(true) {
                    override fun onClickAndHold(v: View?) {
                        lag.trimSetting.stepUp()
                    }

                    override fun onRelease(v: View?) {}
                }

                downButtonClickListener = View.OnClickListener { lag.trimSetting.stepDown() }
                downButtonLongTouchListener = object : OnLongTouchListener(true) {
                    override fun onClickAndHold(v: View?) {
                        lag.trimSetting.stepDown()
                    }

                    override fun onRelease(v: View?) {}
                }
            }
        }
    }

    companion object {
        /**
         * Takes no arguments and puts nothing in a bundle, since all state comes from the
         * activity-scoped view model.
         */
        fun newInstance(): TrimTuningFragment {
            return TrimTuningFragment()
        }
    }
}
