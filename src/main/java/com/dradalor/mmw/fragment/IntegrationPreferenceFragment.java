/*
 * Builds a settings screen from the integration_preference XML with entries for emailing an
 * integration report, toggling telnet support, opening network settings and opening paired
 * organizations. onViewCreated loads the telnet Server record while wiring the screen, and removes
 * the three telnet-related entries when no record exists. Clicks go through onPreferenceClick,
 * which compares the preference key against PreferencesKeyEnum values. The report and toggle
 * actions run a callable through TaskComposer behind a progress dialog, handle the result on the
 * UI thread, and turn a timeout into an alert. mBaseActivity and mTelnetServer are set in
 * onViewCreated and read by the actions.
 */
package com.dradalor.mmw.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.view.View;

import com.dradalor.leaplib.leapenum.EnableStateEnum;
import com.dradalor.mmw.R;
import com.dradalor.mmw.activity.BaseConnectedActivity;
import com.dradalor.mmw.activity.NetworkSettingsActivity;
import com.dradalor.mmw.activity.PairedOrganizationListActivity;
import com.dradalor.mmw.business.callables.LIPIntegrationReadCallable;
import com.dradalor.mmw.business.callables.ServerUpdateCallable;
import com.dradalor.mmw.common.enums.LeapTimeOutEnum;
import com.dradalor.mmw.common.enums.PreferencesKeyEnum;
import com.dradalor.mmw.datastore.dao.generated.Server;
import com.dradalor.sharedutils.CommonUtils;
import com.dradalor.taskframework.TaskComposer;
import com.dradalor.taskframework.interfaces.OnCompleteListener;

import java.util.List;

/**
 * This class represent the Integration preference screen.
 */
public class IntegrationPreferenceFragment extends PreferenceFragment implements Preference.OnPreferenceClickListener {

    private BaseConnectedActivity mBaseActivity = null;
    /**
     * Null when no telnet server is stored, in which case the three preferences that dereference
     * it are removed.
     */
    private Server mTelnetServer = null;

    /**
     * Displays alert dialog, if some error occurred during processing of task(s)
     */
    private void handleTimeout(LeapTimeOutEnum timeOutEnum) {
        // Dismisses the progress dialog first so that only the alert remains on screen.
        mBaseActivity.hideProgressDialog();
        mBaseActivity.showAlertDialog(getString(timeOutEnum.getValue()));
    }

    /**
     * Reads the integration report and shares it by email
     */
    private void sendIntegrationReport() {
        mBaseActivity.showProgressDialog(getString(R.string.progress_message_integration_report));

        // The report is read from the telnet server's integration href.
        final TaskComposer taskComposer = new TaskComposer(new LIPIntegrationReadCallable(mBaseActivity, mTelnetServer.getIntegrationHref()));
        taskComposer.execute(new OnCompleteListener() {
            @Override
            public void onComplete(List dataList, boolean isTimeOut) {
                mBaseActivity.hideProgressDialog();

                if (!isTimeOut) {
                    // On success the first result item is cast to String and used as the whole
                    // report text.
                    final String integrationReport = (String) dataList.get(0);
                    final String subject = getString(R.string.email_integration_subject);
                    // A plain-text ACTION_SEND wrapped in a chooser lets the user pick any app
                    // able to send it.
                    final Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("text/plain");
                    intent.putExtra(Intent.EXTRA_SUBJECT, subject);
                    intent.putExtra(Intent.EXTRA_TEXT, integrationReport);
                    startActivity(Intent.createChooser(intent, getString(R.string.header_email_chooser)));
                } else {
                    handleTimeout(LeapTimeOutEnum.DEFAULT_TIMEOUT);
                }
            }
        }, TaskComposer.UI_THREAD_EXECUTOR);
    }

