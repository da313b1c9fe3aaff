/*
 * Shows a web page for signing in to the cloud account and leaves the flow to a presenter.
 * onCreateView wires up the views, builds a RingRepo from the default system id and an access
 * token, then creates the presenter and starts it with this fragment as its view. The presenter
 * then calls back into showSignInUrl, showError, hideError, signInSuccessful and showHelp. The
 * WebView client passes each URL it is asked about to the presenter while still letting the page
 * load. The presenter is released from the view in onDestroy.
 */
package com.dradalor.mmw.ring.view.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Button
import android.widget.ViewAnimator
import androidx.navigation.fragment.findNavController
import com.dradalor.analyticslib.DradalorAnalytics
import com.dradalor.cloudthings.ring.RingCloudApiFactory
import com.dradalor.logginglib.LutLog
import com.dradalor.mmw.R
import com.dradalor.mmw.activity.AboutActivity
import com.dradalor.mmw.appmanager.SessionManager
import com.dradalor.mmw.common.helper.ThemeResourceProvider
import com.dradalor.mmw.datastore.dao.helper.DaoHelperHolder
import com.dradalor.mmw.extension.LOGGER_TAG
import com.dradalor.mmw.fragment.BaseFragment
import com.dradalor.mmw.helper.AppHelper
import com.dradalor.mmw.repositories.ServiceRepo
import com.dradalor.mmw.ring.data.repository.RingRepo
import com.dradalor.mmw.ring.datasource.database.RingServiceDBDataSource
import com.dradalor.mmw.ring.usecase.presenter.RingSignInPresenter
import com.dradalor.mmw.ring.usecase.viewpresentercontract.IRingSignInContract

/**
 * A [fragment][Fragment] with a [WebView] for authenticating with the Ring cloud throughout the web UI.
 */
class RingSignInFragment : BaseFragment(), IRingSignInContract.View {

  /**
   * Set in onCreateView; the web client and both buttons call it, so any use before onCreateView
   * throws UninitializedPropertyAccessException.
   */
  private lateinit var presenter: IRingSignInContract.Presenter
  /**
   * Switches between child SIGN_IN_VIEW_POSITION (0) and ERROR_VIEW_POSITION (1); the order of its
   * children in the layout must match these constants.
   */
  private lateinit var signInViewContainerAnimator: ViewAnimator
  private lateinit var signInWebView: WebView
  private lateinit var errorView: View

  /**
   * One client instance is created per fragment and attached each time showSignInUrl runs.
   */
  private val signInWebViewClient = object : WebViewClient() {
    override fun onReceivedError(
      view: WebView?, request: WebResourceRequest?, error: WebResourceError?
    ) {
      // Load errors are only logged here and are not passed to the presenter, so the error view
      // does not appear from this path.
      super.onReceivedError(view, request, error)
      LutLog.e(
        this@RingSignInFragment.LOGGER_TAG, "url:${request?.url} error is ${error?.errorCode} " +
          "with description: ${error?.description}"
      )
    }

    // Returning false lets the WebView load every URL itself; the presenter only observes the URL
    // and cannot cancel the load.
    override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
      url?.let { presenter.onBrowserRedirect(it) }
      return false
    }
  }

  override fun onCreateView(
    inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
  ): View? {
    // attachToRoot is false because the fragment framework adds the returned view to the container
    // itself.
    val view = layoutInflater.inflate(R.layout.ring_sign_in_layout, container, false)
    signInViewContainerAnimator = view.findViewById(R.id.view_animator_sign_in)
    signInWebView = view.findViewById(R.id.web_view_sign_in)
    errorView = view.findViewById(R.id.ring_linking_error_Container)

    val retryButton = errorView.findViewById<Button>(R.id.btn_retry)
    val helpButton = errorView.findViewById<Button>(R.id.btn_help)

    retryButton.background =
      ThemeResourceProvider.getButtonSelector(requireContext().applicationContext)
    retryButton.setOnClickListener { presenter.onRetryClicked() }
    helpButton.setOnClickListener { presenter.onHelpClicked() }

    // requireNotNull throws IllegalArgumentException when there is no default system or no token,
    // so the screen fails to build instead of starting without credentials.
    val systemId = requireNotNull(AppHelper.getDefaultSystem()?.id)
    // blockingGet holds the calling thread until the token source emits.
    val authToken = requireNotNull(SessionManager.getInstance().session.authStore.accessToken.blockingGet().get())

    val ringApi = RingCloudApiFactory.getApi(systemId, authToken)
    val ringRepo = RingRepo(
      ringApi,
      ServiceRepo(requireContext().applicationContext),
      RingServiceDBDataSource(requireNotNull(DaoHelperHolder.getInstance().session?.ringServiceDao))
    )

    // A new presenter and repository are built on every onCreateView, after every lateinit view is
    // assigned, so callbacks made during start find the views ready.
    presenter = RingSignInPresenter(ringRepo)
    presenter.start(this)
    return view
  }

  override fun showProgress() {
    // An empty message shows the dialog with no text.
    baseActivity.showProgressDialog("")
  }

  override fun hideProgress() {
    baseActivity.hideProgressDialog()
  }

  /**
   * Releasing the view in onDestroy rather than onDestroyView means the presenter can still reach
   * this fragment while its view is gone.
   */
  override fun onDestroy() {
    super.onDestroy()
    presenter.releaseView()
  }

  override fun onResume() {
    super.onResume()

    // Runs on every resume so the title is set again after returning from other screens, and any
    // leftover subtitle is cleared.
    baseActivity.myActionBar.run {
      title = getString(R.string.header_link_ring_account)
      subtitle = null
    }
  }

  override fun showError() {
    // hideError only hides this view and leaves the animator on the error child; only
    // showSignInUrl switches back to child 0.
    errorView.visibility = View.VISIBLE
    signInViewContainerAnimator.displayedChild = ERROR_VIEW_POSITION
  }

  override fun hideError() {
    errorView.visibility = View.GONE
  }

  override fun showSignInUrl(url: String, httpHeaders: Map<String, String>) {
    LutLog.d(LOGGER_TAG, "URL is $url")

    signInViewContainerAnimator.displayedChild = SIGN_IN_VIEW_POSITION

    // JavaScript and DOM storage are turned on before loading, so the sign-in page can run its
    // scripts and keep its state.
    signInWebView.settings.javaScriptEnabled = true
    signInWebView.settings.domStorageEnabled = true
    signInWebView.webViewClient = signInWebViewClient
    // The headers go only with this first request; pages loaded later through redirects do not get
    // them.
    signInWebView.loadUrl(url, httpHeaders)
  }

  override fun signInSuccessful() {
    DradalorAnalytics.tagEvent(getString(R.string.analytics_event_pair_ring))

    // Navigating through the action replaces this screen once sign-in succeeds, after the
    // analytics event has been sent.
    findNavController().navigate(RingSignInFragmentDirections.actionRingSignInComplete())
  }

  override fun showHelp() {
    startActivity(Intent(context, AboutActivity::class.java))
  }

  companion object {
    private const val SIGN_IN_VIEW_POSITION = 0
    private const val ERROR_VIEW_POSITION = 1
  }
}
