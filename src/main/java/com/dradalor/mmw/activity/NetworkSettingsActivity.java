/*
 * Lets the user view and change a device's IPv4 settings: a DHCP toggle plus address, gateway,
 * subnet mask and three DNS fields. onCreate loads the first network interface in a timed task,
 * reads its current values through NetworkInterfaceReadCallable, then fills the form on the UI
 * thread. Every field edit and toggle change runs validate(), whose result is the only thing that
 * enables the Save menu item. Saving sends a new NetworkInterface built from the form,
 * disconnects, reconnects after 30 seconds, and the activity closes once the connection state
 * reports Connected.
 */
package com.dradalor.mmw.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.CompoundButton;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.dradalor.leaplib.leapenum.IPv4PropertiesTypeEnum;
import com.dradalor.mmw.R;
import com.dradalor.mmw.business.callables.NetworkInterfaceReadCallable;
import com.dradalor.mmw.business.callables.NetworkInterfaceUpdateCallable;
import com.dradalor.mmw.common.LoggingManager;
import com.dradalor.mmw.common.enums.LeapTimeOutEnum;
import com.dradalor.mmw.common.utils.Utils;
import com.dradalor.mmw.communication.connection.ConnectionStateEnum;
import com.dradalor.mmw.datastore.dao.generated.NetworkInterface;
import com.dradalor.mmw.datastore.dao.generated.Server;
import com.dradalor.mmw.fragment.DiscardChangesDialogFragment;
import com.dradalor.mmw.view.EditTextView;
import com.dradalor.sharedutils.CommonUtils;
import com.dradalor.taskframework.TaskComposer;
import com.dradalor.taskframework.utils.TimedCallables;
import com.dradalor.uicomponents.listeners.OnAnyChangeListener;
import com.dradalor.uicomponents.utils.ViewUtils;
import com.dradalor.uicomponents.views.CustomToggleView;

import java.util.Collections;
import java.util.List;

public class NetworkSettingsActivity extends BaseConnectedActivity implements OnAnyChangeListener<EditTextView> {

    private static final String LOGGER_TAG = "NetworkSettingsActivity";

    /**
     * Interface loaded in onCreate; it is the baseline validate() compares against, and its href
     * addresses the update. It stays null until the load task runs, so validate() needs the load
     * to have finished first.
     */
    private NetworkInterface mSavedNetworkInterface = null;
    private MenuItem mSaveMenuItem = null;
    private CustomToggleView mSwitchDhcp = null;
    private EditTextView etIpAddress = null;
    private EditTextView etGateway = null;
    private EditTextView etSubnetMask = null;
    private EditTextView etDns1 = null;
    private EditTextView etDns2 = null;
    private EditTextView etDns3 = null;


    /**
     * A checked switch means DHCP, so the address fields are enabled only when it is off.
     */
    private final CompoundButton.OnCheckedChangeListener mOnDhcpCheckChangeListener = (buttonView, isChecked) -> {
        setUiForDhcpState(!isChecked);
        mSaveMenuItem.setEnabled(validate());
    };

    private final DialogInterface.OnClickListener onPositiveClickListener = (dialog, which) -> saveChanges();

    private final DialogInterface.OnClickListener onNegativeClickListener = (dialog, which) -> dialog.dismiss();

    /**
     * A field's tag holds a Boolean meaning "an empty value is acceptable"; an untagged field must
     * hold a valid IP. An empty value in a field that accepts empty gets no setError call at all.
     */
    @Override
    public void onChange(EditTextView editTextView) {
        boolean acceptEmpty = editTextView.getTag() != null ? (boolean) editTextView.getTag() : false;
        if (Utils.isValidIp(editTextView.getValue())) {
            editTextView.setError(null);
        } else {
            if (!(CommonUtils.isNullOrEmpty(editTextView.getValue()) && acceptEmpty)) {
                editTextView.setError(getString(R.string.err_invalid_ip));
            }
        }
        mSaveMenuItem.setEnabled(validate());
    }

