/*
 * Lets the user enter one or more comma-separated homeowner email addresses and, when the send
 * button is tapped, validates them, builds an HTML invitation and passes it with a subject to
 * Utils.sendEmail. ProductHelper.isAthena chooses the template: the Athena one or the standard
 * one. Both templates assemble the same four sections: a title paragraph, a formatted body
 * paragraph, the first project contact's installer details, and a support paragraph with the first
 * tech-support email and the hotline number. After the hand-off, the default system is flagged as
 * having had its homeowner invite sent. mEtHomeownerEmail is bound in onCreateView, so validation
 * and sending depend on the view having been created.
 */
package com.dradalor.mmw.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.util.Patterns;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dradalor.mmw.R;
import com.dradalor.mmw.activity.BaseActivity;
import com.dradalor.mmw.common.LoggingManager;
import com.dradalor.mmw.common.utils.Utils;
import com.dradalor.mmw.datastore.dao.generated.ContractorInfo;
import com.dradalor.mmw.datastore.dao.generated.Project;
import com.dradalor.mmw.datastore.sharedpref.ApplicationCache;
import com.dradalor.mmw.helper.AppHelper;
import com.dradalor.mmw.helper.ProductHelper;
import com.dradalor.mmw.helper.support.TroubleshootingUtils;
import com.dradalor.sharedutils.CommonUtils;
import com.dradalor.sharedutils.HTMLGenerator;
import com.dradalor.uicomponents.utils.ViewUtils;
import com.dradalor.uicomponents.views.FormCellView;
import com.dradalor.unifiedbackend.utility.L10n;

import java.util.List;
import java.util.Objects;

/**
 * This class represent the Homeowner Invitation screen.
 */
public class HomeownerInviteFragment extends BaseFragment implements View.OnClickListener {

    private static final String LOGGER_TAG = "HomeownerInviteFragment";
    /**
     * Bound in onCreateView and dereferenced by validateField and sendInvite, so those only work
     * once the view exists.
     */
    private FormCellView mEtHomeownerEmail = null;

    //Action listener for soft keyboard "DONE" and "NEXT" buttons
    private final TextView.OnEditorActionListener mOnEditorActionListener = (v, actionId, event) -> {
        // DONE and NEXT both just hide the keyboard and consume the event by returning true, so
        // NEXT does not move focus to another field.
        if ((actionId == EditorInfo.IME_ACTION_DONE) || (actionId == EditorInfo.IME_ACTION_NEXT)) {
            // Hide virtual keyboard
            getBaseActivity().hideKeyBoard();
            return true;
        }
        // Any other action returns false, leaving the default editor handling in place.
        return false;
    };

    /**
     * Method to perform special actions like Handle click events etc related to fragment UI
     *
     * @param view view
     */
    @Override
    public void onClick(View view) {

        // Only the send button's id triggers an action here.
        switch (view.getId()) {

            case R.id.btn_send_invite:
                sendInvite();
                break;
        }
    }

    /**
     * Creates an HTML email body with custom text and styling from the given contractor information.
     */
    private String createAthenaHTMLEmailBody(Context context, ContractorInfo contractorInfo) {

        // 1) Opening strings
        String openingParagraph = HTMLGenerator.enclosedInParagraph(getString(R.string.contractor_athena_invite_email_body_title));

        // 2) App related data
        String app_store_string = getString(R.string.label_apple_app_store);
        // The Athena template uses only the Apple store label and link; it builds no Play Store
        // entries.
        String app_store_uri = getString(R.string.uri_apple_store_vanity);

        String app_name = getString(R.string.app_name);
        String system_name = getString(R.string.contractor_athena_invite_email_system_name);

        // 3) Athena related info
        String athena_system_name = getString(R.string.athena_lighting_system_name);
        // Navigation hint assembled from two string resources in the form "<professional title> >
        // <sign-in title>".
        String athena_url = getString(R.string.btn_title_professional) + " > "
                + getString(R.string.prodashboard_signin_title);

        String appendedAthenaBodyParagraph = getString(R.string.contractor_invite_welcome_athena);
        String support_url = getString(R.string.athena_lighting_system_support_url);

        // Paragraph 1
        Object[] paragraphArgs_1 = new Object[]{
                app_name,
                system_name, // default system name
                app_name,
                app_store_string,
                app_store_string,
                app_store_uri,
                athena_url,
                athena_system_name, // athena system name
                system_name, // default system name
                support_url, // athena support url
                appendedAthenaBodyParagraph
        };
        // The arguments are positional, so their order must match the placeholders in the string
        // resource, including the repeated app_name, app_store_string and system_name entries.
        String athenaBodyParagraph_1 = getString(R.string.contractor_athena_invite_email_body_paragraph_first, paragraphArgs_1);
        String bodyParagraph = HTMLGenerator.enclosedInParagraph(athenaBodyParagraph_1);

        // 4) Installer info
        String installerInfo = getInstallerInfo(contractorInfo);

        // 5) Dradalor assistance info
        String assistanceInfo = getDradalorAssistanceInfo(context);

        // Sections are emitted in the order title, body, installer, assistance; the installer part
        // is an empty string when there is no contact.
        String html = HTMLGenerator.enclosedInHTML(
                HTMLGenerator.enclosedInHTMLBody(openingParagraph, bodyParagraph, installerInfo, assistanceInfo));
        LoggingManager.d("Email content", html);
        return html;
    }