    /**
     * Updates the existing enable state of Telnet Server
     */
    private void updateTelnetSettings() {
        ((BaseConnectedActivity) getActivity()).showProgressDialog(getString(R.string.progress_saving_changes));

        // A fresh Server carrying only the href and the new enable state is passed to the update;
        // mTelnetServer itself is left unchanged.
        final Server telnetServer = new Server(mTelnetServer.getHref());
        final EnableStateEnum enableStateEnum = EnableStateEnum.safeValueOf(mTelnetServer.getEnableState());

        // Toggle rule: Enabled becomes Disabled, and any other state, including whatever
        // safeValueOf yields for an unrecognised value, becomes Enabled.
        if (enableStateEnum == EnableStateEnum.Enabled) {
            telnetServer.setEnableState(EnableStateEnum.Disabled.name());
        } else {
            telnetServer.setEnableState(EnableStateEnum.Enabled.name());
        }

        final TaskComposer taskComposer = new TaskComposer(new ServerUpdateCallable(mBaseActivity, telnetServer));
        taskComposer.execute(new OnCompleteListener() {
            @Override
            public void onComplete(List dataList, boolean isTimeOut) {

                mBaseActivity.hideProgressDialog();
                // Only timeouts are reported. A successful result is not read back, and
                // mTelnetServer keeps the state loaded when the screen was built, which is the
                // state the next toggle starts from.
                if (isTimeOut) {
                    handleTimeout(LeapTimeOutEnum.DEFAULT_TIMEOUT);
                }
            }
        }, TaskComposer.UI_THREAD_EXECUTOR);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean onPreferenceClick(Preference preference) {

        // Keys are resolved against the activity on each click and compared with equals, so a
        // preference without a key matches no branch.
        String selectedKey = preference.getKey();
        if (PreferencesKeyEnum.SendIntegrationReport.getValue(mBaseActivity).equals(selectedKey)) {
            /* Read the LIP integration report */
            sendIntegrationReport();
        } else if (PreferencesKeyEnum.TelnetSupport.getValue(mBaseActivity).equals(selectedKey)) {
            /* Toggle the Telnet enable state */
            updateTelnetSettings();
        } else if (PreferencesKeyEnum.NetworkSetting.getValue(mBaseActivity).equals(selectedKey)) {
            // Network settings open only when the telnet server lists network interfaces;
            // otherwise the click does nothing.
            if (!CommonUtils.isNullOrEmpty(mTelnetServer.getNetworkInterfaces())) {
                /* Navigates to Network Settings */
                final Intent networkSettingsIntent = new Intent(mBaseActivity, NetworkSettingsActivity.class);
                startActivity(networkSettingsIntent);
            }
        } else if (PreferencesKeyEnum.Connections.getValue(mBaseActivity).equals(selectedKey)) {
            /* Navigates to Paired Organizations */
            final Intent connectionIntent = new Intent(mBaseActivity, PairedOrganizationListActivity.class);
            startActivity(connectionIntent);

        }

        // Returning false lets the framework continue its own click handling for the preference.
        return false;
    }

    /**
     * {@inheritDoc}
     * <p>
     * Load the Settings from database
     * and Initialize the Activity
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mBaseActivity = ((BaseConnectedActivity) getActivity());
        // Guards the setup so preferences are added and listeners attached only when no preference
        // screen exists yet.
        if (getPreferenceScreen() == null) {
            addPreferencesFromResource(R.xml.integration_preference);

            mTelnetServer = Server.loadTelnet();

            CheckBoxPreference switchPreference = (CheckBoxPreference) getPreferenceManager().findPreference(PreferencesKeyEnum.TelnetSupport.getValue(mBaseActivity));
            Preference integrationPreference = getPreferenceManager().findPreference(PreferencesKeyEnum.SendIntegrationReport.getValue(mBaseActivity));
            Preference preference = getPreferenceManager().findPreference(PreferencesKeyEnum.NetworkSetting.getValue(mBaseActivity));
            Preference connectionsPreference = getPreferenceManager().findPreference(PreferencesKeyEnum.Connections.getValue(mBaseActivity));

            if (mTelnetServer == null) {
                getPreferenceScreen().removePreference(switchPreference);
                getPreferenceScreen().removePreference(integrationPreference);
                getPreferenceScreen().removePreference(preference);
            } else {

                EnableStateEnum enableStateEnum = EnableStateEnum.safeValueOf(mTelnetServer.getEnableState());

                if (switchPreference != null) {
                    // The checkbox starts checked only when the stored state parses to Enabled.
                    switchPreference.setChecked(enableStateEnum == EnableStateEnum.Enabled);
                    switchPreference.setOnPreferenceClickListener(this);
                }

                if (integrationPreference != null) {
                    integrationPreference.setOnPreferenceClickListener(this);
                }

                if (preference != null) {
                    preference.setOnPreferenceClickListener(this);
                }
            }

            // Connections is wired whether or not a telnet server exists, because its action does
            // not use one.
            if (connectionsPreference != null) {
                connectionsPreference.setOnPreferenceClickListener(this);
            }
        }
    }
}
