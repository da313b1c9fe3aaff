/*
 * Shows and edits a contractor's company profile in five form cells, fed by a
 * ProfileHelperViewModel scoped to the host activity. onCreateView binds every view and builds an
 * account-number tip popup, and onViewCreated then registers LiveData observers that fill the
 * cells, show validation alerts, toggle the retry warning and enable or disable cells. Back
 * presses and every options-menu selection first rebuild a UserProfileEntity from the cells and
 * hand it to the view model before requesting navigation. The exit button signs out through
 * SessionManager on an IO thread and tells the host activity on the main thread. onAttach must run
 * first, because the host cast there is what sign-out later calls back into.
 */
package com.dradalor.mmw.fragment

import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Html
import android.text.method.LinkMovementMethod
import android.util.Pair
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.PopupWindow
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.dradalor.crashreportinglib.CrashReportingManager
import com.dradalor.logginglib.LutLog
import com.dradalor.mmw.R
import com.dradalor.mmw.activity.AboutActivity
import com.dradalor.mmw.activity.BaseActivity
import com.dradalor.mmw.activity.PrivacySettingsActivity
import com.dradalor.mmw.appmanager.SessionManager
import com.dradalor.mmw.business.ProfileConstructor
import com.dradalor.mmw.common.utils.CountryUtils
import com.dradalor.mmw.common.utils.TextUtils
import com.dradalor.mmw.extension.LOGGER_TAG
import com.dradalor.mmw.extension.exhaustive
import com.dradalor.mmw.interfaces.ISessionSignOutCallbacks
import com.dradalor.mmw.interfaces.OnBackPressListener
import com.dradalor.mmw.presenter.ProfileHelperViewModel
import com.dradalor.roomdb.entity.UserProfileEntity
import com.dradalor.roomdb.model.SecureString
import com.dradalor.uicomponents.utils.ViewUtils
import com.dradalor.uicomponents.views.FormCellView
import com.dradalor.unifiedbackend.io.UserRole
import com.dradalor.unifiedbackend.legal.LegalInfoLinkHelper
import com.dradalor.unifiedbackend.utility.CountryEnum
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import kotlin.jvm.JvmField
import kotlin.jvm.JvmStatic

/**
 * Covers the deprecated platform calls used below: ViewModelProviders.of, single-argument
 * Html.fromHtml, Resources.getDrawable without a theme, and setHasOptionsMenu.
 */
@Suppress("DEPRECATION")
class ProfileInfoFragment : BaseFragment(), OnBackPressListener {
    /**
     * Attached to the account-number cell's right icon in onCreateView, and only when the country
     * is US or CA.
     */
    private val proAccountNumberInfoClickListener = View.OnClickListener {
        showProPointsTip()
    }

    /**
     * Holds the sign-out subscription; onStop clears it, so a logout still running when the
     * fragment stops is disposed and its callback never reaches the host.
     */
    private val disposable = CompositeDisposable()

    private val privacySettingsButtonClickListener = View.OnClickListener {
        startActivity(PrivacySettingsActivity.newIntent(requireContext()))
    }

    /**
     * Set by the cast in onAttach, so the hosting activity must implement
     * ISessionSignOutCallbacks.
     */
    private lateinit var host: ISessionSignOutCallbacks
    private lateinit var exitButton: TextView
    private lateinit var privacySettingsButton: Button
    private lateinit var profileWarningGroup: View
    private lateinit var retryButton: TextView
    private lateinit var progressBar: ProgressBar
    private lateinit var tvWarningMessage: TextView
    private lateinit var viewCompanyName: FormCellView
    private lateinit var viewCompanyPhone: FormCellView
    private lateinit var viewCompanyEmail: FormCellView
    private lateinit var viewInstallerName: FormCellView
    private lateinit var viewDradalorAccountNumber: FormCellView
    /**
     * Keeps the automatic tip to at most once per fragment instance, even though the profile
     * LiveData can emit many times; it is not saved to a Bundle, so a recreated fragment starts at
     * false again.
     */
    private var hasAutoShownPopup = false
    private var isEditBridgeMode = false
    private lateinit var profileHelperViewModel: ProfileHelperViewModel
    private lateinit var proPointsTip: PopupWindow
    /**
     * Must be assigned by the option observer before onCreateOptionsMenu reads it; each new value
     * invalidates the menu so it is rebuilt with the matching layout.
     */
    private lateinit var option: ProfileHelperViewModel.Option

