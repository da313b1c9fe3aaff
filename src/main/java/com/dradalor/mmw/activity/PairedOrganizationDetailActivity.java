/*
 * Shows the details of one paired integration and lets the user remove it. onCreate takes the
 * integration out of ApplicationCache and fills the header and the remove button. It also builds a
 * sectioned list through convertIntegrationToViewModel and getData. Removing asks for confirmation
 * and then calls the integration's revoker with this activity as its IRevocationStatusListener.
 * The revoker reports back through waitingForConfirmation and onRevocationComplete, and success
 * closes the screen with RESULT_OK.
 */
package com.dradalor.mmw.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dradalor.logginglib.LutLog;
import com.dradalor.mmw.R;
import com.dradalor.mmw.common.enums.PairedOrganizationEnum;
import com.dradalor.mmw.datastore.dao.generated.DaoSession;
import com.dradalor.mmw.datastore.dao.generated.SystemMetadataEntity;
import com.dradalor.mmw.datastore.dao.helper.DaoHelperHolder;
import com.dradalor.mmw.datastore.sharedpref.ApplicationCache;
import com.dradalor.sharedutils.CommonUtils;
import com.dradalor.sharedutils.exceptions.NoWifiException;
import com.dradalor.sharedutils.integrations.enums.IntegrationAccessScopeEnum;
import com.dradalor.sharedutils.integrations.enums.IntegrationTypeEnum;
import com.dradalor.sharedutils.integrations.interfaces.IIntegration;
import com.dradalor.sharedutils.integrations.interfaces.IRevocationStatusListener;
import com.dradalor.uicomponents.adaptors.PairingDetailRecyclerAdapter;
import com.dradalor.uicomponents.viewmodels.IntegrationPairingEventViewModel;
import com.dradalor.uicomponents.viewmodels.IntegrationViewModel;
import com.dradalor.uicomponents.viewmodels.SectionViewModel;
import com.dradalor.uicomponents.viewmodels.helpers.IntegrationHelper;

import java.text.DateFormat;
import java.util.Collections;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

public class PairedOrganizationDetailActivity extends BaseConnectedActivity implements IRevocationStatusListener {

    private static final String LOGGER_TAG = PairedOrganizationDetailActivity.class.getName();
    /**
     * The integration being shown. It is set in onCreate and used by the revocation callbacks to
     * retry, cancel or choose an error message.
     */
    private IIntegration mIntegration;
    private String mOrganizationName = null;

    /**
     * Create type model and subtitle for each pairing
     *
     * @param integration local or remote integration
     * @return local or remote integration for view
     */
    private IntegrationViewModel convertIntegrationToViewModel(IIntegration integration, String projectName) {

        // The type label follows the integration type. The scope label is the project name
        // upper-cased in the default locale for a single home, or the fixed all-homes label for
        // multiple homes.
        Map<IntegrationTypeEnum, String> typeLabelMap = new EnumMap<>(IntegrationTypeEnum.class);
        typeLabelMap.put(IntegrationTypeEnum.LOCAL, getString(R.string.lbl_pairing_type_local));
        typeLabelMap.put(IntegrationTypeEnum.REMOTE, getString(R.string.lbl_pairing_type_remote));

        Map<IntegrationAccessScopeEnum, String> scopeLabelMap = new EnumMap<>(IntegrationAccessScopeEnum.class);
        scopeLabelMap.put(IntegrationAccessScopeEnum.SINGLE_HOME, projectName.toUpperCase(Locale.getDefault()));
        scopeLabelMap.put(IntegrationAccessScopeEnum.MULTI_HOME, getString(R.string.lbl_all_homes));

        // Pairing timestamps are formatted as long dates and inserted into the connection setup
        // label.
        return IntegrationHelper.getViewModelForIntegration(integration, typeLabelMap, scopeLabelMap, date -> {
            return getResources().getString(R.string.lbl_connection_setup_timestamp,
                    DateFormat.getDateInstance(DateFormat.LONG).
                            format(date));
        });
    }

    private Map<SectionViewModel<String>, List<IntegrationPairingEventViewModel>> getData(IntegrationViewModel
                                                                                                  integrationViewModel) {
        // A LinkedHashMap keeps the type and history section ahead of the description section when
        // the adapter renders them.
        Map<SectionViewModel<String>, List<IntegrationPairingEventViewModel>> sectionViewModelListMap = new LinkedHashMap<>();
        //Type and history section
        SectionViewModel<String> typeTitle = new SectionViewModel<>();
        typeTitle.setTitle(getString(R.string.lbl_type));
        typeTitle.setData(integrationViewModel.getType());
        sectionViewModelListMap.put(typeTitle, integrationViewModel.getPairings());
        //Description section
        if (!CommonUtils.isNullOrEmpty(integrationViewModel.getDescription())) {
            // The description section carries no items and is added only when the description is
            // not null or empty.
            SectionViewModel<String> descriptionTitle = new SectionViewModel<>();
            descriptionTitle.setTitle(getString(R.string.lbl_pairing_description));
            descriptionTitle.setData(integrationViewModel.getDescription());
            sectionViewModelListMap.put(descriptionTitle, Collections.emptyList());
        }
        return sectionViewModelListMap;
    }

