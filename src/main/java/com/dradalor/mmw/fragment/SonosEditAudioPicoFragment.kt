/*
 * Builds a screen with one devices row for the Sonos room chosen for an Audio Pico, plus an error
 * group shown in its place when loading fails. The view model is shared at activity scope and
 * built from a button group href that newInstance puts into the arguments. A click on the row only
 * notifies the view model. Its event streams then open the picker dialog, show alerts that end the
 * activity, drive progress dialogs for loading and saving, and set the device name text.
 */
package com.dradalor.mmw.fragment

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.annotation.VisibleForTesting
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer

import com.dradalor.mmw.R
import com.dradalor.mmw.activity.BaseActivity
import com.dradalor.mmw.adapter.viewmodel.SpeakerViewModel
import com.dradalor.mmw.common.utils.TextUtils
import com.dradalor.mmw.helper.AlertHelper
import com.dradalor.mmw.presenter.SonosEditAudioPicoViewModel
import com.dradalor.sharedutils.extension.observeEvent
import com.dradalor.sharedutils.helper.ConsumableEvent
import com.dradalor.sharedutils.helper.ScreenState
import com.dradalor.uicomponents.views.TitleSubtitleView

import kotlin.properties.Delegates

class SonosEditAudioPicoFragment : BaseFragment() {

    /**
     * The factory runs only on the first access. requireArguments throws if the fragment was not
     * created through newInstance. The activity scope lets the instance outlive this fragment's
     * view and be shared with other fragments of the same activity.
     */
    private val sonosEditAudioPicoViewModel: SonosEditAudioPicoViewModel by activityViewModels {
        SonosEditAudioPicoViewModel.SonosEditAudioPicoViewModelFactory(
            requireActivity(),
            requireArguments().getString(BUTTON_GROUP_HREF)
        )
    }

    /**
     * These notNull delegates throw IllegalStateException if read before onViewCreated assigns
     * them, so setSelectedSpeaker and showOrHideDeviceOrErrorView must only run once the view
     * exists.
     */
    private var constraintGroup: Group by Delegates.notNull()
    private var constraintErrorGroup: Group by Delegates.notNull()
    private var tltrEditDevices: TitleSubtitleView by Delegates.notNull()

    companion object {

        private const val BUTTON_GROUP_HREF = "button_group_href"

        // The href is stored in the arguments Bundle rather than a field, so it survives fragment
        // recreation and the view model factory can read it back under the same key.
        fun newInstance(buttonGroupHref: String) = SonosEditAudioPicoFragment()
            .apply {
                val bundle = Bundle().apply {
                    putString(BUTTON_GROUP_HREF, buttonGroupHref)
                }
                arguments = bundle
            }
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        val inflatedView =
            inflater.inflate(R.layout.sonos_edit_audio_pico_fragment, container, false)
        // Both calls are skipped silently when the host activity has no support action bar.
        baseActivity.supportActionBar?.setDisplayHomeAsUpEnabled(true)
        baseActivity.supportActionBar?.title = getString(R.string.lbl_edit_audio_pico)
        return inflatedView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        constraintGroup = view.findViewById(R.id.constraint_group)
        constraintErrorGroup = view.findViewById(R.id.constraint_error_group)
        tltrEditDevices = view.findViewById(R.id.tltr_edit_devices)
        tltrEditDevices.setDividerVisibility(View.VISIBLE)
        tltrEditDevices.setTitle(getString(R.string.lbl_sonos_room_audio_pico))

        // Set right imageview as right arrow
        val drawable = resources.getDrawable(R.drawable.universal_icon_rightarrow, null)
        tltrEditDevices.setRightImageDrawable(drawable)

        // The click does not open anything itself. The view model answers through
        // openSonosPickerDialogLiveData, observed below.
        tltrEditDevices.setOnClickListener {
            sonosEditAudioPicoViewModel.devicesRowClicked()
        }

        //region observers
        sonosEditAudioPicoViewModel.openSonosPickerDialogLiveData.observeEvent(viewLifecycleOwner) {
            val dialogFragment = SonosPickerDialogFragment.newInstance()
            // Not cancelable, so back presses and outside touches do not dismiss the picker. It is
            // shown on the activity's fragment manager with no tag.
            dialogFragment.isCancelable = false
            dialogFragment.show(baseActivity.supportFragmentManager, null)
        }

        // Any positive action the model carried is overwritten, so confirming any alert from this
        // stream dismisses it and finishes the host activity.
        sonosEditAudioPicoViewModel.showAlertDialogLiveData.observeEvent(viewLifecycleOwner) { alertDialogDatamodel ->
            alertDialogDatamodel.positiveAction = DialogInterface.OnClickListener { dialogInterface, _ ->
                dialogInterface.dismiss()
                baseActivity.finish()
            }

            val alert = AlertHelper.getAlertFromModel(requireContext(), alertDialogDatamodel)
            alert.show()
        }

        sonosEditAudioPicoViewModel.saveSonosScreenState.observeEvent(
            viewLifecycleOwner,
            getSonosSaveAudioPicoScreenStateLambda(baseActivity)
        )

        // This uses a plain observer instead of observeEvent. The TextView is looked up again on
        // each emission, and the text is set from getOrNull.
        sonosEditAudioPicoViewModel.deviceNameState.observe(viewLifecycleOwner, Observer<ConsumableEvent<String>> {
            val txtAudioPicoName: TextView = view.findViewById(R.id.txtAudioPicoName)
            txtAudioPicoName.text = it.getOrNull()
        })

        sonosEditAudioPicoViewModel.speakerLoadScreenState.observeEvent(
            viewLifecycleOwner,
            getSpeakerLoadScreenStateLambda(baseActivity, sonosEditAudioPicoViewModel)
        )
        //endregion observers
    }