    /**
     * Hides the spinner, copies the entity fields into the cells, then may open the tip. Example:
     * a US user whose account number is null or empty gets the tip on the first bind, but not on
     * later emissions, because hasAutoShownPopup is then true.
     */
    private fun bindUserProfileInfo(userProfileEntity: UserProfileEntity) {
        LutLog.d(LOGGER_TAG, "binding $userProfileEntity")
        showProgress(false)
        viewCompanyName.value = userProfileEntity.companyName
        viewCompanyPhone.value = userProfileEntity.companyPhoneNumber
        viewCompanyEmail.value = userProfileEntity.companyEmailAddress
        viewInstallerName.value = userProfileEntity.installersName
        viewDradalorAccountNumber.value = userProfileEntity.accountNumber

        if (!hasAutoShownPopup && shouldShowProPointsTipInRegion()) {
            if (userProfileEntity.accountNumber.isNullOrEmpty()) {
                hasAutoShownPopup = true
                showProPointsTip()
            }
        }
    }

    /**
     * Reads the live cell values, so edits not yet saved anywhere are captured. The id is 0L, each
     * text value is wrapped in SecureString, and the role is always PRO_CONTRACTOR, whatever role
     * the loaded profile had.
     */
    private fun generateUserProfileEntity(): UserProfileEntity {
        return UserProfileEntity(
            0L,
            null,
            SecureString(viewCompanyPhone.value),
            SecureString(viewCompanyName.value),
            SecureString(viewInstallerName.value),
            SecureString(viewCompanyEmail.value),
            SecureString(viewInstallerName.value),
            SecureString(viewDradalorAccountNumber.value),
            UserRole.PRO_CONTRACTOR,
        )
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Throws ClassCastException if the activity does not implement ISessionSignOutCallbacks.
        host = context as ISessionSignOutCallbacks
    }

