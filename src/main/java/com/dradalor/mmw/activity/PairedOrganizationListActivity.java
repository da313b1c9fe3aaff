/*
 * Shows every pairing (integration) of the default system, read from a locally stored server and
 * from the remote service, in one list grouped by scope. The two reads run in parallel. Each
 * result gets a revoker attached, and one merge step flattens the integrations, sorts them and
 * builds view models grouped by scope, while keeping any returned Exception objects aside. The
 * completion callback runs on the UI thread. It loads the grouped map into the shared adapter and
 * shows the error tip if any Exception came back. Tapping a row puts its integration in the
 * application cache and opens the detail screen; a RESULT_OK return refetches everything.
 */
package com.dradalor.mmw.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dradalor.cloudthings.helpers.RemoteIntegrationAdapter;
import com.dradalor.mmw.R;
import com.dradalor.mmw.appmanager.SessionManager;
import com.dradalor.mmw.appmanager.authstore.ResultContainer;
import com.dradalor.mmw.business.callables.PairingReadCallable;
import com.dradalor.mmw.business.callables.RemotePairingReadCallable;
import com.dradalor.mmw.communication.DradalorDeviceTrustProvider;
import com.dradalor.mmw.communication.integration.LocalIntegrationRevoker;
import com.dradalor.mmw.communication.integration.RemoteIntegrationRevoker;
import com.dradalor.mmw.datastore.dao.generated.Server;
import com.dradalor.mmw.datastore.dao.generated.SystemMetadataEntity;
import com.dradalor.mmw.datastore.dao.helper.DaoHelperHolder;
import com.dradalor.mmw.datastore.sharedpref.ApplicationCache;
import com.dradalor.mmw.helper.AppHelper;
import com.dradalor.mmw.helper.LocalIntegrationAdapter;
import com.dradalor.sharedutils.CommonUtils;
import com.dradalor.sharedutils.integrations.enums.IntegrationAccessScopeEnum;
import com.dradalor.sharedutils.integrations.enums.IntegrationTypeEnum;
import com.dradalor.sharedutils.integrations.interfaces.IIntegration;
import com.dradalor.sharedutils.integrations.interfaces.IPairingEventStringer;
import com.dradalor.taskframework.TaskComposer;
import com.dradalor.taskframework.utils.TimedCallables;
import com.dradalor.uicomponents.adaptors.IntegrationsRecyclerAdapter;
import com.dradalor.uicomponents.listeners.OnSectionedListItemClickListener;
import com.dradalor.uicomponents.viewmodels.IntegrationViewModel;
import com.dradalor.uicomponents.viewmodels.helpers.IntegrationHelper;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Use this activity to list all integrations
 */
public class PairedOrganizationListActivity extends BaseConnectedActivity {
    /**
     * Request code for the detail screen. onActivityResult refetches only when both this code and
     * RESULT_OK match.
     */
    private static final int REQUEST_CODE = 1;
    /**
     * Created empty in onCreate and filled only by the completion callback of fetchPairingData, so
     * onCreate must set it before the first fetch.
     */
    private IntegrationsRecyclerAdapter mAdapter = null;