    /**
     * Loading and error values are string resource ids passed to getString. Nothing is shown when
     * they are null. An error hides the progress dialog and shows an alert. Data writes the
     * speaker's name into the row, and a null speaker or name falls back to the prompt text. Other
     * states are ignored.
     */
    fun getSonosSaveAudioPicoScreenStateLambda(activity: BaseActivity): (ScreenState<Int, Int, SpeakerViewModel?>) -> Unit =
        { screenState ->
            when (screenState) {
                is ScreenState.Loading -> {
                    screenState.message?.let {
                        activity.showProgressDialog(activity.getString(it))
                    }
                }
                is ScreenState.Error -> {
                    activity.hideProgressDialog()

                    screenState.error?.let {
                        activity.showAlertDialog(activity.getString(it))
                    }
                }
                is ScreenState.Data -> {
                    this.setSelectedSpeaker(screenState.data?.name)
                    activity.hideProgressDialog()
                }
                else -> {}
            }
        }

    /**
     * This differs from the save handler on error: it swaps the row for the error group instead of
     * showing an alert. On data it asks the view model to publish the Audio Pico name, shows the
     * row, then sets the selected speaker.
     */
    @VisibleForTesting
    fun getSpeakerLoadScreenStateLambda(
        activity: BaseActivity,
        sonosEditAudioPicoViewModel: SonosEditAudioPicoViewModel
    ): (ScreenState<Int, Int, SpeakerViewModel?>) -> Unit =
        { screenState ->
            when (screenState) {
                is ScreenState.Loading -> {
                    screenState.message?.let {
                        activity.showProgressDialog(activity.getString(it))
                    }
                }
                is ScreenState.Error -> {
                    activity.hideProgressDialog()
                    showOrHideDeviceOrErrorView(shouldDevicesRowVisible = false, shouldErrorViewVisible = true)
                }
                is ScreenState.Data -> {
                    activity.hideProgressDialog()
                    sonosEditAudioPicoViewModel.showAudioPicoName()
                    showOrHideDeviceOrErrorView(shouldDevicesRowVisible = true, shouldErrorViewVisible = false)
                    this.setSelectedSpeaker(screenState.data?.name)
                }
                else -> {}
            }
        }

    /**
     * A non-null name becomes the subtitle with a pencil icon sized to the medium_large dimension.
     * If that resolves to 48 px, the bounds are (0, 0, 48, 48). Null removes the icon and shows
     * the choose-room label converted to title case.
     */
    fun setSelectedSpeaker(selectedSpeaker: String?) {
        if (selectedSpeaker != null) {
            tltrEditDevices.setSubtitle1(selectedSpeaker)
            val size = resources.getDimensionPixelSize(R.dimen.medium_large)
            val drawable =
                ContextCompat.getDrawable(requireContext(), R.drawable.ic_edit_pencil)
            // getDrawable can return null. The safe call then skips setBounds, and null is passed
            // on as the icon.
            drawable?.setBounds(0, 0, size, size)

            val layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            tltrEditDevices.setSubTitle1LayoutParams(layoutParams)
            tltrEditDevices.setSubtitle1RightIconDrawable(drawable)
        } else {
            tltrEditDevices.setSubtitle1RightIconDrawable(null)
            tltrEditDevices.setSubtitle1(TextUtils.toTitleCase(requireContext().getString(R.string.label_choose_room_short)))
        }
    }

    /**
     * The two flags are independent, and both callers pass opposite values. GONE removes a group
     * from layout, unlike INVISIBLE, which keeps its space.
     */
    fun showOrHideDeviceOrErrorView(shouldDevicesRowVisible: Boolean, shouldErrorViewVisible: Boolean) {
        constraintErrorGroup.visibility = if (shouldErrorViewVisible) View.VISIBLE else View.GONE
        constraintGroup.visibility = if (shouldDevicesRowVisible) View.VISIBLE else View.GONE
    }

}