    override fun onBackPressed(): Boolean {
        // The edited values are reported before navigation is requested, so the view model holds
        // the latest input when it handles the back step.
        profileHelperViewModel.onProfileEditResult(generateUserProfileEntity())
        profileHelperViewModel.onBackNavigationRequested()
        // Returning true marks the back press as consumed, leaving navigation to the view model.
        return true
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // The when is used as an expression with .exhaustive, so a new Option value needs its own
        // menu branch here.
        when (option) {
            ProfileHelperViewModel.Option.Next -> inflater.inflate(R.menu.next_menu, menu)
            ProfileHelperViewModel.Option.Help -> inflater.inflate(R.menu.menu_help, menu)
        }.exhaustive
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        val rootView = inflater.inflate(
            R.layout.contractor_info_fragment,
            container, false
        ) as ViewGroup


        // Needed so the system calls onCreateOptionsMenu and onOptionsItemSelected for this
        // fragment.
        setHasOptionsMenu(true)

        // Reads the flag that newInstance stores under the same key; it defaults to false when
        // there are no arguments or the key is absent.
        arguments?.let {
            isEditBridgeMode = it.getBoolean("is_in_edit_mode", false)
        }


        exitButton = rootView.findViewById(R.id.exit_button)
        privacySettingsButton = rootView.findViewById(R.id.btn_privacy_settings_weblink)
        // Must come after both buttons are found, because setupButtons sets their text and
        // listeners.
        setupButtons()
        profileWarningGroup = rootView.findViewById(R.id.contractor_profile_warning_group)
        retryButton = rootView.findViewById(R.id.contractor_info_retry_profile)
        progressBar = rootView.findViewById(R.id.contractor_info_progressbar)

        // set the contact info
        val tvSetupMessage = rootView.findViewById<TextView>(R.id.tv_setup_message)
        tvWarningMessage = rootView.findViewById(R.id.tv_warning_message)
        viewCompanyName = rootView.findViewById(R.id.et_company_name)
        viewCompanyEmail = rootView.findViewById(R.id.et_company_email)
        viewCompanyPhone = rootView.findViewById(R.id.et_company_phone)
        viewInstallerName = rootView.findViewById(R.id.et_installer_name)
        viewDradalorAccountNumber = rootView.findViewById(R.id.et_account_id)

        // note the Privacy Policy and EULA link.
        val privacyPolicy = getString(R.string.lbl_legal_info_privacy_policy)
        val eula = getString(R.string.end_user_licence_agreement)
        val setupMessage = getString(
            R.string.label_contact_info_required_message_1,
            privacyPolicy,
            eula
        )
        // The URL depends on the device country, and both the privacy-policy and EULA phrases link
        // to this same URL.
        val legalInfoUrl = LegalInfoLinkHelper.getResidentialLegalInfoUrl(
            CountryUtils.getCountry(
                requireContext()
            )
        )
        // linkify turns each phrase inside the formatted message into a link to its paired URL;
        // the LinkMovementMethod set next is what makes those links respond to taps.
        tvSetupMessage.text = TextUtils.linkify(
            setupMessage, true, Pair(
                privacyPolicy,
                legalInfoUrl
            ),
            Pair(
                eula,
                legalInfoUrl
            )
        )
        tvSetupMessage.movementMethod = LinkMovementMethod.getInstance()
        tvSetupMessage.setLinkTextColor(
            ContextCompat.getColor(tvSetupMessage.context,
                R.color.link_text_color
            )
        )
        // Uses the link color as the highlight shown while a link is pressed, keeping the pressed
        // state in the same color.
        tvSetupMessage.setHighlightColor(
            ContextCompat.getColor(tvSetupMessage.context,
                R.color.link_text_color
            )
        )

        //some fields on the contractor info screen are not editable. The following statement is to set this message.
        val webLinkDisplay = getString(R.string.label_contact_info_not_editable_location)
        val updateNotAllowedMsg = getString(
            R.string.label_contact_info_not_editable_message,
            webLinkDisplay
        )
        // This warning is shown or hidden later by FieldEditabilityResult events, depending on
        // whether any cell is locked.
        tvWarningMessage.text = TextUtils.linkify(
            updateNotAllowedMsg, true,
            Pair(webLinkDisplay, getString(R.string.my_dradalor_url))
        )

        tvWarningMessage.movementMethod = LinkMovementMethod.getInstance()
        tvWarningMessage.setLinkTextColor(
            ContextCompat.getColor(tvSetupMessage.context,
                R.color.link_text_color
            )
        )

        // set the content description of the contractor views
        viewCompanyName.setValueContentDescription(getString(R.string.desc_company_name))
        // The same three-step setup (accessibility description, primary text color from the theme,
        // divider hidden) is repeated for each of the five cells.
        viewCompanyName.setValueColor(
            ViewUtils.getColorFromAttributes(
                activity,
                android.R.attr.textColorPrimary
            )
        )
        viewCompanyName.setViewDividerVisibility(false)
        viewCompanyEmail.setValueContentDescription(getString(R.string.desc_company_email))
        viewCompanyEmail.setValueColor(
            ViewUtils.getColorFromAttributes(
                activity,
                android.R.attr.textColorPrimary
            )
        )
        viewCompanyEmail.setViewDividerVisibility(false)
        viewCompanyPhone.setValueContentDescription(getString(R.string.desc_phone_number))
        viewCompanyPhone.setValueColor(
            ViewUtils.getColorFromAttributes(
                activity,
                android.R.attr.textColorPrimary
            )
        )
        viewCompanyPhone.setViewDividerVisibility(false)
        viewInstallerName.setValueContentDescription(getString(R.string.desc_installer_name))
        viewInstallerName.setValueColor(
            ViewUtils.getColorFromAttributes(
                activity,
                android.R.attr.textColorPrimary
            )
        )
        viewInstallerName.setViewDividerVisibility(false)
        viewDradalorAccountNumber.setValueContentDescription(getString(R.string.desc_account_id))
        viewDradalorAccountNumber.setValueColor(
            ViewUtils.getColorFromAttributes(
                activity,
                android.R.attr.textColorPrimary
            )
        )
        viewDradalorAccountNumber.setViewDividerVisibility(false)

        // Inflated with a null parent because the layout belongs to the PopupWindow, not to the
        // fragment's view tree.
        val proPointsLayout = inflater.inflate(R.layout.pro_account_number_popup, null)
        proPointsTip =
            PopupWindow(proPointsLayout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // Outside-touchable and focusable, so a touch outside or the back key dismisses the tip;
        // the transparent background drawable set next lets that outside-touch dismissal take
        // effect.
        proPointsTip.isOutsideTouchable = true
        proPointsTip.isFocusable = true

        proPointsTip.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        proPointsLayout.findViewById<View>(R.id.btn_close_pro_account_number)
            .setOnClickListener { proPointsTip.dismiss() }
        val findMyAccViewId = proPointsLayout.findViewById<TextView>(R.id.tv_find_my_pro_account_number)
        val proAccViewMsg = getString(R.string.pro_find_account_number_url)
        // The linkified text is parsed by Html.fromHtml, and the LinkMovementMethod set below
        // makes the resulting link tappable.
        findMyAccViewId.text =
            Html.fromHtml(TextUtils.linkify(proAccViewMsg, context?.getString(R.string.label_find_my_pro_account_number)))
        findMyAccViewId.isClickable = true
        findMyAccViewId.movementMethod = LinkMovementMethod.getInstance()
        val signUpProViewId = proPointsLayout.findViewById<TextView>(R.id.tv_sign_up_for_dradalor_pro)
        val signUpProMsg = getString(R.string.pro_sign_up_url)
        signUpProViewId.text =
            Html.fromHtml(TextUtils.linkify(signUpProMsg, context?.getString(R.string.label_sign_up_for_dradalor_pro)))
        signUpProViewId.isClickable = true
        signUpProViewId.movementMethod = LinkMovementMethod.getInstance()

        // Same US/CA check as the automatic tip, so the manual info icon and the automatic tip
        // appear in the same regions.
        if (shouldShowProPointsTipInRegion()) {
            val pointsIcon = ViewUtils.sourceInWithColor(
                resources.getDrawable(R.drawable.ic_action_about),
                ViewUtils.getColorFromAttributes(activity, R.attr.colorAccent)
            )

            viewDradalorAccountNumber.setEditTextRightImage(
                pointsIcon,
                proAccountNumberInfoClickListener
            )
        }

        return rootView
    }

    override fun onDetach() {
        super.onDetach()
        // Closes the tip so it does not stay on screen after the fragment leaves its activity.
        proPointsTip.dismiss()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Every menu item, including help, first reports the current cell values to the view
        // model.
        profileHelperViewModel.onProfileEditResult(generateUserProfileEntity())
        when (item.itemId) {
            android.R.id.home -> {
                // Home does not return here, so after requesting back navigation it also falls
                // through to super.
                profileHelperViewModel.onBackNavigationRequested()
            }

            R.id.menu_next, R.id.menu_done -> {
                (activity as BaseActivity?)?.hideKeyBoard()
                profileHelperViewModel.onNextNavigationRequest()
                return true
            }

            R.id.menu_item_help -> {
                startActivity(AboutActivity.newIntent(activity))
                return true
            }

        }
        // Items not handled above, including home, are passed to the default handling.
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
        // The action bar belongs to the activity, so the title and up arrow are set again each
        // time this fragment resumes.
        baseActivity.myActionBar?.setTitle(R.string.prodashboard_profile_btn_title)
        baseActivity.myActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    override fun onStop() {
        super.onStop()
        // clear, unlike dispose, leaves the container usable, so a later sign-out can still add
        // its subscription.
        disposable.clear()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Scoped to the activity, so the same view model instance is shared with other fragments
        // of that activity.
        profileHelperViewModel = ViewModelProviders.of(requireActivity()).get(ProfileHelperViewModel::class.java)
        // Observers are bound to viewLifecycleOwner because they touch views bound in
        // onCreateView; they are removed when the view is destroyed.
        profileHelperViewModel.userProfileLiveData.observe(viewLifecycleOwner, userProfileEntityObserver)
        profileHelperViewModel.getUiLiveData().observe(viewLifecycleOwner, uiLiveDataObserver)
        profileHelperViewModel.optionLiveData.observe(viewLifecycleOwner) {
            option = it
            activity?.invalidateOptionsMenu()
        }
    }

    private fun setupButtons() {
        // The label reflects the sign-in state at view creation; the click listener checks the
        // state again when tapped.
        val loggedIn = SessionManager.isSignedInToMyDradalor()

        if (loggedIn) {
            exitButton.setText(R.string.btn_title_sign_out)
        } else {
            exitButton.setText(R.string.prodashboard_profile_exit_contractor_mode)
        }
        exitButton.setOnClickListener(exitButtonClickListener)

        privacySettingsButton.setOnClickListener(privacySettingsButtonClickListener)
    }

    private fun shouldShowProPointsTipInRegion(): Boolean {
        val country = CountryUtils.getCountry(baseActivity)
        // Only the United States and Canada enable the account-number tip.
        return country == CountryEnum.US || country == CountryEnum.CA
    }

    private fun showProPointsTip() {
        try {
            // Anchors the tip below the account-number cell, aligned by Gravity.BOTTOM or
            // Gravity.RIGHT with no offset.
            proPointsTip.showAsDropDown(
                viewDradalorAccountNumber, 0, 0, Gravity.BOTTOM or Gravity.RIGHT
            )

        } catch (e: Exception) {
            // Showing can throw, for example when the anchor's window is not attached. The failure
            // is logged and reported as a handled exception, with the lifecycle state included,
            // instead of crashing.
            LutLog.e(LOGGER_TAG, "Failed to show proPointsTip dialog at lifecycle state ${lifecycle.currentState.name}", e)
            CrashReportingManager.logHandledException(java.lang.Exception("Failed to show proPointsTip dialog at lifecycle state ${lifecycle.currentState.name} with following exception${e.message}"))
        }
    }

    private fun showProfileWarningGroup(flag: Boolean) {
        if (flag) {
            profileWarningGroup.visibility = View.VISIBLE
            // The retry listener is reset on each call. It shows the spinner, which also hides
            // this group, and asks the view model to start loading again.
            retryButton.setOnClickListener {
                showProgress(true)
                profileHelperViewModel.start()
            }
        } else {
            profileWarningGroup.visibility = View.GONE
        }
    }

    /**
     * true shows the spinner and also hides the warning group; false only hides the spinner and
     * leaves the warning group as it is.
     */
    private fun showProgress(loading: Boolean) {
        if (loading) {
            progressBar.visibility = View.VISIBLE
            profileWarningGroup.visibility = View.GONE
        } else {
            progressBar.visibility = View.GONE
        }
    }

    /**
     * Sign out of pro dashboard.
     */
    private fun signOutOfProDashboard() {
        // The logout runs on an IO thread and its result is delivered on the main thread. On
        // success the host is told the session ended; on error the failure is only logged and the
        // screen stays as it is.
        disposable.add(
            SessionManager.logoutCurrentSession()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        host.onSessionSignedOut()
                    },
                    {
                        LutLog.e(
                            LOGGER_TAG, "Could not log out", it
                        )
                    })

        )
    }

