/*
 * Shows a dialog listing speakers supplied by a view model shared with the host activity, and
 * reports the user's pick back to it. onViewCreated wires the views and registers observers, then
 * asks the view model for the list. A Data state builds the adapter and an Error state reveals the
 * error layout. The Done button hands the adapter's current selection to the view model, and the
 * dialog closes only when the view model's dismiss signal arrives.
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
import androidx.annotation.VisibleForTesting
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dradalor.mmw.R
import com.dradalor.mmw.adapter.SonosPickerDialogRecyclerViewAdapter
import com.dradalor.mmw.adapter.viewmodel.SpeakerViewModel
import com.dradalor.mmw.presenter.SonosEditAudioPicoViewModel
import com.dradalor.mmw.view.decorators.CustomDividerItemDecoration
import com.dradalor.sharedutils.extension.observeEvent
import com.dradalor.sharedutils.helper.ScreenState
import com.dradalor.sharedutils.helper.ScreenState.Data
import com.dradalor.sharedutils.helper.ScreenState.Error
import com.dradalor.sharedutils.helper.ScreenState.Loading

class SonosPickerDialogFragment : DialogFragment() {
	/**
	 * Null until the first Data state builds it, so a Done tap before then passes a null
	 * selection; each later Data state replaces it.
	 */
	var recyclerViewAdapter: SonosPickerDialogRecyclerViewAdapter? = null

	/**
	 * Scoped to the activity, so this dialog and any other user of this view model class in the
	 * same activity share one instance; the factory, given the context and null, is only used when
	 * that instance does not exist yet.
	 */
	private val sonosEditAudioPicoViewModel by activityViewModels<SonosEditAudioPicoViewModel> {
		SonosEditAudioPicoViewModel.SonosEditAudioPicoViewModelFactory(requireContext(), null)
	}

	/**
	 * The Unit payload of the dismiss event is ignored; any emission closes the dialog.
	 */
	@VisibleForTesting
	fun dismissDialogLambda(): (Unit) -> Unit = {
		dismiss()
	}

	/**
	 * Only a Data state acts, passing its speaker list to save on the given view model; Loading
	 * and Error do nothing.
	 */
	@VisibleForTesting
	fun getVerifySelectedSpeakerScreenStateLambda(sonosEditAudioPicoViewModel: SonosEditAudioPicoViewModel):
			(ScreenState<Int, Int, List<SpeakerViewModel>>) -> Unit = { screenState ->
		when (screenState) {
			is Loading -> {}
			is Error -> {}
			is Data<List<SpeakerViewModel>> -> sonosEditAudioPicoViewModel.save(screenState.data)
		}
	}

	companion object {
		fun newInstance(): SonosPickerDialogFragment {
			return SonosPickerDialogFragment()
		}
	}

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
		return inflater.inflate(R.layout.sonos_rooms_dialog_layout, container, false)
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		val unavailableSpeakersLayout = view.findViewById<LinearLayout>(R.id.lyt_sonos_unavailable)
		val unavailableSpeakersTextView = view.findViewById<TextView>(R.id.txt_sonos_unavailable)
		val errorLinearLayout = view.findViewById<LinearLayout>(R.id.lytError)
		val dialogTitle = view.findViewById<TextView>(R.id.dialog_title)

		val doneButton = view.findViewById<Button>(R.id.done_button)

		dialogTitle.text = resources.getText(R.string.lbl_select_sonos_room)
		doneButton.text = resources.getText(R.string.menu_title_done)
		doneButton.setOnClickListener {
			sonosEditAudioPicoViewModel.saveOptionClicked(recyclerViewAdapter?.selection)
		}

		val dividerItemDecoration = CustomDividerItemDecoration(context, LinearLayoutManager.VERTICAL)

		val recyclerView = view.findViewById<RecyclerView>(R.id.recycler_view)
		recyclerView.layoutManager = LinearLayoutManager(activity)
		recyclerView.addItemDecoration(dividerItemDecoration)

		sonosEditAudioPicoViewModel.dismissDialogLiveData.observeEvent(viewLifecycleOwner, dismissDialogLambda())

		sonosEditAudioPicoViewModel.dismissDialogLiveData.removeObservers(this)
		sonosEditAudioPicoViewModel.showSpeakerListScreenState.observeEvent(viewLifecycleOwner,
			showSpeakerListScreenStateLambda(requireActivity(), errorLinearLayout, recyclerView))

		// This layout is only ever made visible here and never hidden again; its text is replaced
		// on each emission.
		sonosEditAudioPicoViewModel.unavailableSpeakersLiveData.observe(viewLifecycleOwner) { unavailableSpeakers ->
			unavailableSpeakersLayout.visibility = View.VISIBLE
			unavailableSpeakersTextView.text = unavailableSpeakers
		}

		// Called after all observers are registered, so the list states it leads to have a
		// receiver.
		sonosEditAudioPicoViewModel.showListOfSpeakerViewModel()
	}

	@VisibleForTesting
	fun showSpeakerListScreenStateLambda(
		activity: Activity,
		errorLinearLayout: LinearLayout,
		recyclerView: RecyclerView
	): (ScreenState<Unit, Int, List<SpeakerViewModel>>) -> Unit =
		{ screenState ->
			when (screenState) {
				is Loading -> {}
				is Error -> errorLinearLayout.visibility = View.VISIBLE
				is Data<List<SpeakerViewModel>> -> {
					recyclerView.visibility = View.VISIBLE
					// Kept in the field as well as set on the list so the Done button reads this
					// adapter's selection; a new Data state builds a fresh adapter, dropping any
					// earlier selection.
					recyclerViewAdapter =
						SonosPickerDialogRecyclerViewAdapter(activity, screenState.data, 3)
					recyclerView.adapter = recyclerViewAdapter
				}
			}
		}
}