    /**
     * Creates an HTML email body with custom text and styling from the given contractor information.
     */
    private String createHTMLEmailBody(Context context, ContractorInfo contractorInfo) {

        // 1) Opening strings
        String openingParagraph = HTMLGenerator.enclosedInParagraph(getString(R.string.contractor_invite_email_body_title));

        // 2) App related data
        String app_store_string = getString(R.string.label_apple_app_store);
        String play_store_string = getString(R.string.label_google_play_store);
        String app_store_uri = getString(R.string.uri_apple_store_vanity);
        String play_store_uri = getString(R.string.uri_play_store_vanity);

        String app_name = getString(R.string.app_name);
        // The system name comes from ProductHelper for this context, unlike the Athena template,
        // which uses a fixed string resource.
        String system_name = ProductHelper.getSystemName(context);

        // 3) Homeowner related info
        String mwb_interface_string = getString(R.string.contractor_invite_dradalor_app);
        String home_screen_string = getString(R.string.btn_title_homeowner) + " > " + getString(R.string.btn_title_get_started);
        String appendedHomeBodyParagraph = getString(R.string.contractor_invite_welcome_home);

        // Paragraph 1
        Object[] paragraphArgs_1 = new Object[]{
                app_name,
                system_name,
                mwb_interface_string,
                app_store_string,
                play_store_string,
                app_store_string,
                app_store_uri,
                play_store_string,
                play_store_uri,
                home_screen_string,
                appendedHomeBodyParagraph
        };

        // Eleven positional arguments are passed, covering both store labels and links, so their
        // order must match the placeholders of this string resource.
        String villaBodyParagraph = getString(R.string.contractor_invite_email_body_paragraph_first, paragraphArgs_1);
        String bodyParagraph = HTMLGenerator.enclosedInParagraph(villaBodyParagraph);

        // 4) Installer info
        String installerInfo = getInstallerInfo(contractorInfo);

        // 5) Dradalor assistance info
        String assistanceInfo = getDradalorAssistanceInfo(context);

        String html = HTMLGenerator.enclosedInHTML(
                HTMLGenerator.enclosedInHTMLBody(openingParagraph, bodyParagraph, installerInfo, assistanceInfo));
        LoggingManager.d("Email content", html);
        return html;
    }

    private String getInstallerInfo(ContractorInfo contractorInfo) {

        // Stays empty when no contact is given, so the email then carries no installer details.
        String html = "";

        if (contractorInfo != null) {

            // A missing name, company or phone becomes an empty string, so the paragraph always
            // receives three arguments.
            String nameString = "";
            String companyString = "";
            String phoneString = "";

            if (contractorInfo.getInstallerName() != null) {
                nameString = contractorInfo.getInstallerName();
            }

            if (contractorInfo.getCompanyName() != null) {
                companyString = contractorInfo.getCompanyName();
            }

            if (contractorInfo.getCompanyPhone() != null) {
                phoneString = contractorInfo.getCompanyPhone();
            }

            html = HTMLGenerator.enclosedInParagraph(nameString, companyString, phoneString);
        }

        return html;
    }

    private String getDradalorAssistanceInfo(Context context) {

        String message;
        // Only the first address in this list is used.
        final List<String> emailList = TroubleshootingUtils.getTechSupportEmail(context);

        // With no address, the empty string becomes both the link text and the link target.
        if (emailList.isEmpty()) {
            message = "";
        } else {
            message = emailList.get(0);
        }
        String customerAssistanceEmail = HTMLGenerator.enclosedWithHref(message, message);
        // The hotline number serves as both the link target and the visible text.
        String customerAssistancePhone = HTMLGenerator.enclosedWithHref(ApplicationCache.getInstance().getHotlineNumber(context), ApplicationCache.getInstance().getHotlineNumber(context));

        return HTMLGenerator.enclosedInParagraph(
                getString(R.string.label_dradalor_customer_assistance),
                customerAssistanceEmail,
                customerAssistancePhone);
    }