    /**
     * Signed-in users are signed out at once. Otherwise a confirmation alert is shown, with exit
     * and cancel buttons, a title, a message and red_color, and its exit button runs
     * mExitBasicSetupClickListener, which performs the same sign-out.
     */
    private val exitButtonClickListener = View.OnClickListener {
        if (SessionManager.isSignedInToMyDradalor()) {
            signOutOfProDashboard()
        } else {
            baseActivity.showAlertDialog(
                getString(R.string.btn_title_exit),
                mExitBasicSetupClickListener,
                getString(R.string.btn_title_cancel),
                null,
                getString(R.string.prodashboard_confirm_exit_basic_setup_title),
                getString(R.string.prodashboard_confirm_exit_basic_setup_message),
                R.color.red_color
            )
        }
    }

    /**
     * Read only when the dialog button is clicked, so being declared after exitButtonClickListener
     * does not matter; both are set at construction, before setupButtons runs.
     */
    private val mExitBasicSetupClickListener =
        DialogInterface.OnClickListener { _, _ ->
            signOutOfProDashboard()
        }

    private val userProfileEntityObserver = Observer<UserProfileEntity?> {
        // A null profile is ignored, so the cells keep their previous values.
        it?.let { bindUserProfileInfo(it) }
    }

    private val uiLiveDataObserver = Observer<ProfileConstructor.UiEvents?> { uiEvents ->
        when (uiEvents) {
            // A null event means there is nothing to report, so the warning group is hidden.
            null -> showProfileWarningGroup(false)

            // Shows the warning with its retry button and stops the spinner; showProgress(false)
            // does not hide the warning, so the two calls can run in either order.
            ProfileConstructor.UiEvents.Fellback -> {
                showProfileWarningGroup(true)
                showProgress(false)
            }

            is ProfileConstructor.UiEvents.FieldValidityResult -> {
                // A missing required field takes precedence, so only one alert appears even when
                // the email is also invalid.
                if (uiEvents.isAnyRequiredFieldEmpty()) {
                    // Collects the hint labels of whichever of name, phone and email are empty.
                    // Example: if name and email are empty, their two labels are joined with the
                    // localized conjunction and put into the mandatory-fields message.
                    val emptyFieldStrings = arrayListOf<String>()
                    if (uiEvents.companyNameEmpty) emptyFieldStrings.add(getString(R.string.hint_company_name))
                    if (uiEvents.companyPhoneEmpty) emptyFieldStrings.add(getString(R.string.hint_phone_number))
                    if (uiEvents.companyEmailEmpty) emptyFieldStrings.add(getString(R.string.hint_company_email))
                    val conjunction = getString(R.string.delimiter_and)
                    val formattedEmptyFieldsString =
                            TextUtils.combineStringsWithConjunctionAndComma(conjunction,
                                *emptyFieldStrings.toTypedArray())
                    (activity as BaseActivity?)?.showAlertDialog(
                        getString(
                            R.string.contractor_form_mandatory_fields_error,
                            formattedEmptyFieldsString
                        )
                    )
                } else if (uiEvents.companyEmailInvalid) {
                    (activity as BaseActivity?)?.showAlertDialog(getString(R.string.alert_message_invalid_email))
                }

                LutLog.d(LOGGER_TAG, "Received FieldValidityChecker event $uiEvents")
                // The spinner is hidden for every validation result, whether or not an alert was
                // shown.
                showProgress(false)
            }

            is ProfileConstructor.UiEvents.FieldEditabilityResult -> {
                // The "not editable" warning appears if even one of the five cells is locked, and
                // hides only when all five can be edited.
                if (uiEvents.isCompanyNameEditable && uiEvents.isCompanyPhoneEditable &&
                    uiEvents.isCompanyEmailEditable && uiEvents.isInstallerNameEditable &&
                    uiEvents.isDradalorAccountNumEditable
                ) {
                    tvWarningMessage.visibility = View.GONE
                } else {
                    tvWarningMessage.visibility = View.VISIBLE
                }
                viewCompanyName.setEnabled(uiEvents.isCompanyNameEditable)
                viewCompanyPhone.setEnabled(uiEvents.isCompanyPhoneEditable)
                viewCompanyEmail.setEnabled(uiEvents.isCompanyEmailEditable)
                viewInstallerName.setEnabled(uiEvents.isInstallerNameEditable)
                viewDradalorAccountNumber.setEnabled(uiEvents.isDradalorAccountNumEditable)
            }
        }.exhaustive
    }


    companion object {

        @JvmField
        val TAG = ProfileInfoFragment::class.java.canonicalName

        /**
         * The flag is passed through the arguments Bundle, which the framework restores when it
         * recreates the fragment, under the same key that onCreateView reads.
         */
        @JvmStatic
        fun newInstance(isEditMode: Boolean): ProfileInfoFragment {
            val mySettingsFragment = ProfileInfoFragment()
            val arguments = Bundle()
            arguments.putBoolean("is_in_edit_mode", isEditMode)
            mySettingsFragment.arguments = arguments
            return mySettingsFragment
        }
    }
}
