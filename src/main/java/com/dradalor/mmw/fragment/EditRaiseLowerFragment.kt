/*
 * Shows and edits the raise/lower volume-control setting of one keypad button, identified by a
 * programming-model href passed in the fragment arguments. onCreateView finds the views, wires the
 * switch and room picker to EditRaiseLowerViewModel, and subscribes to its LiveData streams. Those
 * streams drive progress dialogs, alerts, the room subtitle and which of the content or error
 * groups is visible. A process-level lifecycle observer reloads speakers each time the app starts.
 * That observer is registered in onCreateView and removed in onDestroyView, so the two must stay
 * paired.
 */
package com.dradalor.mmw.fragment

import android.content.DialogInterface
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Menu
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.VisibleForTesting
import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.ProcessLifecycleOwner
import com.dradalor.mmw.R
import com.dradalor.mmw.activity.BaseActivity
import com.dradalor.mmw.adapter.viewmodel.SonosRoomSelectionModel
import com.dradalor.mmw.helper.AlertHelper
import com.dradalor.mmw.presenter.EditRaiseLowerViewModel
import com.dradalor.mmw.view.TextLeftTextRightView
import com.dradalor.sharedutils.extension.observeEvent
import com.dradalor.sharedutils.helper.ScreenState
import com.dradalor.uicomponents.utils.ViewUtils
import com.dradalor.uicomponents.views.TitleSubtitleView
import kotlin.properties.Delegates

class EditRaiseLowerFragment : BaseFragment() {

    /**
     * Created lazily on first access. The factory reads the href under the key that newInstance
     * writes. requireArguments throws IllegalStateException if the fragment was built without
     * arguments, so create it through newInstance.
     */
    private val editRaiseLowerViewModel: EditRaiseLowerViewModel by viewModels {
        val programmingModelHref = requireArguments().getString("programming_model_href")
        EditRaiseLowerViewModel.EditRaiseLowerViewModelFactory(
            requireContext(),
            programmingModelHref
        )
    }

    /**
     * Delegates.notNull throws IllegalStateException if either group is read before onCreateView
     * assigns it.
     */
    private var constraintGroup: Group by Delegates.notNull()
    private var constraintErrorGroup: Group by Delegates.notNull()
    private lateinit var chooseRoomTitleSubtitleView: TitleSubtitleView
    private lateinit var chooseRoomTextView: TextView
    private lateinit var enableRaiseLowerSwitch: SwitchCompat
    /**
     * Kept so onDestroyView can remove the exact instance that onCreateView registered.
     */
    private var lifecycleObserver: LifecycleEventObserver? = null

