/*
 * Runs a BLE loading screen: onCreateView inflates the layout, gets an activity-scoped shared view
 * model and a fragment-scoped loading view model built from the shared one's repository, and sets
 * up the progress and problem views. onViewCreated then observes screen-state events and turns
 * each one into loading, error or result UI. A result either opens the area screen or shows an
 * alert that leads to the dashboard. onViewCreated reads lateinit fields that onCreateView sets,
 * so that order is required.
 */
package com.dradalor.mmw.fragment

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.annotation.VisibleForTesting
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.internal.StabilityInferred
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProviders
import com.dradalor.mmw.R
import com.dradalor.mmw.activity.BaseActivity
import com.dradalor.mmw.adapter.ErrorActionAdapter
import com.dradalor.mmw.helper.error.ErrorDataModel
import com.dradalor.mmw.interfaces.OnBackPressListener
import com.dradalor.mmw.interfaces.ble.IBleActivationNavigator
import com.dradalor.mmw.presenter.ble.BleLoadingViewModel
import com.dradalor.mmw.presenter.ble.BleSharedScreenViewModel
import com.dradalor.sharedutils.extension.observeEvent
import com.dradalor.sharedutils.helper.ScreenState
import com.dradalor.uicomponents.views.ProblemView

@StabilityInferred(parameters = 0)
class BleLoadingSystemFragment : BaseFragment(), OnBackPressListener {
    /**
     * Always returns true after showing the dialog. The activity finishes only when the user picks
     * exit, and setCancelable(false) stops the dialog from closing on an outside tap or back
     * press.
     */
    override fun onBackPressed(): Boolean {
        AlertDialog.Builder(requireActivity())
            .setTitle(getString(R.string.warning_ble_exit_confirm))
            .setCancelable(false)
            .setPositiveButton(getString(R.string.btn_title_exit)) { _, _ -> activity?.finish() }
            .setNegativeButton(getString(R.string.btn_title_cancel)) { dialog, _ -> dialog.dismiss() }.create().show()
        return true
    }

    private lateinit var mProgressBar: ProgressBar
    private lateinit var mProgressTextView: TextView
    private lateinit var problemView: ProblemView
    private lateinit var errorActionAdapter: ErrorActionAdapter

    /**
     * Internal rather than private so tests can reach it or replace it.
     */
    @VisibleForTesting
    internal lateinit var sharedScreenViewModel: BleSharedScreenViewModel
    @VisibleForTesting
    internal lateinit var mViewModel: BleLoadingViewModel

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.ble_loading_system_layout, container, false)

        // Scoped to the activity, so other fragments of that activity get the same instance. It
        // has to be fetched first because its bleActivationRepo is passed to the loading view
        // model's factory.
        sharedScreenViewModel = ViewModelProviders.of(requireActivity()).get(BleSharedScreenViewModel::class.java)
        mViewModel = ViewModelProviders.of(
            this,
            BleLoadingViewModel.ViewModelFactory(requireActivity().application, sharedScreenViewModel.bleActivationRepo)
        ).get(BleLoadingViewModel::class.java)
        // Shows the action bar with the up arrow and an empty title.
        this.setHasOptionsMenu(true)
        (activity as? AppCompatActivity)?.supportActionBar?.apply {
            show()
            setDisplayHomeAsUpEnabled(true)
            title = ""
        }

        mProgressBar = view.findViewById(R.id.indeterminateBar)
        mProgressTextView = view.findViewById(R.id.progress_text_view)

        // Attached to the problem view once here, so an error state later only has to call setData
        // with its actions.
        errorActionAdapter = ErrorActionAdapter()
        problemView = view.findViewById<ProblemView>(R.id.problem_view_ble_loading).apply {
            showErrorIcon(true)
            setActionAdapter(errorActionAdapter)
        }

        return view
    }

    /**
     * Takes the views as parameters so tests can pass their own. The Data branch still reads
     * mViewModel and sharedScreenViewModel from this fragment, so both must be set before the
     * lambda runs.
     */
    @VisibleForTesting
    fun getScreenStateLambda(
        fragment: BaseFragment,
        progressBar: ProgressBar,
        progressTextView: TextView,
        problemView: ProblemView,
        errorActionAdapter: ErrorActionAdapter,
    ): (ScreenState<ErrorDataModel, Int, Unit>) -> Unit {
        return { screenState: ScreenState<ErrorDataModel, Int, Unit> ->
            when (screenState) {
                is ScreenState.Loading -> screenState.message?.let {
                    // The message is a string resource id. A Loading state with a null message
                    // changes nothing on screen.
                    problemView.visibility = View.GONE
                    progressBar.isVisible = true
                    progressTextView.isVisible = true
                    progressTextView.text = fragment.getString(it)
                }
                is ScreenState.Error -> screenState.error?.let {
                    // INVISIBLE rather than GONE keeps the space these views take in the layout.
                    // An Error with a null error is ignored.
                    progressBar.visibility = View.INVISIBLE
                    progressTextView.visibility = View.INVISIBLE
                    // Title and reason are set only when their ids are present; otherwise the
                    // problem view keeps any text set earlier.
                    it.titleId?.let { title -> problemView.setTitle(fragment.getString(title)) }
                    it.reasonId?.let { reason -> problemView.setReason(fragment.getString(reason)) }
                    errorActionAdapter.setData(it.actions)
                    problemView.visibility = View.VISIBLE
                }
                is ScreenState.Data -> if (mViewModel.hasAreasInProject() && mViewModel.hasCcxOrCcaDevicesInProject()) {
                    problemView.visibility = View.GONE
                    progressBar.visibility = View.INVISIBLE
                    progressTextView.visibility = View.INVISIBLE
                    fragment.replaceFragment(BleAreaFragment())
                } else {
                    // Nothing to set up in this project: tell the user and return to the dashboard
                    (requireActivity() as BaseActivity).showAlertDialog(
                        DialogInterface.OnClickListener { _, _ ->
                            sharedScreenViewModel.navigateToScreen(IBleActivationNavigator.Screen.PRO_DASHBOARD)
                        },
                        getString(R.string.alert_message_no_areas_and_devices)
                    )
                }
                else -> Unit
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Bound to viewLifecycleOwner, so the observer stops when the view is destroyed and is
        // added again if the view is recreated.
        mViewModel.getScreenState().observeEvent(
            viewLifecycleOwner,
            getScreenStateLambda(
                fragment = this,
                progressBar = mProgressBar,
                progressTextView = mProgressTextView,
                problemView = problemView,
                errorActionAdapter = errorActionAdapter
            )
        )

        // A back-press event from the view model shows the same exit dialog as a real back press.
        mViewModel.getBackPressEvent().observeEvent(viewLifecycleOwner) { onBackPressed() }
    }
}
