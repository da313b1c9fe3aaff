/*
 * Claims a one-time passcode carried in the launching intent's data URI and turns each resulting
 * screen state into UI: a progress dialog, an error panel with actions, a sign-in fragment or the
 * dashboard. onCreate first checks a feature flag and leaves for the landing page when it is off.
 * Otherwise it lays a hidden problem view over the fragment container and registers three
 * observers before handing the intent to handleIntent. When the state asks for sign-in, the
 * profile helper is started, and its ProfileComplete event triggers another claim, so claiming
 * resumes after sign-in. Both view models and the single progress dialog are shared across these
 * observers.
 */
package com.dradalor.mmw.otpshare.view

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.activity.viewModels
import com.dradalor.analyticslib.AnalyticEvent
import com.dradalor.analyticslib.DradalorAnalytics
import com.dradalor.logginglib.LutLog
import com.dradalor.mmw.AnalyticsConstants
import com.dradalor.mmw.R
import com.dradalor.mmw.activity.BaseActivity
import com.dradalor.mmw.activity.ProDashboardHomeActivity
import com.dradalor.mmw.adapter.ErrorActionAdapter
import com.dradalor.mmw.business.manager.featuremanager.FeatureEngine
import com.dradalor.mmw.extension.LOGGER_TAG
import com.dradalor.mmw.extension.exhaustive
import com.dradalor.mmw.fragment.ProDashboardSignInFragment
import com.dradalor.mmw.helper.error.ErrorAction
import com.dradalor.mmw.otpshare.presenter.OtpShareScreenViewModel
import com.dradalor.mmw.presenter.ProfileHelperViewModel
import com.dradalor.mmw.prodashboard.ProDashboardNavigationViewModel
import com.dradalor.uicomponents.adaptors.BaseRecyclerViewAdapter
import com.dradalor.uicomponents.views.CommonViewHolder
import com.dradalor.uicomponents.views.ProblemView
import com.dradalor.unifiedbackend.annotation.AlphaFeatureExperimental
import com.dradalor.unifiedbackend.otpshare.OtpShareViewModel.OTPScreenState

@AlphaFeatureExperimental
class OtpShareActivity : BaseActivity() {
    val viewModel by viewModels<OtpShareScreenViewModel>()
    private val profileHelperViewModel by viewModels<ProfileHelperViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Returning before setContentView means no layout is inflated, no observers are registered
        // and no claim is attempted while the flag is off.
        if (!FeatureEngine.deeplinkOtpForPros().isEnabled) {
            gotoLandingPageWithClearStack(Bundle().apply {
                putString("move_to_screen", "SplashScreen")
            })
            return
        }

        setContentView(R.layout.fragment_container_activity)

        // The panel starts hidden, and every state emission hides it again, so only the two
        // failure states below ever leave it visible.
        val problemView = ProblemView(this).apply {
            visibility = View.GONE
            showErrorIcon(true)
        }

        // Added as extra content at full width and height, so the panel covers the fragment
        // container when shown.
        addContentView(
            problemView,
            FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
            )
        )

        // Each emission first hides the dialog and the panel; a Loading state then shows the
        // dialog again.
        viewModel.screenState.observe(this) {
            hideProgressDialog()
            problemView.visibility = View.GONE

            when (it) {
                is OTPScreenState.Data.OTPBad -> {
                    LutLog.e(LOGGER_TAG, it.message)
                    problemView.visibility = View.VISIBLE
                    problemView.setTitle(getString(R.string.alert_title_remote_access_failed))
                    problemView.setReason(getString(R.string.alert_message_invalid_access_code))

                    // A new adapter is built on each failure emission, replacing whatever actions
                    // the panel showed before.
                    val adapter: BaseRecyclerViewAdapter<CommonViewHolder, ErrorAction> = ErrorActionAdapter()

                    adapter.setData(
                        listOf(
                            ErrorAction(R.string.btn_title_retry, true) {
                                // Retry calls claimOtp again without a new URI, so it reuses the
                                // value last passed to onOtpUrl.
                                viewModel.claimOtp()
                            },
                            ErrorAction(R.string.btn_title_exit, false) {
                                this@OtpShareActivity.onBackPressed()
                            }
                        )
                    )
                    problemView.setActionAdapter(adapter)
                }
                is OTPScreenState.Data.OTPSucess -> {
                    LutLog.i(LOGGER_TAG, it.message)
                    DradalorAnalytics.tagAnalyticEvent(
                        AnalyticEvent(AnalyticsConstants.getString(R.string.analytics_event_opt_pro_share_success_flow))
                    )
                    startActivity(Intent(this, ProDashboardHomeActivity::class.java))
                }
                is OTPScreenState.Error -> {
                    LutLog.e(LOGGER_TAG, it.message)
                    problemView.visibility = View.VISIBLE
                    problemView.setTitle(getString(R.string.alert_title_remote_access_failed))
                    // Unlike the invalid-code case, this state offers only an Exit action and no
                    // retry.
                    problemView.setReason(getString(R.string.never_use_this_cloud_string_because_errors_should_provide_useful_information))
                    val adapter: BaseRecyclerViewAdapter<CommonViewHolder, ErrorAction> = ErrorActionAdapter()

                    adapter.setData(
                        listOf(
                            ErrorAction(R.string.btn_title_exit, true) {
                                this@OtpShareActivity.onBackPressed()
                            }
                        )
                    )
                    problemView.setActionAdapter(adapter)
                }
                is OTPScreenState.Data.NeedsSignin -> {
                    // Besides showing the fragment, showSignIn starts the profile helper, whose
                    // events are handled by the observers below.
                    showSignIn()
                }
                is OTPScreenState.Loading -> {
                    showProgressDialog(getString(R.string.progress_message_loading))
                }
            }.exhaustive
        }


        // Only ProfileComplete is acted on; every other event is ignored here.
        profileHelperViewModel.eventLiveData.observe(this) {
            when(it) {
                is ProfileHelperViewModel.Event.ProfileComplete -> {
                    viewModel.claimOtp()
                }
                else -> {}
            }
        }

        // This observer drives the same dialog as the screen state, so either source can hide a
        // dialog the other showed.
        profileHelperViewModel.progressIndicatorLiveData.observe(this) {
            if (it) {
                showProgressDialog(getString(R.string.progress_message_loading))
            } else {
                hideProgressDialog()
            }
        }

        // Runs only after all observers are registered, so the states produced by the first claim
        // reach them.
        handleIntent(intent)
    }

    private fun showSignIn() {
        replaceFragment(
            ProDashboardSignInFragment.newInstance(ProDashboardNavigationViewModel.NavigationEvent.SignIn),
            R.id.fragment_container,
            ProDashboardSignInFragment.TAG
        )
        profileHelperViewModel.start()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // An instance that receives a new intent claims its URI the same way as at creation.
        intent?.let {
            handleIntent(intent)
        }
    }

    fun handleIntent(intent: Intent) {
        // onOtpUrl must run before claimOtp so the claim uses this intent's URI; intent.data can
        // be null and is passed through unchanged.
        viewModel.onOtpUrl(intent.data)
        viewModel.claimOtp()
    }
}
