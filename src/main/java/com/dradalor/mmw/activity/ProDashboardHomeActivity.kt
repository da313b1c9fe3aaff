/*
 * Hosts the pro dashboard screens in one container, R.id.prodashboard_main_container, and swaps
 * fragments there in response to two event streams. Profile events from ProfileHelperViewModel
 * lead to sign-in, mode choice, the profile editor or the dashboard fragment chosen by
 * homeViewModel, while navigation events from ProDashboardNavigationViewModel switch fragments or
 * start other activities. The observers read lateinit view models, so onCreate assigns both before
 * subscribing, then calls start() to begin the profile flow. Tag lookups keep the same screen from
 * being added twice. Back presses go first to the front fragment, then to a default or
 * profile-helper fallback.
 */
package com.dradalor.mmw.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Pair
import android.view.Menu
import androidx.activity.viewModels
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.dradalor.logginglib.LutLog
import com.dradalor.mmw.R
import com.dradalor.mmw.appmanager.SessionManager
import com.dradalor.mmw.common.utils.TextUtils
import com.dradalor.mmw.extension.LOGGER_TAG
import com.dradalor.mmw.extension.exhaustive
import com.dradalor.mmw.fragment.ProDashboardHydraFragment
import com.dradalor.mmw.fragment.ProDashboardMainFragment
import com.dradalor.mmw.fragment.ProDashboardModeSelectFragment
import com.dradalor.mmw.fragment.ProDashboardSelectorFragment
import com.dradalor.mmw.fragment.ProDashboardSignInFragment
import com.dradalor.mmw.fragment.ProfileInfoFragment
import com.dradalor.mmw.fragment.containsUnauthorizedException
import com.dradalor.mmw.interfaces.ISessionSignOutCallbacks
import com.dradalor.mmw.interfaces.OnBackPressListener
import com.dradalor.mmw.presenter.ProDashboardModeSelectPresenter
import com.dradalor.mmw.presenter.ProfileHelperViewModel
import com.dradalor.mmw.presenter.ProfileHelperViewModel.Event.ProfileComplete
import com.dradalor.mmw.presenter.ProfileHelperViewModel.Event.ProfileFailure
import com.dradalor.mmw.presenter.ProfileHelperViewModel.Event.ShowChoiceProvider
import com.dradalor.mmw.presenter.ProfileHelperViewModel.Event.ShowProfileEditor
import com.dradalor.mmw.presenter.ProfileHelperViewModel.Event.ShowSignIn
import com.dradalor.mmw.presenter.ProfileHelperViewModel.ProfileFailures.AbortedWithNoProfileException
import com.dradalor.mmw.presenter.ProfileHelperViewModel.ProfileFailures.GenericFailure
import com.dradalor.mmw.prodashboard.ProDashboardHomeViewModel
import com.dradalor.mmw.prodashboard.ProDashboardNavigationViewModel
import com.dradalor.mmw.prodashboard.ProDashboardNavigationViewModel.NavigationEvent
import com.dradalor.mmw.prodashboard.ProDashboardNavigationViewModel.NavigationEvent.*

class ProDashboardHomeActivity : BaseConnectedActivity(), ISessionSignOutCallbacks {

    // Assigned in onCreate through its factory and read by both observers and the navigation
    // handler, so none of them may run before onCreate.
    private lateinit var homeViewModel: ProDashboardHomeViewModel

    // Enum name taken from the launching intent, null when newIntent got no mode; only used to
    // build the mode-select screen.
    private var proDashboardMode: String? = null

    // A true loading flag from the profile helper shows the loading dialog; false hides it.
    private val progressIndicatorObserver = Observer<Boolean> {

        when (it) {
            true -> showProgressDialog(getString(R.string.progress_message_loading))
            false -> hideProgressDialog()
        }.exhaustive
    }

