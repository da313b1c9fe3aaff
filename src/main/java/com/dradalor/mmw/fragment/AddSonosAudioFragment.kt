/*
 * Shows a screen for finding and resetting Sonos speakers: a Compose overlay with a header and
 * back action wraps an XML layout that holds an expandable speaker list. onCreateView only builds
 * the ComposeView. onViewCreated posts the rest of the setup: it looks up the inflated views,
 * wires the adapter, the retry button and the reset dialog listener, and observes
 * AddSonosAudioViewModel. Those observers switch the screen between the loading, list and error
 * layouts. The back action and the reset action both read the same Sonos V2 feature flag to choose
 * between SonosV2ViewModel and the older path.
 */
package com.dradalor.mmw.fragment

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.viewinterop.AndroidView
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dradalor.mmw.R
import com.dradalor.mmw.adapter.SonosExpandableRecyclerAdapter
import com.dradalor.mmw.adapter.viewmodel.AddSonosAudioViewModel
import com.dradalor.mmw.adapter.viewmodel.SonosExpandableViewModel
import com.dradalor.mmw.business.manager.featuremanager.FeatureEngine
import com.dradalor.mmw.sonosV2.viewModel.SonosV2ViewModel
import com.dradalor.mmw.view.compose.data.LabeledAction
import com.dradalor.mmw.view.compose.lutrondesignsystem.componentlibrary.header.HeaderData
import com.dradalor.mmw.view.compose.lutrondesignsystem.componentlibrary.overlay.OverlayPresenter
import com.dradalor.mmw.view.compose.lutrondesignsystem.theme.DradalorTheme
import com.dradalor.uicomponents.adaptors.BaseExpandableRecyclerAdapter
import com.dradalor.unifiedbackend.utility.L10n
import java.util.Collections
import kotlin.properties.Delegates

internal class AddSonosAudioFragment : BaseFragment(), SonosExpandableRecyclerAdapter.ResetSonosClickListener {

    /**
     * The view model is scoped to this fragment by viewModels, but its factory is built from the
     * host activity.
     */
    private val addSonosAudioViewModel: AddSonosAudioViewModel by viewModels {
        AddSonosAudioViewModel.AddSonosAudioViewModelFactory(requireActivity())
    }