    /**
     * Builds a fresh object rather than editing mSavedNetworkInterface, so the saved values stay a
     * baseline. For DHCP only the type is set; for static IP all six values are copied as typed,
     * so empty optional DNS fields are sent as empty strings.
     */
    private NetworkInterface getSettings() {
        NetworkInterface networkInterface = new NetworkInterface(mSavedNetworkInterface.getHref());
        if (mSwitchDhcp.isChecked()) {
            networkInterface.setType(IPv4PropertiesTypeEnum.DHCP.name());
        } else {
            networkInterface.setType(IPv4PropertiesTypeEnum.StaticIP.name());
            networkInterface.setIp(etIpAddress.getValue());
            networkInterface.setGateway(etGateway.getValue());
            networkInterface.setSubnetMask(etSubnetMask.getValue());
            networkInterface.setDns1(etDns1.getValue());
            networkInterface.setDns2(etDns2.getValue());
            networkInterface.setDns3(etDns3.getValue());
        }
        return networkInterface;
    }

    /**
     * Same acceptance rule as onChange, without touching the error display.
     */
    private boolean isValid(EditTextView view) {
        boolean acceptEmpty = view.getTag() != null ? (boolean) view.getTag() : false;
        return Utils.isValidIp(view.getValue()) || (CommonUtils.isNullOrEmpty(view.getValue()) && acceptEmpty);
    }

    private void saveChanges() {
        NetworkInterface networkInterface = getSettings();

        showProgressDialog(getString(R.string.progress_saving_changes));
        // The result of the update is ignored; only timeout or completion decides what follows.
        new TaskComposer(new NetworkInterfaceUpdateCallable(getApplicationContext(), networkInterface))
                .execute((ignored, timedOut) -> {
                    if(timedOut) {
                        handleTimeout(LeapTimeOutEnum.DEFAULT_TIMEOUT);
                    } else {
                        LoggingManager.i(LOGGER_TAG, "Network Setting Updated, Restarting bridge");
                        // The device is expected to drop the connection after new settings are
                        // applied, so the app disconnects itself and waits 30000 ms before
                        // connectAndSubscribe; onConnectionStateChange then closes this screen on
                        // Connected.
                        getConnectivityViewModel().disconnectDevice();
                        new Handler().postDelayed(this::connectAndSubscribe, 30000L);
                    }

                }, TaskComposer.UI_THREAD_EXECUTOR);

    }

    /**
     * Takes "enabled", not "DHCP on"; callers pass the negated switch state.
     */
    private void setUiForDhcpState(boolean isEnabled) {
        etIpAddress.setEnabled(isEnabled);
        etGateway.setEnabled(isEnabled);
        etSubnetMask.setEnabled(isEnabled);
        etDns1.setEnabled(isEnabled);
        etDns2.setEnabled(isEnabled);
        etDns3.setEnabled(isEnabled);
    }