    // Emits the profile events and loading flag; created in onCreate with the default provider,
    // scoped to this activity.
    private lateinit var profileHelperViewModel: ProfileHelperViewModel
    // Turns each profile event into a screen change in the main container; failures instead end
    // the pro session, send the user back to sign-in, or close the activity.
    private val eventLdObserver = Observer<ProfileHelperViewModel.Event> { event ->
        when (event) {
            is ProfileFailure -> {

                // Binding the failure lets the GenericFailure branch reach its wrapped cause
                // through a smart cast.
                when (val throwable = event.throwable) {
                    is AbortedWithNoProfileException -> {
                        // The app is relaunched only from the completion callback, after the pro
                        // installer session has been removed.
                        homeViewModel.removeProInstallerSession { connectivityViewModel.relaunchApp() }
                    }
                    is GenericFailure -> {

                        // An unauthorized cause gets an expiry dialog whose button refreshes
                        // sessions and then goes to sign-in; any other cause just finishes the
                        // activity.
                        if (throwable.throwable.containsUnauthorizedException()) {
                            showAlertDialog({ _, _ ->

                                try {
                                    // Waits for the session re-initialisation to finish; the value
                                    // it yields is the count written to the log.
                                    val numOfRefreshes = SessionManager.getInstance().reInitialize().blockingGet()
                                    LutLog.d(LOGGER_TAG, "refreshed $numOfRefreshes sessions")
                                } catch (e: RuntimeException) {
                                    LutLog.e(LOGGER_TAG, "couldn't refresh sessions", e)
                                } finally {
                                    // Kept in finally so the move to sign-in happens whether the
                                    // refresh succeeded or threw.
                                    profileHelperViewModel.moveToSignIn()
                                }

                            }, getString(R.string.prodashboard_credentials_expiration_error))
                        } else {
                            finish()
                        }
                    }
                }.exhaustive
            }
            is ProfileComplete -> {
                LutLog.d(LOGGER_TAG, "Profile complete ${event.userProfileEntity}")

                // Which dashboard fragment and tag follow a completed profile is decided by
                // homeViewModel.
                val fragment = homeViewModel.getFragment()
                val fragmentTag = homeViewModel.fragmentTag

                // replace removes whatever the container held, such as a sign-in or profile
                // screen, before adding the dashboard.
                supportFragmentManager.beginTransaction()
                        .replace(R.id.prodashboard_main_container, fragment, fragmentTag).commit()
            }

            is ShowProfileEditor -> {

                val dialogFragmentTag = ProfileInfoFragment.TAG
                // The tag lookup stops a repeated ShowProfileEditor event from stacking a second
                // editor.
                if (supportFragmentManager.findFragmentByTag(dialogFragmentTag) == null) {
                    val profileInfoDialogFragment: ProfileInfoFragment =
                            ProfileInfoFragment.newInstance(false)

                    supportFragmentManager.beginTransaction()
                            .replace(R.id.prodashboard_main_container,
                                     profileInfoDialogFragment,
                                     dialogFragmentTag)
                            .commit()
                } else {
                    LutLog.i(LOGGER_TAG, "the profile screen is already visible!")
                }

            }
            ShowChoiceProvider -> {
                val dialogFragmentTag = ProDashboardModeSelectFragment.TAG
                if (supportFragmentManager.findFragmentByTag(dialogFragmentTag) == null) {

                    // Passes the mode from the intent, which may be null, to the mode-select
                    // screen.
                    val fragment = ProDashboardModeSelectFragment.newInstance(proDashboardMode)

                    supportFragmentManager
                            .beginTransaction()
                            .replace(R.id.prodashboard_main_container, fragment,
                                     dialogFragmentTag)
                            .commit()

                } else {
                    Unit
                }
            }

            ShowSignIn -> {
                val dialogFragmentTag: String = ProDashboardSignInFragment.TAG
                if (supportFragmentManager.findFragmentByTag(dialogFragmentTag) == null) {
                    // The sign-in fragment's navigation event depends on the first fragment in the
                    // manager: MainScreenV2 when it is the main dashboard, otherwise
                    // LogoutProDBMode. Example: coming from the selector screen, fragments[0] is
                    // not a ProDashboardMainFragment, so LogoutProDBMode is passed.
                    val currentFragments = supportFragmentManager.fragments
                    var navigationEvent = LogoutProDBMode
                    if (currentFragments.getOrNull(0) is ProDashboardMainFragment) {
                        navigationEvent = MainScreenV2
                    }

                    val profileInfoDialogFragment = ProDashboardSignInFragment.newInstance(
                            navigationEvent)

                    supportFragmentManager.beginTransaction()
                            .replace(R.id.prodashboard_main_container,
                                     profileInfoDialogFragment,
                                     dialogFragmentTag)
                            .commit()
                } else {
                    Unit
                }
            }
        }.exhaustive
    }