    @Override
    protected void onCreate(Bundle savedInstanceBundle) {
        super.onCreate(savedInstanceBundle);
        setContentView(R.layout.paired_organization_detail_activity);

        NestedScrollView scrollView = findViewById(R.id.scroll_view);
        ImageView organizationImage = findViewById(R.id.img_organization_icon);
        RecyclerView pairingRecyclerView = findViewById(R.id.pairing_recycler_view);
        Button removeButton = findViewById(R.id.btn_remove_pairing);
        TextView emptyView = findViewById(R.id.tv_non_removable_connection_instruction);

        // The integration is removed from the cache as it is read, so this screen consumes it. If
        // none is found, an alert is shown whose button closes the screen.
        mIntegration = (IIntegration) ApplicationCache.getInstance().remove("selected_integration");
        if (mIntegration == null) {
            showAlertDialog((dialog, whichButton) -> finish(),
                    getString(R.string.alert_message_completely_unable_to_fetch_pairing));
            return;
        }
        mOrganizationName = mIntegration.getName();
        mActionBar.setTitle(mOrganizationName);
        // An icon is shown only for organization names that PairedOrganizationEnum recognises.
        PairedOrganizationEnum organizationEnum = PairedOrganizationEnum.safeValueOf(mOrganizationName);
        if (organizationEnum != PairedOrganizationEnum.Unknown) {
            organizationImage.setVisibility(View.VISIBLE);
            organizationImage.setImageResource(organizationEnum.getValue());
        }

        DaoSession session = DaoHelperHolder.getInstance().getSession();
        // Throws NullPointerException when there is no database session, since the system name is
        // needed for the labels below.
        Objects.requireNonNull(session);
        SystemMetadataEntity systemMetadata = SystemMetadataEntity.load(session);
        String alertTitle = getString(R.string.btn_title_remove_connection, mOrganizationName,
                systemMetadata.getName());

        final String alertMessage;
        // Single-home integrations get the my-home removal message, which names the organization
        // twice. All other scopes get the all-homes message.
        if (mIntegration.getAccessScope() == IntegrationAccessScopeEnum.SINGLE_HOME) {
            alertMessage = getString(R.string.alert_message_remove_connection_my_home,
                    mOrganizationName, mOrganizationName);
        } else {
            alertMessage = getString(R.string.alert_message_remove_connection_all_homes, mOrganizationName);
        }

        final String progressMessage = getString(R.string.progress_message_text_removing_connection);
        final String positiveButtonText = getString(R.string.btn_title_remove);
        removeButton.setText(alertTitle);
        // The button opens a confirmation dialog. Confirming shows progress and starts revocation,
        // and the outcome arrives in onRevocationComplete.
        removeButton.setOnClickListener(view -> {
            showAlertDialog(positiveButtonText, (dialog, whichButton) -> {
                        showProgressDialog(progressMessage);
                        mIntegration.getRevoker().revoke(PairedOrganizationDetailActivity.this);
                    }, getString(R.string.btn_title_cancel),
                    null, null, alertMessage);
        });

        // Non-revocable integrations hide the remove button and show an instruction text in its
        // place.
        if (!mIntegration.isRevocable()) {
            removeButton.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            emptyView.setText(getString(R.string.lbl_non_removable_connection_instruction,
                    mOrganizationName));
        }

        pairingRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        pairingRecyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        PairingDetailRecyclerAdapter pairingDetailRecyclerAdapter = new
                PairingDetailRecyclerAdapter(getData(convertIntegrationToViewModel(mIntegration,
                systemMetadata.getName())));
        pairingRecyclerView.setAdapter(pairingDetailRecyclerAdapter);
        // Nested scrolling is off so the list scrolls with the enclosing NestedScrollView, which
        // is then moved back to the top.
        pairingRecyclerView.setNestedScrollingEnabled(false);
        scrollView.smoothScrollTo(0, 0);
    }

    @Override
    public void waitingForConfirmation(@NonNull IntegrationTypeEnum ite, @Nullable DialogInterface
            .OnClickListener onClickListener) {
        // Only local integrations are handled here. Their progress dialog's cancel action stops
        // the pending revocation through the revoker, while other types are only logged.
        switch (ite) {
            case LOCAL:
                showProgressDialog(getString(R.string.info_keypad_bridge_install_step_three),
                        dialogInterface -> mIntegration.getRevoker().cancel());
                break;
            default:
                LutLog.e(LOGGER_TAG, "Not Supported IntegrationType " + ite);
                break;
        }
    }

    @Override
    public void onRevocationComplete(@Nullable Exception error) {
        // Errors are split by integration type. A local revocation failing with NoWifiException
        // offers a retry that shows progress and revokes again. Other local errors and all remote
        // errors show a failure alert naming the organization.
        if (error != null) {
            if (mIntegration.getType() == IntegrationTypeEnum.LOCAL) {
                if (error instanceof NoWifiException) {
                    showAlertDialog(getString(R.string.btn_title_retry), (dialog, which) -> {
                                showProgressDialog(getString(R.string.progress_message_text_removing_connection));
                                mIntegration.getRevoker().revoke(PairedOrganizationDetailActivity.this);
                            }, null, mOnDialogCancelListener,
                            getString(R.string.alert_title_error),
                            getString(R.string.alert_message_wifi_disabled));
                } else {
                    showAlertDialog(getString(R.string.alert_message_unable_to_remove_local_organization,
                            mOrganizationName));
                }
            } else {
                showAlertDialog(getString(R.string.alert_message_unable_to_remove_remote_organization,
                        mOrganizationName));
            }
        } else {
            // On success the progress dialog is hidden and RESULT_OK is returned to the caller
            // before closing.
            hideProgressDialog();
            setResult(RESULT_OK);
            finish();
        }
    }
}
