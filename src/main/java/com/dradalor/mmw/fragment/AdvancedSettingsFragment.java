/*
 * Builds the advanced settings list from an XML resource stored in a named shared preferences
 * file, removes entries that the current session role or the project's UI strategy does not
 * support, and routes clicks to a fragment swap or a new activity. The one-time setup runs in
 * onViewCreated, guarded by the preference screen still being null. On every resume, onResume
 * removes the wireless repeater entry when no wireless aux repeater devices are stored. It then
 * finishes the activity if the strategy says advanced settings should not be shown. mAppContext,
 * set during view creation, is used to resolve preference keys in click handling and in the finish
 * check.
 */
package com.dradalor.mmw.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceGroup;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dradalor.logginglib.LutLog;
import com.dradalor.mmw.R;
import com.dradalor.mmw.activity.AdvancedSettingsActivity;
import com.dradalor.mmw.activity.HandOffToCustomerActivity;
import com.dradalor.mmw.activity.RangeExtenderActivity;
import com.dradalor.mmw.activity.TimeAndLocationActivity;
import com.dradalor.mmw.activity.WirelessRepeaterActivity;
import com.dradalor.mmw.appmanager.SessionManager;
import com.dradalor.mmw.common.enums.PreferencesKeyEnum;
import com.dradalor.mmw.common.enums.device.DeviceTypeEnum;
import com.dradalor.mmw.datastore.dao.generated.Device;
import com.dradalor.mmw.datastore.dao.generated.Project;
import com.dradalor.mmw.helper.AdvancedSettingsHelper;
import com.dradalor.mmw.helper.ProductHelper;
import com.dradalor.mmw.strategy.uihelper.IUIHelperStrategy;
import com.dradalor.mmw.strategy.uihelper.UIHelperStrategyFactory;
import com.dradalor.sharedutils.CommonUtils;
import com.dradalor.unifiedbackend.io.UserRole;

public class AdvancedSettingsFragment extends PreferenceFragment implements Preference.OnPreferenceClickListener {

    @NonNull
    private static final String LOGGER_TAG = AdvancedSettingsFragment.class.getSimpleName();

    /**
     * Kept as a field because onResume removes it later; it is assigned only in the first setup
     * pass of onViewCreated.
     */
    @Nullable
    private Preference mWirelessRepeaterPref;

    /**
     * Application context, null until onViewCreated runs; PreferencesKeyEnum resolves key strings
     * through it, and onResume only finishes the activity once it is set.
     */
    @Nullable
    private Context mAppContext = null;