    var isLoading = true
    /**
     * These Delegates.notNull fields throw IllegalStateException if read before the posted block
     * in onViewCreated assigns them.
     */
    private var lvSpeakers by Delegates.notNull<ListView>()
    var recyclerView by Delegates.notNull<RecyclerView>()
    var loadingLayout by Delegates.notNull<LinearLayout>()
    var lytFindAnotherSonos by Delegates.notNull<LinearLayout>()
    private var resetSonosTxt by Delegates.notNull<TextView>()
    var noSonosFoundLayout by Delegates.notNull<LinearLayout>()
    private var btnRetry by Delegates.notNull<Button>()
    /**
     * activityViewModels gives the instance owned by the host activity, so alert and indicator
     * state is shared with anything else using it there.
     */
    internal val sonosV2ViewModel: SonosV2ViewModel by activityViewModels()
    private lateinit var mOnDisconnectClickListener: DialogInterface.OnClickListener

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        val context = requireContext()
        // The XML layout lives inside this ComposeView through AndroidView, so its child views
        // exist only after composition has run.
        return ComposeView(context).apply {
            setContent {
                DradalorTheme {
                    OverlayPresenter(
                        header = HeaderData(
                            title = L10n.lblSonos(),
                            back = {
                                if (FeatureEngine.sonosV2Integration().isEnabled) {
                                    sonosV2ViewModel.navigateBackToIntegrations()
                                } else {
                                    baseActivity.finish()
                                }
                            },
                            rightItem = null),
                        alert = sonosV2ViewModel.alert,
                        indicator = sonosV2ViewModel.indicator,
                    ) {
                        // The factory inflates with attachToRoot false; AndroidView then attaches
                        // the returned view itself.
                        AndroidView(factory = { _ ->
                            inflater.inflate(R.layout.add_sonos_audio_fragment, container, false)
                        })
                    }
                }
            }
        }
    }

    override fun onResetSonosClicked() {
        // show the Reset Sonos dialog
        val title = getString(R.string.lbl_reset_sonos)
        val positiveButtonText = getString(R.string.btn_title_cancel)
        val message = getString(R.string.sonos_reset_warning)
        // mOnDisconnectClickListener is lateinit and assigned only inside the posted block in
        // onViewCreated, so calling this before that block runs throws
        // UninitializedPropertyAccessException.
        baseActivity.showAlertDialog(
            title,
            mOnDisconnectClickListener,
            positiveButtonText,
            null,
            null,
            message,
            R.color.red_color
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        // Posting delays the lookups until the ComposeView has composed and AndroidView has
        // inflated the layout; run directly, the views may not yet be in the hierarchy.
        view.post {
            lvSpeakers = ListView(requireContext())
            loadingLayout = view.findViewById(R.id.ll_loading)
            recyclerView = view.findViewById(R.id.recycler_view)
            noSonosFoundLayout = view.findViewById(R.id.ll_no_sonos_found)
            lytFindAnotherSonos = view.findViewById(R.id.lyt_find_another_sonos)
            resetSonosTxt = view.findViewById(R.id.tv_sonos_disconnect)
            btnRetry = view.findViewById(R.id.btn_sonos_retry)

            // Retry puts the screen back into the loading state and asks for speakers again. The
            // outcome arrives through the list or error observers below.
            btnRetry.setOnClickListener {
                loadingLayout.visibility = View.VISIBLE
                noSonosFoundLayout.visibility = View.GONE
                isLoading = true
                addSonosAudioViewModel.loadSpeakers()
            }

            recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
            recyclerView.addItemDecoration(
                DividerItemDecoration(
                    recyclerView.context,
                    DividerItemDecoration.VERTICAL,
                )
            )
            // The adapter starts with an empty list and is filled by setData in the speaker list
            // observer.
            val adapter = SonosExpandableRecyclerAdapter(requireContext(), Collections.emptyList(), this)
            recyclerView.adapter = adapter

            // Initialize the OnClickListener for the Disconnect button and the Dialog
            mOnDisconnectClickListener = DialogInterface.OnClickListener { _, _ ->
                if(FeatureEngine.sonosV2Integration().isEnabled) {
                    // The flag is read when the dialog button is pressed, not when this listener
                    // is created.
                    sonosV2ViewModel.sendRequestToResetSonosProgrammingAndLogout()
                } else {
                    addSonosAudioViewModel.resetSonos()
                }
            }

            // Tapping this shows the confirmation dialog, whose listener runs the reset branch.
            resetSonosTxt.setOnClickListener {
                onResetSonosClicked()
            }

            // Each emitted string resource id is shown in a dialog. Pressing its button dismisses
            // the dialog and closes the activity.
            addSonosAudioViewModel.openAlertDialogLiveData.observe(viewLifecycleOwner) {
                baseActivity.showAlertDialog({ alertDialog, _ ->
                    alertDialog.dismiss()
                    baseActivity.finish()
                }, getString(it))
            }

            // true shows the find-another-Sonos row; false removes it from the layout with GONE
            // rather than INVISIBLE.
            addSonosAudioViewModel.findAnotherSonosLiveData.observe(viewLifecycleOwner) {
                lytFindAnotherSonos.visibility =
                    if (it) View.VISIBLE else View.GONE
            }

            // Each emission swaps the loading or error state for the list. The value is cast
            // unchecked; because of type erasure, a wrong element type would only fail later, when
            // the adapter uses an element.
            addSonosAudioViewModel.sonosExpandableViewModelLiveData.observe(viewLifecycleOwner) {
                recyclerView.visibility = View.VISIBLE
                noSonosFoundLayout.visibility = View.GONE
                isLoading = false
                loadingLayout.visibility = View.GONE
                adapter.setData(it as List<BaseExpandableRecyclerAdapter.GroupViewModel<SonosExpandableViewModel>>)
            }

            // The recycler and spinner are hidden here; the header and body texts are refilled on
            // every error.
            addSonosAudioViewModel.sonosErrorLiveData.observe(viewLifecycleOwner) {
                recyclerView.visibility = View.GONE
                isLoading = false
                loadingLayout.visibility = View.GONE
                // The texts are looked up inside noSonosFoundLayout, so the error header and body
                // ids must belong to that layout.
                noSonosFoundLayout.findViewById<TextView>(R.id.tv_no_sonos_header).text = it.title
                noSonosFoundLayout.findViewById<TextView>(R.id.tv_no_sonos_body).text = it.body
                noSonosFoundLayout.visibility = View.VISIBLE
            }

            // Any emission closes the activity, whatever its value.
            addSonosAudioViewModel.navigateBackLiveData.observe(viewLifecycleOwner) {
                baseActivity.finish()
            }

            // true shows the resetting progress dialog and false hides it. The reset observer on
            // the other view model does not drive this loader.
            addSonosAudioViewModel.progressLoaderLiveData.observe(viewLifecycleOwner) {
                if (it) {
                    baseActivity.showProgressDialog(getString(R.string.lbl_resetting_sonos))
                } else baseActivity.hideProgressDialog()
            }
        }
    }
}
