package com.dradalor.mmw.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.annotation.VisibleForTesting
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProviders
import com.dradalor.mmw.R
import com.dradalor.mmw.adapter.ErrorActionAdapter
import com.dradalor.mmw.interfaces.OnBackPressListener
import com.dradalor.mmw.presenter.ble.ActivationLoadingError
import com.dradalor.mmw.presenter.ble.ActivationLoadingViewModel
import com.dradalor.mmw.presenter.ble.BleSharedScreenViewModel
import com.dradalor.sharedutils.extension.observeEvent
import com.dradalor.sharedutils.helper.ScreenState
import com.dradalor.uicomponents.views.ProblemView

class ActivationLoadingFragment : BaseFragment(), OnBackPressListener {

    @VisibleForTesting
    internal lateinit var activationLoadingViewModel: ActivationLoadingViewModel

    @VisibleForTesting
    internal lateinit var sharedScreenViewModel: BleSharedScreenViewModel

    /**
     * Always returns true, so the back press is consumed here; the activity finishes only after
     * the user confirms in the dialog.
     */
    override fun onBackPressed(): Boolean {
        AlertDialog.Builder(requireActivity()).apply {
            setTitle(getString(R.string.warning_ble_exit_confirm))
            // Not cancelable, so the user has to choose exit or cancel rather than dismiss it by
            // tapping outside.
            setCancelable(false)
            setPositiveButton(getString(R.string.btn_title_exit)) { _, _ ->
                activity?.finish()
            }
            setNegativeButton(getString(R.string.btn_title_cancel)) { dialog, _ ->
                dialog.dismiss()
            }
        }.create().show()
        return true
    }

    private lateinit var mProgressBar: ProgressBar
    private lateinit var mProgressTextView: TextView
    private lateinit var problemView: ProblemView
    private lateinit var errorActionAdapter: ErrorActionAdapter

    /**
     * Reads the views from its parameters rather than from this fragment's fields, so it can be
     * run against any views passed in.
     */
    @VisibleForTesting
    fun getScreenStateLambda(
        fragment: BaseFragment,
        progressBar: ProgressBar,
        progressTextView: TextView,
        problemView: ProblemView,
        errorActionAdapter: ErrorActionAdapter
    ): (ScreenState<ActivationLoadingError, Int, Unit>) -> Unit =
        { screenState ->
            when (screenState) {
                is ScreenState.Loading -> {
                    // A Loading state with no message leaves every view as it was.
                    screenState.message?.let {
                        problemView.visibility = View.GONE
                        progressBar.visibility = View.VISIBLE
                        progressTextView.visibility = View.VISIBLE
                        progressTextView.text = fragment.getString(it)
                    }
                }
                is ScreenState.Error -> {
                    // An Error without an underlying error changes nothing on screen.
                    screenState.error?.underlyingError?.let {
                        progressBar.visibility = View.INVISIBLE
                        progressTextView.visibility = View.INVISIBLE

                        problemView.apply {
                            it.titleId?.let { s -> setTitle(fragment.getString(s)) }
                            // The extra info is added below the reason after a blank line, and
                            // only when a reason is present.
                            it.reasonId?.let { s ->
                                setReason(fragment.getString(s) +
                                        (screenState.error?.extraInfoId?.let { s -> "\n\n${fragment.getString(s)}" } ?: ""))
                            }
                            errorActionAdapter.setData(it.actions)
                            visibility = View.VISIBLE
                        }
                    }
                }
                is ScreenState.Data -> {
                    problemView.visibility = View.GONE
                    // The Data payload is not used; reaching it moves on to BleAreaFragment.
                    progressBar.visibility = View.INVISIBLE
                    progressTextView.visibility = View.INVISIBLE

                    fragment.replaceFragment(
                        BleAreaFragment()
                    )
                }
            }
        }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.ble_loading_system_layout, container, false)

        // Scoped to the activity, so this fragment shares the instance and its bleActivationRepo
        // with other fragments in the same activity.
        sharedScreenViewModel = ViewModelProviders.of(requireActivity()).get(BleSharedScreenViewModel::class.java)

        activationLoadingViewModel = ViewModelProviders.of(
            this,
            ActivationLoadingViewModel.ViewModelFactory(
                requireActivity().application,
                sharedScreenViewModel.bleActivationRepo
            )
        ).get(ActivationLoadingViewModel::class.java)

        setHasOptionsMenu(true)

        (activity as? AppCompatActivity)?.supportActionBar?.apply {
            show()
            setDisplayHomeAsUpEnabled(true)
            title = ""
        }

        mProgressBar = view.findViewById(R.id.indeterminateBar)
        mProgressTextView = view.findViewById(R.id.progress_text_view)

        errorActionAdapter = ErrorActionAdapter()

        problemView = view.findViewById<ProblemView>(R.id.problem_view_ble_loading).apply {
            showErrorIcon(R.drawable.ic_warning)
            setReasonTextColor(ContextCompat.getColor(requireContext(), R.color.text_color_secondary))
            setActionAdapter(errorActionAdapter)
        }

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Bound to viewLifecycleOwner, so updates stop when this fragment's view is destroyed.
        activationLoadingViewModel.screenState.observeEvent(
            viewLifecycleOwner,
            getScreenStateLambda(
                this,
                mProgressBar,
                mProgressTextView,
                problemView,
                errorActionAdapter
            )
        )

        // Back events from the view model go through the same exit confirmation as the system back
        // button.
        activationLoadingViewModel.backPressEvent.observeEvent(viewLifecycleOwner) {
            onBackPressed()
        }
    }
}