    /**
     * Compares the clicked key with each resolved enum key in turn. Integration swaps in a child
     * fragment through the host, and the cast requires the host to be AdvancedSettingsActivity.
     * The other matching keys start their own activity, and unmatched keys do nothing.
     */
    @Override
    public boolean onPreferenceClick(@NonNull Preference preference) {
        String key = preference.getKey();
        LutLog.i(LOGGER_TAG, "onPreferenceClick: preference = " + key);
        // These keys are the same values used with findPreference in onViewCreated, so a key only
        // matches if the XML resource declares it.
        if (PreferencesKeyEnum.Integration.getValue(mAppContext).equals(key)) {
            ((AdvancedSettingsActivity) getActivity()).replaceFragment(new IntegrationPreferenceFragment());
        } else if (PreferencesKeyEnum.TimeAndLocation.getValue(mAppContext).equals(key)) {
            startActivity(new Intent(getActivity(), TimeAndLocationActivity.class));
        } else if (PreferencesKeyEnum.WirelessRepeater.getValue(mAppContext).equals(key)) {
            startActivity(new Intent(getActivity(), WirelessRepeaterActivity.class));
        } else if (PreferencesKeyEnum.RangeExtender.getValue(mAppContext).equals(key)) {
            startActivity(new Intent(getActivity(), RangeExtenderActivity.class));
        } else if (PreferencesKeyEnum.HandOffToCustomer.getValue(mAppContext).equals(key)) {
            startActivity(new Intent(getActivity(), HandOffToCustomerActivity.class));
        }
        // Returning false reports the click as not consumed, so the Preference framework may still
        // run its own default click handling.
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The check runs on each resume, so the entry disappears as soon as no wireless aux
        // repeater devices are stored, even if some existed when the list was built.
        if (CommonUtils.isNullOrEmpty(Device.loadAll(DeviceTypeEnum.WirelessAuxRepeater))) {
            getPreferenceScreen().removePreference(mWirelessRepeaterPref);

            IUIHelperStrategy strategy = UIHelperStrategyFactory.getStrategy(Project.load());
            // Finishing only happens once the repeater entry is hidden and the strategy also
            // rejects advanced settings, which closes a screen that would otherwise be left with
            // nothing to show.
            if (!AdvancedSettingsHelper.INSTANCE.shouldShowAdvanced(strategy) && mAppContext != null) {
                getActivity().finish();
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mAppContext = getActivity().getApplicationContext();
        // The screen is null only on this instance's first view creation. Later view creations
        // skip the block, so earlier removals and listeners stay as they were.
        if (getPreferenceScreen() == null) {
            // The name is set before inflating so that the inflated preferences read and write
            // that file instead of the default one.
            getPreferenceManager().setSharedPreferencesName("mmw_shared_preference");
            addPreferencesFromResource(R.xml.advanced_settings_preferences);

            PreferenceGroup preferenceScreen = getPreferenceScreen();
            Preference integrationPref = getPreferenceManager().findPreference(PreferencesKeyEnum.Integration.getValue(mAppContext));
            Preference timeAndLocationPref = getPreferenceManager().findPreference(PreferencesKeyEnum.TimeAndLocation.getValue(mAppContext));
            Preference handOffToCustomerPref = getPreferenceManager().findPreference(PreferencesKeyEnum.HandOffToCustomer.getValue(mAppContext));
            mWirelessRepeaterPref = getPreferenceManager().findPreference(PreferencesKeyEnum.WirelessRepeater.getValue(mAppContext));
            Preference rangeExtenderPref = getPreferenceManager().findPreference(PreferencesKeyEnum.RangeExtender.getValue(mAppContext));
            Preference fadeProgrammingPref = getPreferenceManager().findPreference(PreferencesKeyEnum.FadeProgramming.getValue(mAppContext));

            // Do not show Hand off to Customer option for users other than PROCONTRACTOR and for Athena
            if (SessionManager.getInstance().getSession().getSessionType() != UserRole.PRO_CONTRACTOR
                    || ProductHelper.isAthena(Project.load())) {
                preferenceScreen.removePreference(handOffToCustomerPref);
            }

            // The strategy is picked from the loaded project, and each supports or should-show
            // flag below decides whether its entry stays.
            IUIHelperStrategy strategy = UIHelperStrategyFactory.getStrategy(Project.load());

            if (!strategy.supportsSetTimeAndLocation()) {
                preferenceScreen.removePreference(timeAndLocationPref);
            }

            if (!strategy.supportsRangeExtender()) {
                preferenceScreen.removePreference(rangeExtenderPref);
            }

            if (!strategy.supportsFadeProgrammingOption()) {
                preferenceScreen.removePreference(fadeProgrammingPref);
            }

            if (!strategy.shouldShowIntegrationPreference()) {
                preferenceScreen.removePreference(integrationPref);
            }

            // Listeners are set on every looked-up entry whether or not it was removed above; fade
            // programming gets none, so its clicks never reach onPreferenceClick.
            integrationPref.setOnPreferenceClickListener(this);
            timeAndLocationPref.setOnPreferenceClickListener(this);
            handOffToCustomerPref.setOnPreferenceClickListener(this);
            mWirelessRepeaterPref.setOnPreferenceClickListener(this);
            rangeExtenderPref.setOnPreferenceClickListener(this);
        }
    }

}
