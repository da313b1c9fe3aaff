/*
 * Runs a facade-direction picker for a device and returns the chosen compass angle to the caller.
 * onCreate reads the start step and device href from the intent, loads the device and its zone's
 * facade, and shows one of three step fragments that share a single direction listener. The
 * listener calls saveChanges. If a device is loaded and the angle differs from the facade's
 * current angle, a TaskComposer chain updates the device and the zone's facade before finishing.
 * Otherwise the activity finishes at once with RESULT_OK.
 */
package com.dradalor.mmw.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.dradalor.crashreportinglib.CrashReportingManager
import com.dradalor.logginglib.LutLog
import com.dradalor.mmw.R
import com.dradalor.mmw.business.callables.DeviceUpdateCallable
import com.dradalor.mmw.business.callables.ZoneReadCallable
import com.dradalor.mmw.business.callables.ZoneUpdateFacadeCallable
import com.dradalor.mmw.common.utils.FacadeUtils
import com.dradalor.mmw.datastore.dao.generated.Device
import com.dradalor.mmw.datastore.dao.generated.Facade
import com.dradalor.mmw.datastore.dao.generated.Zone
import com.dradalor.mmw.extension.LOGGER_TAG
import com.dradalor.mmw.fragment.BaseFragment
import com.dradalor.mmw.fragment.FacadeFinderStep1Fragment
import com.dradalor.mmw.fragment.FacadeFinderStep2Fragment
import com.dradalor.mmw.fragment.FacadeFinderStep3Fragment
import com.dradalor.mmw.interfaces.OnBackPressListener
import com.dradalor.taskframework.TaskComposer
import kotlin.jvm.JvmOverloads
import kotlin.jvm.JvmStatic

class FacadeFinderActivity : BaseConnectedActivity() {

    enum class StepEnum {
        STEP_INTRODUCTION,
        STEP_ORIENT_PHONE,
        STEP_COMPASS_PICKER
    }

    interface IDirectionChosenListener {
        fun onDirectionSelected(degree: Float)
    }

    private var device: Device? = null
    private var deviceHref: String? = null
    private var facade: Facade? = null

    companion object {

        /**
         * Because jumpToStep is defaulted, JvmOverloads also gives Java a three-argument overload.
         * The step string should be a StepEnum name, because any other value falls back to the
         * introduction fragment in replaceFragment(step, extras).
         */
        @JvmStatic
        @JvmOverloads
        fun newIntent(
            jumpToStep: String = StepEnum.STEP_INTRODUCTION.name, context: Context,
            deviceHref: String?, title: String
        ): Intent {
            val intent = Intent(context, FacadeFinderActivity::class.java)
            intent.putExtra("device_href", deviceHref)
            intent.putExtra(JUMP_TO_STEP, jumpToStep)
            intent.putExtra(TITLE_AT_LAST_STEP, title)
            return intent
        }

        @JvmField
        val RESULT_SKIPPED = Activity.RESULT_FIRST_USER
        @JvmField
        val JUMP_TO_STEP = "jump_to_step"
        @JvmField
        val TITLE_AT_LAST_STEP = "title_at_last_step"
    }

    override fun onFragmentCreated(fragment: BaseFragment) {

    }

    /**
     * The step is matched by enum name, so an unknown string shows step 1. All three fragments get
     * the same listener, so a choice on any step goes through saveChanges. The extras become the
     * fragment arguments, which carries the preselected direction and title through.
     */
    private fun replaceFragment(step: String, extras: Bundle?) {
        val chosenListener = object : IDirectionChosenListener {
            override fun onDirectionSelected(degree: Float) {
                LutLog.d(LOGGER_TAG, "Direction selected : $degree")
                saveChanges(degree)
            }
        }

        val fragment = when (step) {
            StepEnum.STEP_ORIENT_PHONE.name -> {
                FacadeFinderStep2Fragment().apply {
                    setOnDirectionChosenListener(chosenListener)
                }
            }
            StepEnum.STEP_COMPASS_PICKER.name -> {
                FacadeFinderStep3Fragment().apply {
                    setOnDirectionChosenListener(chosenListener)
                }
            }
            else -> {
                FacadeFinderStep1Fragment().apply {
                    setOnDirectionChosenListener(chosenListener)
                }
            }
        }
        fragment.arguments = extras
        replaceFragment(fragment)
    }