    companion object {
        fun newInstance(programmingModelHref: String): EditRaiseLowerFragment {
            val fragment = EditRaiseLowerFragment()
            val bundle = Bundle()
            bundle.putString("programming_model_href", programmingModelHref)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Handles save results. Data and Error both close the progress dialog, and Error also shows
     * its string-resource message when present. Loading opens a progress dialog only if it carries
     * a message; Loading with a null message leaves any current dialog as it is.
     */
    @VisibleForTesting
    fun getSaveSpeakersScreenStateLambda(activity: BaseActivity): (ScreenState<Int, Int, Unit>) -> Unit {
        return { state: ScreenState<Int, Int, Unit> ->
            when (state) {
                is ScreenState.Data -> {
                    activity.hideProgressDialog()
                }

                is ScreenState.Error -> {
                    activity.hideProgressDialog()
                    state.error?.let {
                        activity.showAlertDialog(activity.getString(it))
                    }
                }

                is ScreenState.Loading -> state.message?.let {
                    activity.showProgressDialog(activity.getString(it))
                }
            }
        }
    }

    /**
     * Handles speaker loading. Error closes progress and swaps to the error group. Data is a no-op
     * here because the content group is revealed by the buttonTypeLiveData observer instead.
     */
    @VisibleForTesting
    fun getSpeakersDataScreenStateLambda(activity: BaseActivity): (ScreenState<Int, Int, Unit>) -> Unit {
        return { state: ScreenState<Int, Int, Unit> ->
            when (state) {
                is ScreenState.Error -> {
                    activity.hideProgressDialog()
                    showOrHideDeviceOrErrorView(
                        shouldRaiseLowerViewVisible = false,
                        shouldErrorViewVisible = true
                    )
                }

                is ScreenState.Data -> {}
                is ScreenState.Loading -> state.message?.let {
                    activity.showProgressDialog(activity.getString(it))
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Needed so the framework calls onPrepareOptionsMenu, which hides the done item.
        setHasOptionsMenu(true)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_edit_raise_lower, container, false)
        // Passing null to setHomeAsUpIndicator falls back to the theme's default up indicator.
        baseActivity.myActionBar.apply {
            setTitle(R.string.header_edit_keypad_button)
            setHomeAsUpIndicator(null)
        }

        constraintGroup = view.findViewById(R.id.constraint_group)
        constraintErrorGroup = view.findViewById(R.id.constraint_error_group)

        chooseRoomTitleSubtitleView = view.findViewById(R.id.tsv_choose_room)
        chooseRoomTitleSubtitleView.setOnClickListener {
            editRaiseLowerViewModel.showSonosRoomDialogFragment()
        }
        chooseRoomTitleSubtitleView.setSubTitle1LayoutParams(
            LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
        )

        chooseRoomTextView = view.findViewById(R.id.tv_enable_raise_lower_info)

        enableRaiseLowerSwitch = view.findViewById(R.id.raise_lower_enable_switch)
        // Also fires when isChecked is set in code, such as by the room-name observer below, but
        // only if the value actually changes. Turning the switch off deletes the audio assignments
        // through the view model before hiding the room views.
        enableRaiseLowerSwitch.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                chooseRoomTextView.visibility = View.VISIBLE
                chooseRoomTitleSubtitleView.visibility = View.VISIBLE
            } else {
                editRaiseLowerViewModel.deleteAudioAssignments()
                chooseRoomTextView.visibility = View.GONE
                chooseRoomTitleSubtitleView.visibility = View.GONE
            }
        }

        val speakerDataScreenStateLiveData = editRaiseLowerViewModel.speakersDataScreenState
        val viewLifecycleOwner = viewLifecycleOwner
        val activity = baseActivity
        // The handler is built once, capturing the activity as it is while the view is created.
        speakerDataScreenStateLiveData.observeEvent(viewLifecycleOwner, getSpeakersDataScreenStateLambda(activity))

        // The only button closes the whole activity, not just this fragment.
        editRaiseLowerViewModel.getShowErrorAlertDialogLiveData().observe(viewLifecycleOwner) {
            baseActivity.showAlertDialog(
                { _, _ ->
                    baseActivity.finish()
                }, it
            )
        }

        // OK asks the view model to delete assignments whose configuration is incorrect. Cancel
        // leaves by finishing the activity.
        editRaiseLowerViewModel.getShowConfigureAlertDialogLiveData().observe(viewLifecycleOwner) {
            baseActivity.showAlertDialog(
                getString(R.string.btn_title_ok),
                { _, _ ->
                    editRaiseLowerViewModel.deleteAudioAssignmentsWhenConfigureIsNotCorrect()
                },
                getString(R.string.btn_title_cancel),
                { _, _ ->
                    baseActivity.finish()
                },
                getString(R.string.alert_title_error),
                getString(R.string.alert_raise_lower_incorrect_programming)
            )
        }

        // A non-empty room name turns the switch on and shows the name with a pencil icon. The
        // icon is given square bounds of the large dimension; for example, 48 px gives bounds
        // 0,0,48,48. An empty name restores the placeholder text and removes the icon.
        editRaiseLowerViewModel.getUpdateChooseRoomSubtitleLiveData()
            .observe(viewLifecycleOwner) { roomName ->

                if (roomName.isNotEmpty()) {
                    val iconSize = resources.getDimensionPixelSize(R.dimen.large)
                    val editDrawable =
                        ContextCompat.getDrawable(requireContext(), R.drawable.ic_edit_pencil)
                    editDrawable?.setBounds(0, 0, iconSize, iconSize)
                    enableRaiseLowerSwitch.isChecked = true
                    chooseRoomTitleSubtitleView.setSubtitle1(roomName)
                    chooseRoomTitleSubtitleView.setSubtitle1RightIconDrawable(editDrawable)
                } else {
                    chooseRoomTitleSubtitleView.setSubtitle1(R.string.label_choose_room_short)
                    chooseRoomTitleSubtitleView.setSubtitle1RightIconDrawable(null)
                }
            }

        // The arrival of a button type marks a successful load. It styles both views, formats the
        // switch label with the type, closes progress and shows the content group instead of the
        // error group.
        editRaiseLowerViewModel.buttonTypeLiveData.observe(viewLifecycleOwner) { buttonType ->

            val textLeftTextRightView =
                view.findViewById<TextLeftTextRightView>(R.id.btn_raise_lower_type)
            setButtonRaiseLowerViewProperties(textLeftTextRightView, buttonType)

            setChooseRoomTitleSubtitleViewProperties(chooseRoomTitleSubtitleView, buttonType)

            enableRaiseLowerSwitch.text =
                getString(R.string.lbl_enable_raise_lower_volume_control, buttonType)

            baseActivity.hideProgressDialog()
            showOrHideDeviceOrErrorView(
                shouldRaiseLowerViewVisible = true,
                shouldErrorViewVisible = false
            )
        }

        editRaiseLowerViewModel.getShowSonosRoomDialogFragmentLiveData()
            .observe(viewLifecycleOwner) { sonosRoomSelectionModel ->
                showSonosRoomSelectionDialog(sonosRoomSelectionModel)
            }

        val saveSpeakerScreenStateLiveData = editRaiseLowerViewModel.saveSpeakerScreenState
        val lambda = getSaveSpeakersScreenStateLambda(baseActivity)
        saveSpeakerScreenStateLiveData.observeEvent(viewLifecycleOwner, lambda)

        // The model's positive action is replaced so that confirming always dismisses the dialog
        // and finishes the activity. Making the dialog non-cancelable blocks back and outside
        // taps, so that button is the only way out.
        editRaiseLowerViewModel.getShowAlertDialogLiveData()
            .observeEvent(viewLifecycleOwner) { alertDialogDataModel ->
                alertDialogDataModel.positiveAction = DialogInterface.OnClickListener { dialog, _ ->
                    dialog.dismiss()
                    baseActivity.finish()
                }

                AlertHelper.getAlertFromModel(requireContext(), alertDialogDataModel).apply {
                    setCancelable(false)
                    show()
                }
            }

        // Reload the speakers whenever the app comes back to the foreground
        lifecycleObserver = LifecycleEventObserver { _, event: Lifecycle.Event ->
            when (event) {
                Lifecycle.Event.ON_START -> editRaiseLowerViewModel.loadSpeakers()
                else -> {}
            }
        }
        // ProcessLifecycleOwner emits ON_START when the app as a whole enters the foreground, not
        // when this fragment starts. addObserver replays events up to the current state, so if the
        // process is already started, loadSpeakers also runs right away at registration.
        ProcessLifecycleOwner.get().lifecycle.addObserver(lifecycleObserver!!)
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // onCreateView creates a new observer each time the view is built. Without this removal,
        // observers from destroyed views would keep triggering loadSpeakers on every later
        // foreground.
        if (lifecycleObserver != null) {
            ProcessLifecycleOwner.get().lifecycle.removeObserver(lifecycleObserver!!)
        }
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        // The done action is hidden on this screen.
        val doneMenu = menu.findItem(R.id.menu_done)
        doneMenu.isVisible = false
    }

    fun showOrHideDeviceOrErrorView(
        shouldRaiseLowerViewVisible: Boolean,
        shouldErrorViewVisible: Boolean
    ) {
        // The two flags are applied independently, so callers choose each group's visibility. A
        // Group applies its visibility to every view it references.
        constraintErrorGroup.visibility = if (shouldErrorViewVisible) View.VISIBLE else View.GONE
        constraintGroup.visibility = if (shouldRaiseLowerViewVisible) View.VISIBLE else View.GONE
    }

    private fun setButtonRaiseLowerViewProperties(
        view: TextLeftTextRightView,
        buttonType: String
    ) {
        view.setWeight(
            1f,
            1f
        )

        view.setRightTextGravity(Gravity.CENTER_VERTICAL or Gravity.RIGHT)

        view.setTitle(R.string.lbl_type)

        // getDimension already returns pixels, so the unit is COMPLEX_UNIT_PX; a scaled unit here
        // would convert the value a second time.
        view.leftView.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            resources.getDimension(R.dimen.text_medium)
        )

        view.rightView.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            resources.getDimension(R.dimen.text_medium)
        )

        view.rightView.setTextColor(
            ViewUtils.getColorFromAttributes(
                requireActivity(),
                R.attr.headerTextColor
            )
        )

        // The right-hand text shows the button type supplied by the view model.
        view.value = buttonType
    }