    /**
     * Sends the invitation email.
     */
    private void sendInvite() {

        LoggingManager.i(LOGGER_TAG, "sendInvite");
        String emailSubject;
        String emailBody;

        // validateField returns an empty string on success and an error message otherwise, so an
        // empty result means proceed.
        String errorMessage = validateField();
        if (CommonUtils.isNullOrEmpty(errorMessage)) {
            Project project = Project.load();
            List<ContractorInfo> contractorInfos = null;

            // Project.load may return null; the contact list then stays null and the installer
            // section is omitted.
            if (project != null) {
                // update CachedList to query project from database
                project.resetContacts();
                contractorInfos = project.getContacts();
            }

            ContractorInfo firstContact = null;
            if (!CommonUtils.isNullOrEmpty(contractorInfos)) {
                // Only the first contact's details go into the email.
                firstContact = contractorInfos.get(0);
            }

            if (ProductHelper.isAthena(project)) {
                emailBody = createAthenaHTMLEmailBody(getActivity(), firstContact);
            } else {
                emailBody = createHTMLEmailBody(getActivity(), firstContact);
            }
            emailSubject = getString(R.string.contractor_invite_email_subject);
            // Html.fromHtml turns the HTML into styled text. The recipient is the raw field value,
            // so a comma-separated list is passed exactly as typed.
            Utils.sendEmail((BaseActivity) getActivity(), emailSubject, Html.fromHtml(emailBody), mEtHomeownerEmail.getValue());
            //set invite sent true
            Objects.requireNonNull(AppHelper.getDefaultSystem()).setHomeOwnerInviteSent(true);
            // The keyboard is hidden only on the success path; on failure the alert dialog is
            // shown instead.
            getBaseActivity().hideKeyBoard();
        } else {
            // Show error alert if email is invalid
            getBaseActivity().showAlertDialog(errorMessage);
        }
    }

    /**
     * Validates the email string field
     *
     * @return true if the user input satisfy all the validation, false otherwise
     */
    private boolean validateEmail(String str) {
        // Email pattern provided by Android Patterns
        return Patterns.EMAIL_ADDRESS.matcher(str).matches();
    }

    private String validateField() {

        String alertMsg = "";

        if (mEtHomeownerEmail.getValue().trim().length() > 0) {
            // Split the comma separated entries.
            final String[] getFirstEntry = mEtHomeownerEmail.getValue().split(",");

            for (String email : getFirstEntry) {
                if (!validateEmail(email.trim())) {
                    // Returns at the first bad entry. This message comes from L10n, whereas the
                    // blank-field message below comes from a string resource.
                    return L10n.INSTANCE.alertMessageInvalidEmail();
                }
            }
        } else {
            alertMsg = getString(R.string.alert_message_invalid_email);
        }
        return alertMsg;
    }

    /**
     * {@inheritDoc}
     */
    @NonNull
    @Override
    public View onCreateView(@NonNull LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates through an AppThemeSetup wrapper, so the layout's theme attributes resolve
        // against that style instead of the host activity's theme.
        layoutInflater = layoutInflater.cloneInContext(new ContextThemeWrapper(getActivity(), R.style.AppThemeSetup));
        View view = layoutInflater.inflate(R.layout.homeoner_invite_fragment, container, false);

        setHasOptionsMenu(true);

        mEtHomeownerEmail = view.findViewById(R.id.et_homeowner_email_id);
        final TextView tvEditInstallerInfo = view.findViewById(R.id.tv_edit_installer_info);
        final Button sendInviteButton = view.findViewById(R.id.btn_send_invite);

        mEtHomeownerEmail.setOnEditorActionListener(mOnEditorActionListener);
        sendInviteButton.setOnClickListener(this);
        // Tints the existing button background by multiplying it with colorPrimary; that colour is
        // read from the activity's attributes, not from the setup theme wrapper.
        sendInviteButton.setBackground(ViewUtils.multiplyWithColor(sendInviteButton.getBackground(), ViewUtils.getColorFromAttributes(getActivity(), R.attr.colorPrimary)));
        tvEditInstallerInfo.setOnClickListener(this);

        return view;
    }
}
