/*
 * Shows a list of integrations in a RecyclerView, filled by a SimplifiedIntegrationViewModel that
 * onViewCreated builds only when the session holds an access token. onCreateView sets up the list
 * with an empty adapter. onViewCreated then creates the view model, copies its screen-state data
 * into the adapter, and turns its one-shot events into navigation. Tapping a row passes that row's
 * IntegrationDataModel to the view model, which answers through those events. onResume asks for
 * fresh data once the view model exists, so the first resume after view creation also reloads.
 */
package com.dradalor.mmw.applinking.view.fragment

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.navigation.navOptions
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dradalor.mmw.R
import com.dradalor.mmw.adapter.IntegrationsMenuAdapter
import com.dradalor.mmw.applinking.usecase.presenter.SimplifiedIntegrationViewModel
import com.dradalor.mmw.appmanager.SessionManager
import com.dradalor.mmw.fragment.BaseFragment
import com.dradalor.mmw.helper.AppHelper
import com.dradalor.mmw.integrations.IntegrationDataModel
import com.dradalor.sharedutils.extension.observeEvent
import com.dradalor.sharedutils.helper.ScreenState

class SimplifiedIntegrationMenuFragment : BaseFragment() {

  private lateinit var viewModel: SimplifiedIntegrationViewModel
  private var recyclerViewAdapter: IntegrationsMenuAdapter? = null

  /**
   * The clicked row is identified by its view tag, not by position; a row whose tag is not an
   * IntegrationDataModel does nothing.
   */
  private val mOnItemClickListener =
    AdapterView.OnItemClickListener { _, view, position, _ ->
      when (val item = view.tag) {
        is IntegrationDataModel -> {
          viewModel.integrationSelected(item)
        }
      }
    }

  /**
   * Must run after viewModel is assigned. The linked-integration and start-integration routes fade
   * in and out, while the scene-and-device route uses default animations.
   */
  private fun observerViewModelEvents() {
    val options = navOptions {
      anim {
        enter = android.R.animator.fade_in
        exit = android.R.animator.fade_out
      }
    }
    viewModel.linkedIntegrationInfoEvent.observeEvent(viewLifecycleOwner) { integrationId ->
      findNavController().navigate(
        SimplifiedIntegrationMenuFragmentDirections.actionCasetaLinkedIntegration(integrationId),
        options
      )
    }
    viewModel.selectSceneAndDeviceEvent.observeEvent(viewLifecycleOwner) { integrationId ->
      findNavController().navigate(
        SimplifiedIntegrationMenuFragmentDirections.actionHydraLinkedIntegration(
          integrationId
        )
      )
    }
    viewModel.startIntegrationEvent.observeEvent(viewLifecycleOwner) { integrationType ->
      findNavController().navigate(
        SimplifiedIntegrationMenuFragmentDirections.actionStartIntegration(integrationType),
        options
      )
    }
  }

  @Deprecated("Deprecated in Java")
  override fun onActivityCreated(savedInstanceState: Bundle?) {
    super.onActivityCreated(savedInstanceState)
    (requireActivity() as AppCompatActivity).supportActionBar?.let {
      it.title = getString(R.string.settings_voice_integration)
      it.setDisplayHomeAsUpEnabled(true)
    }
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {
    baseActivity.myActionBar.show()
    val view =
      inflater.inflate(R.layout.integrations_menu_layout, container, false)

    view.findViewById<TextView>(R.id.third_party_integrations_header_text).visibility = View.GONE

    val recyclerView = view.findViewById<RecyclerView>(R.id.integrations_recycler_view)
    // Starts with an empty list; rows only appear once a Data state arrives.
    recyclerViewAdapter = IntegrationsMenuAdapter(recyclerView.context, listOf())
    recyclerView.layoutManager = LinearLayoutManager(requireContext())
    recyclerView.adapter = recyclerViewAdapter
    (recyclerView.adapter as IntegrationsMenuAdapter).setOnItemClickListener(mOnItemClickListener)
    recyclerView.addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))

    return view
  }

  override fun onResume() {
    super.onResume()
    // viewModel stays unassigned when no access token was found, so the reload is skipped in that
    // case.
    if (::viewModel.isInitialized) {
      viewModel.reloadSimplifiedData()
    }
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // Reads the token synchronously on the calling thread; when it is null, no view model is made,
    // the list stays empty and no events are observed.
    val accessToken =
      SessionManager.getInstance().session.authStore.accessToken.blockingGet().get()
    if (accessToken != null) {
      val sessionType = SessionManager.getInstance().session.sessionType
      val factory = SimplifiedIntegrationViewModel.ViewModelFactory(
        requireActivity().application,
        accessToken,
        sessionType,
        requireNotNull(AppHelper.getDefaultSystem()).id
      )
      // Calls the factory directly rather than through a ViewModelProvider, so each new view gets
      // a fresh instance instead of a retained one.
      viewModel = factory.create(SimplifiedIntegrationViewModel::class.java)
      viewModel.simplifiedScreenState.observe(viewLifecycleOwner, Observer {
        when (it) {
          is ScreenState.Loading -> {
            // A Loading state shows a progress dialog only when it carries a message id.
            it.message?.let { messageId ->
              baseActivity.showProgressDialog(getString(messageId))
            }
          }
          is ScreenState.Error -> {
            // do nothing
          }
          is ScreenState.Data -> {
            val result = it.data
            baseActivity.hideProgressDialog()
            // An error in the result shows an alert whose button finishes the activity; the list
            // is still updated below.
            if (result.error != null) {
              baseActivity.showAlertDialog(DialogInterface.OnClickListener { _, _ ->
                requireActivity().finish()
              }, getString(result.error!!))
            }
            // Replaces the whole list and redraws every row.
            recyclerViewAdapter?.data = result.integrations
            recyclerViewAdapter?.notifyDataSetChanged()
          }
        }
      })

      observerViewModelEvents()
    }
  }
}
