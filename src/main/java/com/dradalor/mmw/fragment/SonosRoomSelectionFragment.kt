/*
 * Shows a dialog that lists speakers for the user to pick from and hands the picked ones to a
 * listener when the done button is pressed. newInstance puts the title, button text and choice
 * mode into the arguments Bundle, while the preselected speakers and the listener are set as plain
 * fields. The view model is created lazily from those preselected speakers. onViewCreated wires up
 * the views, observes the view model's screen state and its unavailable-speaker text, and then
 * asks it to load. Each Data state installs a new adapter, and the done button reads the selection
 * from whichever adapter is current.
 */
package com.dradalor.mmw.fragment

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dradalor.mmw.R
import com.dradalor.mmw.adapter.SonosPickerDialogRecyclerViewAdapter
import com.dradalor.mmw.adapter.viewmodel.SpeakerViewModel
import com.dradalor.mmw.interfaces.IDoneClickListener
import com.dradalor.mmw.presenter.SonosRoomSelectionViewModel
import com.dradalor.mmw.view.decorators.CustomDividerItemDecoration
import com.dradalor.sharedutils.extension.observeEvent
import com.dradalor.sharedutils.helper.ScreenState

class SonosRoomSelectionFragment : DialogFragment() {
    var doneClickListener: IDoneClickListener? = null
    private var sonosPickerDialogRecyclerViewAdapter: SonosPickerDialogRecyclerViewAdapter? = null
    private lateinit var recyclerView: RecyclerView
    var selectedSpeakerViewModels: List<SpeakerViewModel> = listOf()
    /**
     * Lazy, so the factory reads selectedSpeakerViewModels only on first access in onViewCreated.
     * The field must be assigned before then, which newInstance does.
     */
    private val sonosRoomSelectionViewModel: SonosRoomSelectionViewModel by viewModels {
        SonosRoomSelectionViewModel.SonosRoomSelectionViewModelFactory(requireContext(), selectedSpeakerViewModels)
    }

    companion object {
        private const val BUTTON_TITLE = "button_title"
        private const val CHOICE_MODE = "choice_mode"
        private const val TITLE = "title"

        /**
         * Only the button title, choice mode and title go into the Bundle. The speakers and the
         * listener are assigned directly on the new instance.
         */
        fun newInstance(
            buttonTitle: String,
            choiceMode: Int,
            title: String,
            speakerViewModels: List<SpeakerViewModel>,
            doneClickListener: IDoneClickListener
        ): SonosRoomSelectionFragment {
            val args = Bundle()
            args.putString(BUTTON_TITLE, buttonTitle)
            args.putInt(CHOICE_MODE, choiceMode)
            args.putString(TITLE, title)

            val sonosRoomSelectionFragment = SonosRoomSelectionFragment()
            sonosRoomSelectionFragment.selectedSpeakerViewModels = speakerViewModels
            sonosRoomSelectionFragment.doneClickListener = doneClickListener
            sonosRoomSelectionFragment.arguments = args
            return sonosRoomSelectionFragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.sonos_rooms_dialog_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val lytSonosUnavailable = view.findViewById<LinearLayout>(R.id.lyt_sonos_unavailable)
        val txtSonosUnavailable = view.findViewById<TextView>(R.id.txt_sonos_unavailable)
        val errorLinearLayout = view.findViewById<LinearLayout>(R.id.lytError)
        val dialogTitle = view.findViewById<TextView>(R.id.dialog_title)
        val doneButton = view.findViewById<Button>(R.id.done_button)
        dialogTitle.text = requireArguments().getString(TITLE)
        doneButton.text = requireArguments().getString(BUTTON_TITLE)
        doneButton.setOnClickListener {
            // If no Data state has arrived yet, the adapter is still null and the listener
            // receives an empty list. The dialog is dismissed after the callback either way.
            doneClickListener?.onDoneClick(sonosPickerDialogRecyclerViewAdapter?.getSelection() ?: listOf())
            dismiss()
        }
        val customDividerItemDecoration = CustomDividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL)
        recyclerView = view.findViewById(R.id.recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(requireActivity())
        recyclerView.addItemDecoration(customDividerItemDecoration)

        // Observed with viewLifecycleOwner, so the lambda, which holds this view's widgets, is
        // tied to the view's lifetime rather than the fragment's.
        sonosRoomSelectionViewModel.speakerListScreenState.observeEvent(
            viewLifecycleOwner,
            speakerListScreenStateLambda(
                requireActivity(),
                errorLinearLayout,
                recyclerView,
                requireArguments().getInt(CHOICE_MODE)
            )
        )

        // Every emitted text makes the banner visible and sets its message. Nothing in this
        // fragment hides the banner again.
        sonosRoomSelectionViewModel.unavailableSpeakersLiveData.observe(viewLifecycleOwner) {
            lytSonosUnavailable.visibility = View.VISIBLE
            txtSonosUnavailable.text = it
        }
        // Starts the load. Its results reach the UI only through the two observers registered
        // above.
        sonosRoomSelectionViewModel.showListOfSpeakerViewModel()
    }

    /**
     * Builds the observer as a closure over the views and the choice mode, so each state is
     * handled without looking the views up again. Loading changes nothing on screen. Error only
     * reveals the error layout and leaves the list's visibility as it was.
     */
    fun speakerListScreenStateLambda(
        activity: Activity,
        errorLinearLayout: LinearLayout,
        recyclerView: RecyclerView,
        choiceMode: Int
    ): (speakerListScreenState: ScreenState<Unit, Int, List<SpeakerViewModel>>) -> Unit {
        return {
            when (it) {
                is ScreenState.Loading -> {
                    // Nothing is shown while loading
                }
                is ScreenState.Data -> {
                    recyclerView.visibility = View.VISIBLE
                    // A fresh adapter is built for every Data state. Any selection made in the
                    // previous adapter is lost, and the done button reads from this new adapter.
                    sonosPickerDialogRecyclerViewAdapter = SonosPickerDialogRecyclerViewAdapter(
                        activity,
                        it.data,
                        choiceMode
                    )
                    recyclerView.adapter = sonosPickerDialogRecyclerViewAdapter
                }
                is ScreenState.Error -> {
                    errorLinearLayout.visibility = View.VISIBLE
                }
            }
        }
    }
}