    /**
     * Returns whether Save should be enabled, and also updates etDns2's accept-empty tag first. If
     * DNS 3 has a value, DNS 2 becomes required, so a filled DNS 3 with an empty DNS 2 fails
     * validation.
     */
    private boolean validate() {
        boolean validated = false;
        if (!CommonUtils.isNullOrEmpty(etDns3.getValue())) {
            etDns2.setTag(false);
        } else {
            etDns2.setTag(true);
        }
        // Turning DHCP on counts as a change only if the saved type was not already DHCP; DHCP on
        // over a saved DHCP type always returns false.
        if (mSwitchDhcp.isChecked()) {
            if (!mSavedNetworkInterface.getType().equals(IPv4PropertiesTypeEnum.DHCP.name())) {
                validated = true;
            }
        } else {
            // Despite its name, isTypeSame is true when the saved type is DHCP, meaning the user
            // is switching from DHCP to static.
            boolean isTypeSame = mSavedNetworkInterface.getType().equals(IPv4PropertiesTypeEnum.DHCP.name());
            if (isValid(etIpAddress) && isValid(etGateway)
                    && isValid(etSubnetMask) && isValid(etDns1) && isValid(etDns2) && isValid(etDns3)) {

                // For a saved static setup, Save needs at least one field to differ from the saved
                // value. For example, unchanged valid fields over a saved StaticIP type give
                // false, while the same fields over a saved DHCP type give true through the line
                // below.
                if (!etIpAddress.getValue().equals(mSavedNetworkInterface.getIp())
                        || !etGateway.getValue().equals(mSavedNetworkInterface.getGateway())
                        || !etSubnetMask.getValue().equals(mSavedNetworkInterface.getSubnetMask())
                        || !etDns1.getValue().equals(mSavedNetworkInterface.getDns1())
                        || !etDns2.getValue().equals(mSavedNetworkInterface.getDns2())
                        || !etDns3.getValue().equals(mSavedNetworkInterface.getDns3())) {
                    validated = true;
                }

                validated = validated || isTypeSame;
            }
        }
        return validated;
    }

    @Override
    public void onBackPressed() {
        // An enabled Save item is treated as "valid unsaved changes exist", so only then is a
        // discard prompt shown; one button dismisses it and stays, the other finishes.
        if (mSaveMenuItem.isEnabled()) {
            DiscardChangesDialogFragment.newInstance(
                    (dialog, which) -> dialog.dismiss(),
                    (dialog, which) -> finish()
            ).show(getSupportFragmentManager(), null);
        } else {
            finish();
        }
    }

