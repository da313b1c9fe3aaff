/*
 * Shows a list of support issue categories with a Next menu action that stays disabled until the
 * user taps a category. The fragment observes two streams from SupportCategorySelectionViewModel.
 * screenState drives the progress dialog and fills the RecyclerView once data arrives. nextEvent,
 * which handleNextPress is expected to trigger, either routes onward with the chosen category or,
 * when it gets null, clears the selection. The hasOptionBeenSelected flag is shared by the click
 * listener, the menu and the event handler, and each change is followed by invalidateOptionsMenu
 * so that onCreateOptionsMenu reads it again.
 */
package com.dradalor.mmw.supportfile.view.fragment

import android.graphics.drawable.InsetDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dradalor.logginglib.LutLog
import com.dradalor.mmw.R
import com.dradalor.mmw.extension.LOGGER_TAG
import com.dradalor.mmw.fragment.BaseFragment
import com.dradalor.mmw.supportfile.usecase.presenter.SupportCategorySelectionViewModel
import com.dradalor.mmw.supportfile.usecase.router.SupportCategoryRouter
import com.dradalor.mmw.supportfile.view.adapter.CustomSupportCategoryAdapter
import com.dradalor.sharedutils.extension.observeEvent
import com.dradalor.sharedutils.helper.ScreenState
import com.dradalor.uicomponents.adaptors.decorations.CustomDividerItemDecoration
import kotlin.jvm.JvmStatic

class SupportIssueCategoryFragment : BaseFragment() {

	companion object {
		@JvmStatic
		fun newInstance() = SupportIssueCategoryFragment()
	}

	private var hasOptionBeenSelected = false


	/**
	 * It is built directly by each fragment instance, so a new fragment object starts with a fresh
	 * view model.
	 */
	private var viewModel = SupportCategorySelectionViewModel()


	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState:
	Bundle?): View? {
		super.onCreateView(inflater, container, savedInstanceState)
		// Without this, onCreateOptionsMenu is never called and the Next item never appears.
		setHasOptionsMenu(true)
		return inflater.inflate(R.layout.fragment_support_file_issue_category_selection, container,
				false)
	}

	override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
		inflater.inflate(R.menu.next_menu, menu)
		// The menu is rebuilt after each invalidation, so the item's enabled state always matches
		// the current flag.
		menu.findItem(R.id.menu_next).isEnabled = hasOptionBeenSelected
		super.onCreateOptionsMenu(menu, inflater)
	}

	override fun onOptionsItemSelected(item: MenuItem): Boolean {
		if (item.itemId == R.id.menu_next) {
			viewModel.handleNextPress()
		}
		return super.onOptionsItemSelected(item)
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		val recyclerView = view.findViewById<RecyclerView>(R.id.support_category_recycler_view)

		// Loading shows the dialog only when it carries a message resource; a null message leaves
		// the dialog as it is, and Data hides it.
		viewModel.screenState.observe(viewLifecycleOwner) { state ->
			when (state) {
				is ScreenState.Loading -> state.message?.let { baseActivity.showProgressDialog(getString(it)) }
				is ScreenState.Error -> {
					val error = state.error
				}
				is ScreenState.Data -> {
					val data = state.data
					baseActivity.hideProgressDialog()
					val adapter = CustomSupportCategoryAdapter(data.categories)
					recyclerView.adapter = adapter
					val linearLayoutManager = LinearLayoutManager(recyclerView.context)
					recyclerView.layoutManager = linearLayoutManager
					// The footer divider is turned off, so no line is drawn after the last
					// category.
					val dividerItemDecoration = CustomDividerItemDecoration(activity, linearLayoutManager.orientation)
					dividerItemDecoration.setFooterDividerEnabled(false)
					val divider = ContextCompat.getDrawable(recyclerView.context, R.drawable.view_divider)
					// The offset is in whole pixels and becomes the InsetDrawable's left inset
					// only; the other three insets are zero.
					val start = recyclerView.resources.getDimensionPixelOffset(R.dimen.small)
					dividerItemDecoration.setDrawable(InsetDrawable(divider, start, 0, 0, 0))
					recyclerView.addItemDecoration(dividerItemDecoration)
					// Only the first tap sets the flag and refreshes the menu, and later taps
					// change nothing here; which category was tapped is not read in this listener.
					adapter.setOnItemClickListener { _, _, _, _ ->
						if (!hasOptionBeenSelected) {
							hasOptionBeenSelected = true
							activity?.invalidateOptionsMenu()
						}
					}
				}
			}
		}
		viewModel.nextEvent.observeEvent(viewLifecycleOwner) { supportCategory ->
			supportCategory?.let {
				LutLog.d(LOGGER_TAG, "support view model selected ${getString(supportCategory.nameResource)}")
				// A new router is made for each event and given this fragment's NavController and
				// the chosen category.
				val router = SupportCategoryRouter()
				router.goToNextScreenOnCategorySelection(findNavController(), it)

			} ?: run {
				// A null category turns Next off again until the user taps another category.
				hasOptionBeenSelected = false
				activity?.invalidateOptionsMenu()
			}
		}
	}
}