    // Created lazily on first access, which happens in onCreate when its event stream is observed.
    private val navigationViewModel: ProDashboardNavigationViewModel by viewModels()

    // homeViewModel decides which callback runs: the first opens file import/export with true, the
    // second reports that Bluetooth is not supported.
    private fun enterActivation() {
        homeViewModel.enterActivationClicked(
                this,
                {
                    startActivity(FileImportExportActivity.newIntent(this, true))
                },
                {
                    showAlertDialog(getString(R.string.alert_title_error),
                                    getString(R.string.alert_message_bluetooth_not_supported))
                })
    }

    private fun enterOOB() {
        // Builds the warning text with the troubleshooting label turned into a link to
        // oob_troubleshooting_url.
        val linkMessage =
                TextUtils.linkify(getString(R.string.lbl_oob_warning_popup_device_text,
                                            getString(R.string.lbl_oob_troubleshooting_link)),
                                  true,
                                  Pair(getString(R.string.lbl_oob_troubleshooting_link),
                                       getString(R.string.oob_troubleshooting_url)))
        // Continue starts BleOOBActivity; the cancel button is given no listener.
        showAlertDialog(getString(R.string.btn_oob_warning_continue),
                        { _, _ -> startActivity(BleOOBActivity.newIntent(this)) },
                        getString(R.string.btn_oob_warning_cancel),
                        null,
                        getString(R.string.lbl_oob_warning_popup_title),
                        linkMessage,
                        true)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_prodashboard_home)

        homeViewModel = ViewModelProviders.of(this, ProDashboardHomeViewModel.ProDashboardHomeViewModelFactory())
                .get(ProDashboardHomeViewModel::class.java)

        // Read before the observers are attached so a ShowChoiceProvider event already finds the
        // mode.
        proDashboardMode = intent.getStringExtra(PRO_DASHBOARD_MODE)
        profileHelperViewModel = ViewModelProviders.of(this).get(ProfileHelperViewModel::class.java)
        // Observers are attached before start() so the events that the flow produces reach this
        // activity.
        profileHelperViewModel.eventLiveData.observe(this, eventLdObserver)

        profileHelperViewModel.progressIndicatorLiveData.observe(this, progressIndicatorObserver)

        profileHelperViewModel.start()

