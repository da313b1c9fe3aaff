/*
 * Collects a category for every button group of a Pico and saves it. The device comes from the
 * "device_href" extra, and its button groups are sorted. Each one becomes an expandable list group
 * offering the same category choices. Whenever the adapter reports a change, the options menu is
 * rebuilt, so Next is enabled only once every group has a choice. On Next, the chosen categories
 * are written onto the button groups by index and sent in one update task. When that finishes, the
 * device selection opens for the first sorted button group. Index i always means the same button
 * group in the list, the adapter and the saved types.
 */
package com.dradalor.mmw.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ExpandableListView;

import com.dradalor.mmw.R;
import com.dradalor.mmw.adapter.PicoTypeMultiListAdapter;
import com.dradalor.mmw.common.enums.ButtonGroupCategoryEnum;
import com.dradalor.mmw.datastore.dao.generated.ButtonGroup;
import com.dradalor.mmw.datastore.dao.generated.Device;
import com.dradalor.mmw.datastore.dao.generated.SonosService;
import com.dradalor.mmw.helper.programminghelper.ButtonGroupProgrammingHelper;
import com.dradalor.taskframework.TaskComposer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Asks what each button group of a newly added Pico controls (lights, shades, fans, or audio when
 * the system has Sonos). The categories are saved to the system, then the device selection for
 * the Pico's first button group follows.
 */
public class SelectPicoTypeActivity extends BaseConnectedActivity {

    private Device mDevice;
    /**
     * Kept in sorted order for the whole screen: the same list names the list groups, receives the
     * chosen categories by index, and is sent in the update task.
     */
    private List<ButtonGroup> mButtonGroups;
    private PicoTypeMultiListAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActionBar.setTitle(R.string.header_select_pico_type);

        mDevice = Device.load(getIntent().getStringExtra("device_href"));
        mButtonGroups = mDevice.getButtonGroups();
        // The sort runs before the list groups are built, so "button group 1" in the list is the
        // group at index 0 here and later gets types[0].
        Collections.sort(mButtonGroups);

        // Wrapped in a new ArrayList because the list from Arrays.asList has a fixed size, and the
        // add of Audio below would throw UnsupportedOperationException.
        List<ButtonGroupCategoryEnum> choices = new ArrayList<>(Arrays.asList(
                ButtonGroupCategoryEnum.Lights, ButtonGroupCategoryEnum.Shades, ButtonGroupCategoryEnum.Fans));
        if (SonosService.hasSonos()) {
            choices.add(ButtonGroupCategoryEnum.Audio);
        }
        List<Pair<String, List<ButtonGroupCategoryEnum>>> groups = new ArrayList<>(mButtonGroups.size());
        for (int i = 0; i < mButtonGroups.size(); i++) {
            // A Pico with a single button group shows the screen's header as its one title. With
            // two groups the titles are the numbered label with "1" and "2".
            String title = mButtonGroups.size() == 1 ? getString(R.string.header_select_pico_type)
                    : getString(R.string.button_group_list_title, String.valueOf(i + 1));
            groups.add(new Pair<>(title, choices));
        }

        ExpandableListView listView = new ExpandableListView(this);
        // Hides the default expand arrow of each list group.
        listView.setGroupIndicator(null);
        mAdapter = new PicoTypeMultiListAdapter(this, groups);
        listView.setAdapter(mAdapter);
        // A choice in any group may complete the selection.
        mAdapter.registerDataSetObserver(new android.database.DataSetObserver() {
            @Override
            public void onChanged() {
                // Makes the system call onCreateOptionsMenu again, which recomputes whether Next
                // is enabled.
                invalidateOptionsMenu();
            }
        });
        setContentView(listView);
    }

    /**
     * A null entry counts as a group with no choice yet. An empty array passes, because no entry
     * is null.
     */
    private boolean isEveryGroupChosen() {
        for (ButtonGroupCategoryEnum type : mAdapter.getSelectedButtonGroupTypes()) {
            if (type == null) {
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.next_menu, menu);
        MenuItem nextItem = menu.findItem(R.id.menu_next);
        nextItem.setEnabled(isEveryGroupChosen());
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected boolean onNextMenuItemClicked() {
        // Checked again here so the loop below never calls name() on a null type.
        if (!isEveryGroupChosen()) {
            return false;
        }
        ButtonGroupCategoryEnum[] types = mAdapter.getSelectedButtonGroupTypes();
        for (int i = 0; i < mButtonGroups.size(); i++) {
            // The category is stored as the enum constant's name, such as "Lights".
            mButtonGroups.get(i).setButtonGroupCategory(types[i].name());
        }
        showProgressDialog(getString(R.string.progress_saving_changes));
        // The callback runs on the UI thread executor, so the dialogs and startActivity below run
        // on the main thread.
        ButtonGroupProgrammingHelper.getUpdateButtonGroupsTask(getApplicationContext(), mButtonGroups)
                .execute((results, timedOut) -> {
                    hideProgressDialog();
                    // On a timeout the screen stays as it is; otherwise the results are not
                    // inspected before moving on.
                    if (timedOut) {
                        showAlertDialog(getString(R.string.err_request_timeout));
                        return;
                    }
                    Intent intent = new Intent(this, SelectDeviceForPicoActivity.class);
                    intent.putExtra("device_href", mDevice.getHref());
                    // The first button group of the sorted list, the same one titled "1" in the
                    // list.
                    intent.putExtra("button_group_href", mButtonGroups.get(0).getHref());
                    startActivity(intent);
                }, TaskComposer.UI_THREAD_EXECUTOR);
        return true;
    }
}