    /**
     * Builds and runs the whole read chain: an optional local read and an optional remote read in
     * parallel, then a merge step, then a UI-thread callback. The error tip is hidden first so a
     * tip from an earlier run does not remain while this one loads.
     */
    private void fetchPairingData() {
        TextView errorTextView = findViewById(R.id.tv_error_tip);
        errorTextView.setVisibility(View.GONE);
        // Root composer: it holds only the parallel step and the merge step, and the per-source
        // composers are added to it through the list below.
        final TaskComposer taskComposer = new TaskComposer();

        showProgressDialog(getString(R.string.progress_message_fetching_pairing_info));

        final String systemId = AppHelper.getDefaultSystem().getId();

        final List<TaskComposer> listOfTaskComposer = new ArrayList<>();
        // The no-argument Handler binds to the Looper of the calling thread (the main thread from
        // onCreate or onActivityResult) and is handed to each local revoker.
        final Handler handler = new Handler();
        Server server = Server.loadLeap();

        // The local read is added only when a server with a pairing is stored. Otherwise the
        // parallel step runs the remote read alone, or nothing at all.
        if ((server != null) && (server.getPairing() != null)) {
            // fetch pairing details from local system
            final TaskComposer localListPairingsComposer =
                    new TaskComposer(
                            new PairingReadCallable(
                                    getApplicationContext(),
                                    server.getPairing()));

            localListPairingsComposer.followWith(false, results -> {
                // One trust provider instance is shared by every local revoker created in this
                // step.
                DradalorDeviceTrustProvider dradalorDeviceTrustProvider = new DradalorDeviceTrustProvider(getApplicationContext());

                // Only LocalIntegrationAdapter results get a revoker; any other result, such as an
                // Exception, passes through untouched.
                for (Object result : results) {
                    if (result instanceof LocalIntegrationAdapter) {
                        LocalIntegrationAdapter localIntegrationAdapter = (LocalIntegrationAdapter) result;
                        localIntegrationAdapter.setRevoker(new LocalIntegrationRevoker(getApplicationContext(), localIntegrationAdapter, dradalorDeviceTrustProvider, handler));
                    }
                }
                // The whole result list is handed on as a single result, which is why the merge
                // step also accepts a List and looks inside it.
                return Collections.singletonList(TimedCallables.forResult(results));
            });

            listOfTaskComposer.add(localListPairingsComposer);
        }

        // blockingGet waits on the calling thread until the session's access token is emitted, and
        // get() then unwraps it.
        final String token =
                SessionManager.getInstance().getSession().getAuthStore().getAccessToken().blockingGet().get();
        String[] remoteData = new String[]{token};
        // If the check fails, the remote read is skipped and the tip says remote pairings cannot
        // be read; the local read, if added, still runs.
        if (!CommonUtils.isNullOrEmpty(remoteData)) {
            // fetch pairing details from remote system
            TaskComposer remoteListPairingsComposer =
                    new TaskComposer(new RemotePairingReadCallable(systemId, token));

            remoteListPairingsComposer.followWith(false, results -> {
                for (Object result : results) {
                    if (result instanceof RemoteIntegrationAdapter) {
                        RemoteIntegrationAdapter remoteIntegrationAdapter = (RemoteIntegrationAdapter) result;
                        remoteIntegrationAdapter.setRevoker(new RemoteIntegrationRevoker(getApplicationContext(), remoteIntegrationAdapter));
                    }
                }
                return Collections.singletonList(TimedCallables.forResult(results));
            });
            listOfTaskComposer.add(remoteListPairingsComposer);
        } else {
            errorTextView.setVisibility(View.VISIBLE);
            errorTextView.setText(R.string.err_read_not_possible_remote_pairing);
        }

        // Runs the collected composers in parallel, then merges their combined results in one
        // step.
        taskComposer.followInParallel(false, null, null, listOfTaskComposer)
                .followWith(
                        false,
                        results -> {
                            // find the objects of IIntegration and add them into one list. Show the errors separately
                            List<Object> taskDataResult = new ArrayList<>();
                            List<IIntegration> listOfIntegration = new ArrayList<>();
                            for (Object result : results) {
                                // Exceptions are kept apart from integrations so the screen can
                                // still list the pairings from one source when the other source
                                // failed.
                                if (result instanceof Exception) {
                                    taskDataResult.add(result);
                                } else if (result instanceof List) {
                                    List<?> list = (List<?>) result;

                                    for (Object item : list) {
                                        if (item instanceof IIntegration) {
                                            listOfIntegration.add((IIntegration) item);
                                        }
                                    }
                                } else if (result instanceof IIntegration) {
                                    listOfIntegration.add((IIntegration) result);
                                }
                            }

                            // Show the data
                            EnumMap<IntegrationTypeEnum, String> pairingNamesForTypes = new EnumMap<>(IntegrationTypeEnum.class);
                            pairingNamesForTypes.put(IntegrationTypeEnum.LOCAL, getApplicationContext().getString(R.string.lbl_pairing_type_local));
                            pairingNamesForTypes.put(IntegrationTypeEnum.REMOTE, getApplicationContext().getString(R.string.lbl_pairing_type_remote));

                            SystemMetadataEntity systemMetadataEntity = SystemMetadataEntity.load(DaoHelperHolder.getInstance().getSession());
                            EnumMap<IntegrationAccessScopeEnum, String> scopeNamesForTypes =
                                    new EnumMap<>(IntegrationAccessScopeEnum.class);
                            // Single-home pairings are headed by the home name and multi-home
                            // pairings by the "all homes" label, both upper-cased with the default
                            // locale.
                            scopeNamesForTypes.put(IntegrationAccessScopeEnum.SINGLE_HOME, systemMetadataEntity.getName().toUpperCase(Locale.getDefault()));
                            scopeNamesForTypes.put(IntegrationAccessScopeEnum.MULTI_HOME, getApplicationContext().getString(R.string.lbl_all_homes).toUpperCase(Locale.getDefault()));

                            // Formats a pairing date in the default locale's long date style and
                            // puts it into the setup-timestamp label.
                            IPairingEventStringer stringer = date -> getApplicationContext().
                                    getString(R.string.lbl_connection_setup_timestamp, DateFormat.getDateInstance(DateFormat.LONG).format(date));

                            // Sorts by the integrations' natural ordering before grouping, so rows
                            // keep that order within each scope group.
                            Collections.sort(listOfIntegration);
                            Map<String, List<IntegrationViewModel>> viewModelListMap =
                                    IntegrationHelper.getViewModelsForIntegrationsGroupedByScope(listOfIntegration, pairingNamesForTypes, scopeNamesForTypes, stringer);
                            // The grouped map goes after any exceptions. The callback tells them
                            // apart by type, not by position.
                            taskDataResult.add(viewModelListMap);

                            return Collections.singletonList(TimedCallables.forResult(taskDataResult));
                        })
                .execute(
                        (data, anyError) -> {
                            // Hiding the tip here means it is shown after this run only if some
                            // result element is an Exception.
                            hideProgressDialog();
                            errorTextView.setVisibility(View.GONE);
                            if (!anyError) {
                                for (Object object : data) {
                                    if (object instanceof Exception) {
                                        errorTextView.setVisibility(View.VISIBLE);
                                    } else if (object instanceof Map) {
                                        // Unchecked cast: the merge step puts exactly one Map in
                                        // the list, the scope-grouped view models.
                                        Map<String, List<IntegrationViewModel>> grouped = (Map<String, List<IntegrationViewModel>>) object;
                                        mAdapter.setData(grouped);
                                        mAdapter.notifyDataSetChanged();
                                    }
                                }
                            } else {
                                // Execute an error flow
                                showErrorAndFinish();
                            }
                        },
                        TaskComposer.UI_THREAD_EXECUTOR);
    }

