/*
 * Shows a pro dashboard sign-in page in a WebView and turns events from
 * ProDashboardSignInViewModel into dialogs, activity launches and profile updates. onCreateView
 * inflates the layout and calls loadWebView. loadWebView attaches the view model's web clients,
 * then either loads the authorization URL or shows a retry dialog. onViewCreated then subscribes
 * this fragment to the view model's event stream, so onChanged handles every event. An optional
 * navigation event passed to newInstance is kept in the arguments and replayed when back is
 * pressed.
 */
package com.dradalor.mmw.fragment

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import com.dradalor.logginglib.LutLog
import com.dradalor.mmw.R
import com.dradalor.mmw.activity.BaseActivity
import com.dradalor.mmw.common.utils.Utils
import com.dradalor.mmw.communication.MyDradalorCommunicatorManager
import com.dradalor.mmw.extension.LOGGER_TAG
import com.dradalor.mmw.interfaces.OnBackPressListener
import com.dradalor.mmw.presenter.ProfileHelperViewModel
import com.dradalor.mmw.prodashboard.ProDashboardNavigationViewModel
import com.dradalor.mmw.prodashboard.ProDashboardSignInViewModel

class ProDashboardSignInFragment : BaseFragment(),
  Observer<ProDashboardSignInViewModel.SignInEvent>,
  OnBackPressListener {

  companion object {

    @JvmField
    val TAG = ProDashboardSignInFragment::class.java.canonicalName

    @JvmStatic
    @JvmOverloads
    fun newInstance(
      backNavigationEvent: ProDashboardNavigationViewModel.NavigationEvent? = null
    ): ProDashboardSignInFragment = ProDashboardSignInFragment().apply {
      // With no event the arguments stay unset, so onBackPressed finds nothing and returns false.
      if (backNavigationEvent != null) {
        val args = Bundle()
        // The key is the event class's simple name, and onBackPressed reads with the same
        // expression, so both must stay in step.
        args.putSerializable(ProDashboardNavigationViewModel.NavigationEvent::class.simpleName,
          backNavigationEvent)
        arguments = args
      }
    }
  }

  private val viewModel: ProDashboardSignInViewModel by viewModels()
  private val profileHelperViewModel: ProfileHelperViewModel by activityViewModels()

  private lateinit var signInWebView: WebView

  override fun onChanged(event: ProDashboardSignInViewModel.SignInEvent) {
    when (event) {
      is ProDashboardSignInViewModel.SignInEvent.LoginFailureEvent -> {
        baseActivity?.showAlertDialog(getString(event.failureMessage))
      }
      is ProDashboardSignInViewModel.SignInEvent.LoginSuccess -> {
        // The profile goes to the activity-scoped view model, which is shared with other fragments
        // of the same activity.
        profileHelperViewModel.onSigninSuccess(event.userProfileEntity)
      }
      is ProDashboardSignInViewModel.SignInEvent.OnMailtoClicked -> {
        startActivity(event.intent)
      }
      is ProDashboardSignInViewModel.SignInEvent.OnExternalLinkClicked -> {
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(event.url)))
      }
      is ProDashboardSignInViewModel.SignInEvent.LoadingFinishedEvent -> {
        baseActivity?.hideProgressDialog()
      }
      is ProDashboardSignInViewModel.SignInEvent.LoadingFailedEvent -> {
        // This hides the progress dialog opened in loadWebView and hides the page. Confirming the
        // alert closes the whole activity.
        baseActivity?.hideProgressDialog()
        signInWebView.visibility = View.INVISIBLE
        baseActivity?.showAlertDialog(DialogInterface.OnClickListener { _, _ ->
          baseActivity?.finish()
        }, getString(event.failureMessage))
      }
    }
  }

  private fun loadWebView() {
    signInWebView.run {
      // The cache is cleared on every call, retries included.
      clearCache(true)
      settings.javaScriptEnabled = true
      settings.javaScriptCanOpenWindowsAutomatically = true
      settings.domStorageEnabled = true
      settings.setSupportMultipleWindows(true)
      // Both clients come from the view model, and they are what produce the events handled in
      // onChanged.
      webViewClient = viewModel.webViewClient
      webChromeClient = viewModel.chromeClient
    }
    if (Utils.isNetworkAvailable(requireContext())) {
      // Cancelling the loading dialog finishes the activity rather than leaving an empty page.
      baseActivity?.showProgressDialog(getString(R.string.progress_message_loading),
        DialogInterface.OnCancelListener {
          baseActivity?.finish()
        })
      signInWebView.loadUrl(MyDradalorCommunicatorManager.createMyDradalorAuthorizationUrl())
    } else {
      LutLog.e(LOGGER_TAG, "No internet connection")
      // Retry calls loadWebView again, which repeats the setup and the network check. The negative
      // button finishes the activity.
      baseActivity?.showAlertDialog(getString(R.string.btn_title_retry),
        DialogInterface.OnClickListener { _, _ ->
          loadWebView()
        }, null, DialogInterface.OnClickListener { _, _ ->
        baseActivity?.finish()
      }, getString(R.string.alert_title_error), getString(R.string.alert_message_no_connection))
    }
  }

  /**
   * Returns true only when a stored event was replayed, which marks the back press as handled;
   * otherwise it returns false.
   */
  override fun onBackPressed(): Boolean {
    val event = arguments?.getSerializable(
      ProDashboardNavigationViewModel.NavigationEvent::class.simpleName
    ) as? ProDashboardNavigationViewModel.NavigationEvent

    if (event != null) {
      // This is resolved from the activity's scope, so the navigation reaches the view model that
      // the host activity shares.
      val viewModel: ProDashboardNavigationViewModel by activityViewModels()
      viewModel.navigateTo(event)
      return true
    }

    return false
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {
    val rootView: View = layoutInflater
      .inflate(R.layout.activity_prodashboard_signin, container, false)
    signInWebView = rootView.findViewById<WebView>(R.id.prodashboard_signin_webview)
    // Loading starts here, before onViewCreated registers the observer for the view model's
    // events.
    loadWebView()
    return rootView
  }

  override fun onResume() {
    super.onResume()
    // The title and up arrow are set again on every resume, because they belong to the shared
    // action bar.
    baseActivity?.myActionBar?.setTitle(R.string.prodashboard_signin_title)
    baseActivity?.myActionBar?.setDisplayHomeAsUpEnabled(true)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // Binding to viewLifecycleOwner stops onChanged once the view is destroyed, so signInWebView
    // is not touched after teardown.
    viewModel.eventLiveData.observe(viewLifecycleOwner, this)
  }
}