    private fun setChooseRoomTitleSubtitleViewProperties(
        view: TitleSubtitleView,
        buttonType: String,
    ) {

        view.setTitleSize(resources.getDimension(R.dimen.text_medium))

        view.setSubTitle1Size(resources.getDimension(R.dimen.text_normal))
        view.setSubTitle1TextColor(ViewUtils.getColorFromAttributes(
            requireActivity(),
            R.attr.colorAccent
        ))
        // The title embeds the button type through a format string, matching the switch label set
        // in the buttonTypeLiveData observer.
        view.setTitle(getString(R.string.lbl_sonos_room_volume_control, buttonType))

        view.setDividerVisibility(View.GONE)
    }

    private fun showSonosRoomSelectionDialog(sonosRoomSelectionModel: SonosRoomSelectionModel) {
        SonosRoomSelectionFragment.newInstance(
            sonosRoomSelectionModel.btnTitle,
            sonosRoomSelectionModel.choiceMode,
            sonosRoomSelectionModel.title,
            sonosRoomSelectionModel.speakerViewModels,
            sonosRoomSelectionModel.doneClickListener
        ).apply {
            // Non-cancelable, so the user cannot dismiss it with back or an outside tap and must
            // finish through the dialog itself. It is shown on the parent fragment manager under
            // the tag "sonos_room_dialog".
            isCancelable = false
            show(parentFragmentManager, "sonos_room_dialog")
        }
    }

}

private const val SONOS_ROOM_DIALOG_TAG = "sonos_room_dialog"