    /**
     * The alert's button callback finishes the activity.
     */
    private void showErrorAndFinish() {
        showAlertDialog(
                (dialog, which) -> finish(),
                getString(R.string.alert_message_completely_unable_to_fetch_pairing));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE) {
            fetchPairingData();
        }

        // Called in every case, including results this screen ignores.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.paired_organizations_activity);
        mActionBar.setTitle(getString(R.string.lbl_connections));

        View emptyView = findViewById(R.id.empty_view);

        RecyclerView recyclerView = findViewById(R.id.rv_paired_organizations);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        // Starts with no data; the empty view is shown until the fetch delivers a map.
        mAdapter = new IntegrationsRecyclerAdapter(null); // we will put the data after fetching
        mAdapter.setEmptyView(emptyView);
        mAdapter.setOnSectionedListItemClickListener(new OnSectionedListItemClickListener() {
            // Section header taps do nothing.
            @Override
            public void onSectionItemClickListener(View view, int sectionPosition) {
            }

            // put the selected data into application cache
            @Override
            public void onChildItemClickListener(View view, int sectionPosition, int childPosition) {
                Intent intent = new Intent(PairedOrganizationListActivity.this, PairedOrganizationDetailActivity.class);
                // Expects each child row view to carry its IntegrationViewModel as its tag. The
                // integration is passed through the cache under "selected_integration", not in the
                // Intent.
                ApplicationCache.getInstance().put("selected_integration", ((IntegrationViewModel) view.getTag()).getIntegration());
                startActivityForResult(intent, REQUEST_CODE);
            }
        });
        recyclerView.setAdapter(mAdapter);

        // First fetch, done after the adapter is attached because the completion callback writes
        // into mAdapter.
        fetchPairingData();
    }
}