        // Every navigation event is handled by onNavigationEvent while the activity's lifecycle is
        // active.
        val navigationEvent = navigationViewModel.navigationEvent
        navigationEvent.observe(this) { it: NavigationEvent -> onNavigationEvent(it) }
    }

    // Left empty, so this activity applies no theme change of its own.
    override fun updateTheme() {}

    @SuppressLint("RestrictedApi")
    private fun onNavigationEvent(navigationEvent: NavigationEvent) {
        when (navigationEvent) {
            SignInToPersonalAccount -> {
                startActivity(SignInActivity.newIntent(this))
            }
            SwitchToPersonalAccount -> {
                // On success onSwitchingDone runs; on failure only a generic alert is shown and
                // the current session stays.
                homeViewModel.switchToCustomerSession({ onSwitchingDone() },
                                                      {
                                                          showAlertDialog(getString(R.string.never_use_this_retry_string_because_errors_should_provide_useful_information))
                                                      })
            }
            ShowProfile -> {
                // Delegated to the profile helper rather than opening the editor here.
                profileHelperViewModel.onProfileEditClicked()
            }
            SelectorScreen -> {
                showFragment(ProDashboardSelectorFragment.TAG) {
                    ProDashboardSelectorFragment.newInstance()
                }
            }
            MainScreenV2 -> {
                showFragment(ProDashboardMainFragment.TAG) {
                    ProDashboardMainFragment.newInstance()
                }
            }
            HydraPlaces -> {
                showFragment(ProDashboardHydraFragment.TAG) {
                    ProDashboardHydraFragment.newInstance()
                }
            }
            BleapActivation -> {
                enterActivation()
            }
            OutOfBoxDevices -> {
                enterOOB()
            }
            LocalAccess -> {
                startActivity(SetupActivity.newSetupSystemIntent(
                        this,
                        2,
                        2,
                        true))
            }
            RemoteAccessUsingOTP -> {
                startActivity(SetupActivity.newOtpSetupIntent(this,
                                                              2))
            }
            ExitApp -> {
                // Closes this activity together with the activities beneath it in the task that
                // share its affinity.
                finishAffinity()
            }
            SignIn -> {
                showFragment(ProDashboardSignInFragment.TAG) {
                    // Unlike ShowSignIn, this path always gives the sign-in fragment MainScreenV2.
                    ProDashboardSignInFragment.newInstance(NavigationEvent.MainScreenV2)
                }
            }
            LogoutProDBMode -> {
                // Same teardown as the AbortedWithNoProfileException failure: remove the pro
                // session, then relaunch.
                homeViewModel.removeProInstallerSession { connectivityViewModel.relaunchApp() }
            }

            else -> {

            }
        }
    }

    // A fragment found by tag is only made visible with show(), with no replace; otherwise the
    // container is replaced by a new one, so fragmentCreator runs only when nothing with that tag
    // exists.
    private fun showFragment(fragmentTag: String, fragmentCreator: () -> Fragment) {
        val fragmentTransaction = supportFragmentManager.beginTransaction()
        val fragment = supportFragmentManager.findFragmentByTag(fragmentTag)
        if (fragment == null) {
            fragmentTransaction.replace(R.id.prodashboard_main_container,
                                        fragmentCreator(),
                                        fragmentTag)
            LutLog.i(LOGGER_TAG, "fragment with tag=$fragmentTag is created.")
        } else {
            fragmentTransaction.show(fragment)
            LutLog.i(LOGGER_TAG, "fragment with tag=$fragmentTag is already exists.")
        }
        // A single commit covers both branches.
        fragmentTransaction.commit()
    }

    override fun onBackMenuItemClicked(): Boolean {
        // Returning true marks the toolbar back item as consumed.
        onBackPressed()
        return true // this will handle in activity instead of default behavior
    }

    // The first fragment in the manager gets the first chance; if it is not an OnBackPressListener
    // or returns false, the sign-in screen falls back to the dispatcher's default handling and any
    // other screen lets the profile helper decide.
    override fun onBackPressed() {
        val allFragments = supportFragmentManager.fragments
        val fragmentBack = allFragments.getOrNull(0) as? OnBackPressListener
        if (fragmentBack?.onBackPressed() != true) {
            if (supportFragmentManager.findFragmentByTag(ProDashboardSignInFragment.TAG) != null) {
                onBackPressedDispatcher.onBackPressed()
            } else {
                profileHelperViewModel.onBackNavigationRequested()
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Inflates the menu; this adds menu entries to the action bar
        menuInflater.inflate(R.menu.profile_menu, menu)
        // The superclass result decides whether the inflated menu is displayed.
        return super.onCreateOptionsMenu(menu)
    }

    // A signed-out session is handled by relaunching the app rather than by navigating inside this
    // activity.
    override fun onSessionSignedOut() {
        connectivityViewModel.relaunchApp()
    }

    companion object {
        /**
         * Intent extra key written by newIntent and read back in onCreate.
         */
        private const val PRO_DASHBOARD_MODE = "pro_dashboard_mode"

        /**
         *
         * @param context The context to create the intent from.
         * @return Intent to show the ProDashboardHomeActivity
         */
        @JvmOverloads
        @JvmStatic
        fun newIntent(context: Context,
                      proDashboardModeEnum: ProDashboardModeSelectPresenter.ProModeOptionEnum? = null): Intent {
            return Intent(context, ProDashboardHomeActivity::class.java).apply {
                // Only the enum's name is stored, so a null enum yields a null extra and onCreate
                // reads a null mode.
                val value = proDashboardModeEnum?.name
                putExtra(PRO_DASHBOARD_MODE, value)
            }
        }
    }
}