    /**
     * The activity registers itself as the change listener before the fragment goes into
     * R.id.set_up_fragment, tagged with its class simple name.
     */
    override fun replaceFragment(fragment: BaseFragment) {
        fragment.setOnFragmentChangeListener(this)
        replaceFragment(fragment, R.id.set_up_fragment, fragment.javaClass.simpleName)
    }

    override fun onBackMenuItemClicked(): Boolean = false

    /**
     * Tasks run in the order they are added. The device update comes first, then the zone facade
     * update with a Zone holding only href and facadeHref, then a zone re-read if the device has a
     * zoneHref. The new facade is set on the device object before execute runs.
     */
    private fun executeSaveTask(newFacade: Facade, angle: Float) {
        val composer = TaskComposer()
        composer.followWith(false, DeviceUpdateCallable(applicationContext).apply {
            setParams(listOf(device))
        })
        device?.zone?.facade = newFacade
        val zone = Zone().apply {
            href = this@FacadeFinderActivity.device?.zoneHref
            facadeHref = newFacade.href
        }
        composer.followWith(
            false,
            ZoneUpdateFacadeCallable(applicationContext, zone)
        )

        if (device?.zoneHref != null) {
            composer.followWith(
                false,
                ZoneReadCallable(applicationContext, Zone(device?.zoneHref)))
        }

        // The callback runs on the UI thread. On a timeout it shows an alert and the activity
        // stays open. Otherwise it finishes with the result.
        composer.execute({ _, timedOut ->
            if (timedOut) {
                showAlertDialog(getString(R.string.timeout_updating_device))
            } else {
                setDataAndResult(angle)
            }
        }, TaskComposer.UI_THREAD_EXECUTOR)
    }


    /**
     * Suppose a device is loaded with a facade angle of 90. Picking 90 finishes at once. Picking
     * 180 resolves a facade through facadeFromAngle(180) and saves it. If facade or compassAngle
     * is null, any angle counts as changed. With no device, the angle is returned without saving.
     */
    private fun saveChanges(angle: Float) {
        when (device) {
            null -> setDataAndResult(angle)
            else -> {
                when (angle != facade?.compassAngle) {
                    true -> {
                        val newFacade = FacadeUtils.facadeFromAngle(angle)

                        // When no facade matches the angle, the case is logged as a handled
                        // exception and the activity stays open without a result.
                        if (newFacade == null) {
                            CrashReportingManager.logHandledException(
                                NullPointerException("Handled exception, Requested facade but not received facade")
                            )
                            return
                        }
                        showProgressDialog(getString(R.string.progress_saving_changes))
                        executeSaveTask(newFacade, angle)
                    }
                    else -> setDataAndResult(angle)
                }
            }
        }
    }

    /**
     * The result carries the chosen angle and the device href exactly as it was received.
     */
    private fun setDataAndResult(angle: Float) {
        Intent().apply {
            putExtra("selected_direction", angle)
            putExtra("device_href", deviceHref)
            setResult(Activity.RESULT_OK, this)
            finish()
        }
    }


    /**
     * The visible fragment gets the back press first, and a true return from it consumes the
     * event.
     */
    override fun onBackPressed() {
        val fragment: Fragment? = supportFragmentManager.findFragmentById(R.id.set_up_fragment)

        (fragment as? OnBackPressListener)?.let {
            if (it.onBackPressed()) return
        }
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.facade_activity)
        addCancelButton()
        // A missing step extra starts at the introduction.
        val step = intent.getStringExtra(JUMP_TO_STEP) ?: StepEnum.STEP_INTRODUCTION.name
        deviceHref = intent.getStringExtra("device_href")
        LutLog.d(LOGGER_TAG, "got device href: $deviceHref")
        deviceHref?.apply {
            device = Device.load(this)
        }

        facade = device?.zone?.facade

        // Storing the current angle in the intent makes intent.extras carry it to the first
        // fragment as its preselected direction.
        facade?.compassAngle?.let { intent.putExtra("selected_direction", it) }

        replaceFragment(step, intent.extras)
    }

}
