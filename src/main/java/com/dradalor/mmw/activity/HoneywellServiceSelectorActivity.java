/*
 * Lets the user pick between the two Honeywell thermostat services and then opens the matching
 * sign-in screen. A click maps the chosen enum to a NetThermostatService type and checks for a
 * stored credential. With no credential it navigates at once. With a credential it asks for
 * confirmation, runs a sign-out task and navigates when that task completes. Both the sign-out
 * path and the navigation path tag analytics events.
 */
package com.dradalor.mmw.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dradalor.analyticslib.AnalyticEvent;
import com.dradalor.analyticslib.DradalorAnalytics;
import com.dradalor.mmw.R;
import com.dradalor.mmw.adapter.HoneywellServiceRecyclerAdapter;
import com.dradalor.mmw.business.callables.NetThermostatSignOutCallable;
import com.dradalor.mmw.common.enums.HoneywellServiceTypeEnum;
import com.dradalor.mmw.common.utils.TextUtils;
import com.dradalor.mmw.datastore.dao.generated.CloudThermostatCredentialEntity;
import com.dradalor.mmw.view.decorators.CustomDividerItemDecoration;
import com.dradalor.taskframework.TaskComposer;
import com.dradalor.taskframework.interfaces.OnCompleteListener;
import com.dradalor.thermostat.NetThermostatManager;
import com.dradalor.thermostat.model.NetThermostatService;

import java.util.ArrayList;
import java.util.List;

public class HoneywellServiceSelectorActivity extends BaseConnectedActivity {

    /**
     * This stays null until onCreate builds the adapter, and the click listener reads it to
     * resolve the clicked row.
     */
    private HoneywellServiceRecyclerAdapter mAdapter = null;

    private final AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
            final HoneywellServiceTypeEnum honeywellServiceType = mAdapter.getItem(position);

            final NetThermostatManager.NetThermostatServiceType targetServiceType;

            if (honeywellServiceType == HoneywellServiceTypeEnum.HONEYWELL_THERMOSTAT) {
                targetServiceType = NetThermostatManager.NetThermostatServiceType.Honeywell;
            } else if (honeywellServiceType == HoneywellServiceTypeEnum.HONEYWELL_LYRIC_THERMOSTAT) {
                targetServiceType = NetThermostatManager.NetThermostatServiceType.HoneywellLyric;
            } else {
               targetServiceType = null;
            }

             /* Check if already logged in, present an alert for confirmation to remove this thermostat */
            final NetThermostatService service = NetThermostatManager.getInstance().getServiceByType(targetServiceType);

            // A stored credential, not the service object, decides whether the user counts as
            // logged in to the chosen service.
            CloudThermostatCredentialEntity credentialEntity = CloudThermostatCredentialEntity.loadByServiceType(targetServiceType);

            if (credentialEntity != null) {
                DialogInterface.OnClickListener onLogoutClickListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        showProgressDialog(getString(R.string.progress_message_removing_thermostat));

                        // The sign-out task's listener runs on TaskComposer.UI_THREAD_EXECUTOR, so
                        // hiding the dialog and starting the next activity happen on the UI
                        // thread.
                        new TaskComposer(new NetThermostatSignOutCallable(HoneywellServiceSelectorActivity.this, service))
                                .execute(new OnCompleteListener() {
                                    @Override
                                    public void onComplete(List results, boolean isSuccess) {
                                        hideProgressDialog();
                                        // This navigates once the task completes, whatever
                                        // isSuccess holds.
                                        navigateToNextScreen(honeywellServiceType);
                                    }
                                }, TaskComposer.UI_THREAD_EXECUTOR);

                        // This event is tagged right after the task starts, before sign-out
                        // completes, and it records the service's type name.
                        AnalyticEvent analyticEvent = new AnalyticEvent(getString(R.string.analytics_thermostat_logged_out));
                        analyticEvent.addAttribute(getString(R.string.analytics_thermostat_type), service.getServiceType().name());
                        DradalorAnalytics.tagAnalyticEvent(analyticEvent);
                    }
                };

                // The positive button runs the logout listener above, and cancel uses the
                // inherited mOnDialogCancelListener. The message names the service through
                // TextUtils.
                showAlertDialog(getString(R.string.lst_item_logout),
                        onLogoutClickListener,
                        getString(R.string.btn_title_cancel),
                        mOnDialogCancelListener,
                        null,
                        getString(R.string.alert_message_already_logged_in, TextUtils.getUserFacingThermostatServiceName(getApplicationContext(), service.getServiceType())));
            } else {
                navigateToNextScreen(honeywellServiceType);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.common_recycler_layout);

        mActionBar.setTitle(R.string.device_category_honeywell_thermostat);

        RecyclerView commonRecyclerView = (RecyclerView) findViewById(R.id.common_recycler_view);

        // The params type fits a FrameLayout parent, and the height wraps the rows instead of
        // filling the screen.
        final FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        commonRecyclerView.setLayoutParams(layoutParams);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        commonRecyclerView.setLayoutManager(linearLayoutManager);
        commonRecyclerView.addItemDecoration(new CustomDividerItemDecoration(this, linearLayoutManager.getOrientation()));

        // The list order sets the display order, so Lyric is the first row and classic Honeywell
        // is the second.
        List<HoneywellServiceTypeEnum> data = new ArrayList<>();
        data.add(HoneywellServiceTypeEnum.HONEYWELL_LYRIC_THERMOSTAT);
        data.add(HoneywellServiceTypeEnum.HONEYWELL_THERMOSTAT);

        mAdapter = new HoneywellServiceRecyclerAdapter(data);
        commonRecyclerView.setAdapter(mAdapter);

        // The listener is attached after mAdapter is assigned, so a click always finds the adapter
        // set.
        mAdapter.setOnItemClickListener(mOnItemClickListener);
    }

    /**
     * Only HONEYWELL_THERMOSTAT opens HoneywellSignInActivity, and every other value, Lyric
     * included, opens the Lyric sign-in.
     */
    private void navigateToNextScreen(HoneywellServiceTypeEnum honeywellServiceType) {
        Intent intent;
        if (honeywellServiceType == HoneywellServiceTypeEnum.HONEYWELL_THERMOSTAT) {
            intent = new Intent(HoneywellServiceSelectorActivity.this, HoneywellSignInActivity.class);
        } else {
            intent = new Intent(HoneywellServiceSelectorActivity.this, HoneywellLyricSignInActivity.class);
        }

        startActivity(intent);
        // Finishing here keeps the selector off the back stack, so leaving sign-in does not come
        // back to it.
        finish();

        // This event records the selected enum's name, such as HONEYWELL_LYRIC_THERMOSTAT, rather
        // than the NetThermostatService type name.
        AnalyticEvent analyticEvent = new AnalyticEvent(getString(R.string.analytics_adding_thermostat));
        analyticEvent.addAttribute(getString(R.string.analytics_thermostat_type), honeywellServiceType.name());
        DradalorAnalytics.tagAnalyticEvent(analyticEvent);
    }
}