    @Override
    public void onConnectionStateChange(@Nullable ConnectionStateEnum connectionState) {
        // A null state is ignored entirely and not passed to the superclass.
        if (connectionState != null) {
            super.onConnectionStateChange(connectionState);
            if (connectionState == ConnectionStateEnum.Connected) {
                finish();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.network_settings_activity);
        mActionBar.setTitle(R.string.header_setting_network);
        mActionBar.setHomeAsUpIndicator(ViewUtils.multiplyWithColorAttribute(
                this, ContextCompat.getDrawable(this, R.drawable.ic_menu_cancel), R.attr.colorPrimary));
        mSwitchDhcp = findViewById(R.id.switch_dhcp);
        etIpAddress = findViewById(R.id.et_ip_address);
        etGateway = findViewById(R.id.et_gateway);
        etSubnetMask = findViewById(R.id.et_subnet_mask);
        etDns1 = findViewById(R.id.et_dns1);
        etDns2 = findViewById(R.id.et_dns2);
        etDns3 = findViewById(R.id.et_dns3);
        // Fields start enabled to match the switch being set unchecked below.
        setUiForDhcpState(true);
        int paddingValue = getResources().getDimensionPixelOffset(R.dimen.small);

        etIpAddress.setPadding(paddingValue, paddingValue, paddingValue, paddingValue);
        // The phone-class keyboard with the decimal flag offers digits and dots for dotted
        // addresses.
        etIpAddress.setValueInputType(InputType.TYPE_CLASS_PHONE | InputType.TYPE_NUMBER_FLAG_DECIMAL);

        etGateway.setPadding(paddingValue,paddingValue, paddingValue, paddingValue);
        etGateway.setValueInputType(InputType.TYPE_CLASS_PHONE | InputType.TYPE_NUMBER_FLAG_DECIMAL);

        etSubnetMask.setPadding(paddingValue, paddingValue, paddingValue, paddingValue);
        etSubnetMask.setValueInputType(InputType.TYPE_CLASS_PHONE | InputType.TYPE_NUMBER_FLAG_DECIMAL);

        etDns1.setPadding(paddingValue, paddingValue, paddingValue, paddingValue);
        etDns1.setValueInputType(InputType.TYPE_CLASS_PHONE | InputType.TYPE_NUMBER_FLAG_DECIMAL);

        etDns2.setPadding(paddingValue, paddingValue, paddingValue, paddingValue);
        etDns2.setValueInputType(InputType.TYPE_CLASS_PHONE | InputType.TYPE_NUMBER_FLAG_DECIMAL);

        etDns3.setPadding(paddingValue, paddingValue, paddingValue, paddingValue);
        etDns3.setValueInputType(InputType.TYPE_CLASS_PHONE | InputType.TYPE_NUMBER_FLAG_DECIMAL);

        // DNS 2 and DNS 3 start optional; validate() may later make DNS 2 required.
        etDns2.setTag(true);
        etDns3.setTag(true);

        mSwitchDhcp.setText(R.string.lbl_title_setting_dhcp);
        mSwitchDhcp.hideDivider();
        // The listener is attached before setChecked calls, so later toggles, including the one
        // after loading, update field states and Save.
        mSwitchDhcp.setOnCheckedChangeListener(mOnDhcpCheckChangeListener);
        mSwitchDhcp.setChecked(false);

        showProgressDialog(getString(R.string.progress_message_loading));
        // The first step fetches the interface list; get(0) throws if the list is empty. The read
        // callable then uses that interface once it is assigned.
        new TaskComposer(TimedCallables.call(() -> {
            mSavedNetworkInterface = Server.loadTelnet().getNetworkInterfaces().get(0);
            return null;
        })).followWith(false, ignored -> Collections.singletonList(
                new NetworkInterfaceReadCallable(getApplicationContext(), mSavedNetworkInterface)
        ))
                .execute((results, timedOut) -> {
                    if(timedOut) {
                        handleTimeout(LeapTimeOutEnum.DEFAULT_TIMEOUT);
                    } else {
                        hideProgressDialog();
                        // The entity is refreshed before its fields are read, so the form shows
                        // refreshed values rather than those held since the first step.
                        mSavedNetworkInterface.refresh();
                        // valueOf throws for a type string that names no enum constant. Setting
                        // the switch runs the DHCP listener, which sets field enablement and Save
                        // from the loaded values.
                        mSwitchDhcp.setChecked(IPv4PropertiesTypeEnum.valueOf(mSavedNetworkInterface.getType()) == IPv4PropertiesTypeEnum.DHCP);
                        // Values equal to the baseline leave validate() false for a saved static
                        // setup, so Save stays disabled until something is edited.
                        etIpAddress.setValue(mSavedNetworkInterface.getIp());
                        etGateway.setValue(mSavedNetworkInterface.getGateway());
                        etSubnetMask.setValue(mSavedNetworkInterface.getSubnetMask());
                        etDns1.setValue(mSavedNetworkInterface.getDns1());
                        etDns2.setValue(mSavedNetworkInterface.getDns2());
                        etDns3.setValue(mSavedNetworkInterface.getDns3());
                    }
                }, TaskComposer.UI_THREAD_EXECUTOR);

        etIpAddress.setAnyChangeListener(this);
        etGateway.setAnyChangeListener(this);
        etSubnetMask.setAnyChangeListener(this);
        etDns1.setAnyChangeListener(this);
        etDns2.setAnyChangeListener(this);
        etDns3.setAnyChangeListener(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.next_menu, menu);
        // The shared next menu is reused with its item retitled Save; it starts disabled until
        // validate() enables it.
        mSaveMenuItem = menu.findItem(R.id.menu_next);
        mSaveMenuItem.setTitle(getString(R.string.btn_title_save));
        mSaveMenuItem.setEnabled(false);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected boolean onNextMenuItemClicked() {
        // Switching to DHCP saves at once; a static configuration first asks for confirmation,
        // whose positive button calls saveChanges.
        if (mSwitchDhcp.isChecked()) {
            saveChanges();
        } else {
            showAlertDialog(onPositiveClickListener, onNegativeClickListener, getString(R.string.alert_message_dhcp_setting_change));
        }
        return false;
    }
}
