/*
 * Shows the project's areas as an expandable tree so the user can check one area or edit its name.
 * It preselects an area passed by href and returns the choice to the host through provide.
 * Arguments supply the done menu item id, the preselected area href, the device type, the
 * engraving kit name and a device href. The adapter reports picks through onSelectionChange, which
 * updates mSelectedAreaViewModel and invalidates the options menu. onPrepareOptionsMenu then
 * enables the done item only while isAreaNameValid holds. provide checks for duplicate and
 * voice-invalid names, shows an alert and returns null on failure; otherwise it builds an Area
 * under the project's root area.
 */
package com.dradalor.mmw.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.dradalor.mmw.R;
import com.dradalor.mmw.adapter.AreaExpandableListAdapter;
import com.dradalor.mmw.adapter.viewmodel.AreaNodeViewModel;
import com.dradalor.mmw.common.enums.device.DeviceTypeEnum;
import com.dradalor.mmw.common.helper.AreaUIHelper;
import com.dradalor.mmw.common.utils.AreaUtils;
import com.dradalor.mmw.common.utils.DeviceUtils;
import com.dradalor.mmw.datastore.dao.generated.Area;
import com.dradalor.mmw.datastore.dao.generated.Device;
import com.dradalor.mmw.datastore.dao.generated.Project;
import com.dradalor.mmw.helper.Validator;
import com.dradalor.mmw.interfaces.ResultProvider;
import com.dradalor.sharedutils.CommonUtils;

import java.util.List;
import java.util.Set;

public class AreaSelectionFragment extends BaseFragment implements AreaExpandableListAdapter.OnItemChangeListener, ResultProvider<Area> {

    /**
     * These argument keys are read in onViewCreated; the done menu item id comes in under the
     * separate literal key "menu_item_id".
     */
    static final String ARG_AREA_HREF = "area_href";
    static final String ARG_DEVICE_TYPE = "device_type";
    static final String ARG_ENGRAVING_KIT = "engraving_kit";
    static final String ARG_DEVICE_HREF = "device_href";

    private AreaExpandableListAdapter mAreaListAdapter;

    /**
     * Lazily filled set of predefined and custom area names; it is reloaded whenever it is null or
     * empty.
     */
    private Set<String> mAreaNames = null;
    /**
     * Menu item id owned by the host. getInt returns 0 when the argument is absent, so values of 0
     * or less leave the options menu switched off.
     */
    private int mDoneMenuItemId;

    /**
     * Currently checked node, null until a preselection matches or the user picks a row; only one
     * node is kept checked at a time.
     */
    private AreaNodeViewModel mSelectedAreaViewModel = null;
    /**
     * Assigned from the arguments in onViewCreated; onPrepareOptionsMenu only consults it once a
     * selection exists.
     */
    private DeviceTypeEnum deviceType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDoneMenuItemId = getArguments().getInt("menu_item_id");
        if (mDoneMenuItemId > 0) {
            setHasOptionsMenu(true);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.select_area_fragment, container, false);

        return rootView;
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        MenuItem doneMenuItem = menu.findItem(mDoneMenuItemId);
        // With no selection the done item is left exactly as the host's menu defined it.
        if (doneMenuItem != null && mSelectedAreaViewModel != null) {
            doneMenuItem.setEnabled(isAreaNameValid());

            // Light devices use the Next title instead.
            if (DeviceUtils.isLightDevice(deviceType)) {
                doneMenuItem.setTitle(R.string.btn_title_next);
            }
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getBaseActivity().getMyActionBar().setTitle(R.string.header_add_area);
        TextView headerInfoText = view.findViewById(R.id.tv_add_area_header_info);

        ExpandableListView listView = view.findViewById(R.id.lv_areas);
        // Areas are loaded under the project's root area href, and AreaUIHelper turns them into
        // the tree the adapter shows.
        List<Area> areaList = Area.loadAll(Project.load().getRootAreaHref());
        AreaNodeViewModel areaRootModel = AreaUIHelper.getAreaSelectionTree(getActivity().getApplicationContext(), areaList);

        String selectedAreaHref = getArguments().getString(ARG_AREA_HREF);
        if (CommonUtils.isNotNullOrEmpty(selectedAreaHref)) {
            // selectArea also checks the matching node and expands its ancestors, so the
            // preselected area is visible when the list first draws.
            mSelectedAreaViewModel = selectArea(areaRootModel, selectedAreaHref);
        }

        mAreaListAdapter = new AreaExpandableListAdapter(getContext(), areaRootModel);
        mAreaListAdapter.setOnSelectionChangeListener(this);
        listView.setAdapter(mAreaListAdapter);
        // The expand and collapse listeners copy the list view's expansion state into each group
        // model, so the model reflects what the user has opened.
        listView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                AreaNodeViewModel model = mAreaListAdapter.getGroup(groupPosition);
                model.setExpanded(true);
            }
        });

        listView.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
            @Override
            public void onGroupCollapse(int groupPosition) {
                AreaNodeViewModel model = mAreaListAdapter.getGroup(groupPosition);
                model.setExpanded(false);
            }
        });

        Bundle args = getArguments();

        deviceType = (DeviceTypeEnum) args.getSerializable(ARG_DEVICE_TYPE);

        String selectedDeviceKitName = args.getString(ARG_ENGRAVING_KIT);
        Device device = Device.load(args.getString(ARG_DEVICE_HREF));
        // Stays null when no device is stored for the href; the null is passed on to build the
        // instruction text.
        List buttonGroups = null;
        if (device != null) {
            buttonGroups = device.getButtonGroups();
        }
        headerInfoText.setText(getString(R.string.add_area_instruction, DeviceUtils.getSimpleDeviceTypeString(getContext(), deviceType, buttonGroups, selectedDeviceKitName)));

    }

    /**
     * In edit mode only the editable part is checked, otherwise the full name. For example,
     * clearing the editable part while editing disables the done item even though the full name
     * keeps its fixed prefix.
     */
    private boolean isAreaNameValid() {
        if (mSelectedAreaViewModel != null) {
            String areaName = mSelectedAreaViewModel.isInEditMode() ? mSelectedAreaViewModel.getEditablePartOfNameAfterEdit() : mSelectedAreaViewModel.getFullNameWithEdits();
            return !CommonUtils.isNullOrEmpty(areaName);
        }
        return false;
    }

    /**
     * A name only counts as a duplicate if its editable part changed, ignoring case. For example,
     * changing "Kitchen" to "kitchen" returns false without a lookup, while "Kitchen" to "Den"
     * looks up the full edited name in the cached set.
     */
    private boolean isEditedAreaModelDuplicate(AreaNodeViewModel editedAreaModel) {
        if (CommonUtils.isNullOrEmpty(mAreaNames)) {
            mAreaNames = AreaUtils.getPredefinedAndCustomAreaNames(getContext());
        }
        if (!editedAreaModel.getEditablePartOfNameBeforeEdit().equalsIgnoreCase(editedAreaModel.getEditablePartOfNameAfterEdit())) {
            return mAreaNames.contains(editedAreaModel.getFullNameWithEdits());
        }
        return false;
    }

    @Override
    public void onSelectionChange(final AreaNodeViewModel area, boolean isEditMode) {
        // An add-area row with no category opens custom area type selection instead of selecting
        // anything; an add-area row with a category is handled like a normal selection.
        if (area.isAddAreaRow() && area.getAreaCategory() == null) {
            replaceFragment(new CustomAreaTypeSelectionFragment());
        } else {
            handleSelection(area, isEditMode);
        }
    }

    private void handleSelection(AreaNodeViewModel selectedArea, boolean isEditMode) {
        // The checked state moves only when a different node is picked or the same node's edit
        // mode flips. The options menu is invalidated in every case so the done item is
        // re-evaluated.
        if (mSelectedAreaViewModel != selectedArea
                || (selectedArea != null && selectedArea.isInEditMode() != isEditMode) ) {
            if (mSelectedAreaViewModel != null) {
                mSelectedAreaViewModel.setChecked(false);
            }
            selectedArea.setInEditMode(isEditMode);
            selectedArea.setChecked(true);
            mSelectedAreaViewModel = selectedArea;
            mAreaListAdapter.setSelection(mSelectedAreaViewModel);
            mAreaListAdapter.notifyDataSetChanged();

            // Leaving edit mode hides the keyboard; entering it leaves the keyboard for the name
            // field.
            if (!isEditMode) {
                getBaseActivity().hideKeyBoard();
            }
        }

        getActivity().invalidateOptionsMenu();
    }

    /**
     * Depth-first search that returns the first node whose href matches. Each ancestor on the
     * return path is expanded. For example, root to Floor1 to Kitchen: matching Kitchen checks
     * Kitchen, then expands Floor1, then root. Returns null when nothing matches.
     */
    private AreaNodeViewModel selectArea(AreaNodeViewModel rootNode, String selectedAreaHref) {
        if (!CommonUtils.isNullOrEmpty(rootNode.getAreaHref()) && rootNode.getAreaHref().equals(selectedAreaHref)) {
            rootNode.setChecked(true);
            return rootNode;
        }
        if (!CommonUtils.isNullOrEmpty(rootNode.getChildren())) {
            for (AreaNodeViewModel child : rootNode.getChildren()) {
                AreaNodeViewModel selectedAreaNode = selectArea(child, selectedAreaHref);
                if (selectedAreaNode != null) {
                    rootNode.setExpanded(true);
                    return selectedAreaNode;
                }
            }
        }
        return null;
    }

    /**
     * Returns null when nothing is selected or validation fails. The duplicate check runs first,
     * and voice validation only applies to a non-empty full name; an empty full name skips it and
     * still produces an Area.
     */
    @Override
    public Area provide() {
        if (mSelectedAreaViewModel != null) {
            if (isEditedAreaModelDuplicate(mSelectedAreaViewModel)) {
                getBaseActivity().showAlertDialog(getString(R.string.alert_message_similar_name));
            } else if (!CommonUtils.isNullOrEmpty(mSelectedAreaViewModel.getFullNameWithEdits())
                    && !Validator.validateForVoice(mSelectedAreaViewModel.getFullNameWithEdits())) {
                getBaseActivity().showAlertDialog(getString(R.string.alert_message_invalid_home_kit_object));
            } else {
                return mSelectedAreaViewModel.toArea(Project.load().getRootAreaHref());
            }
        }
        return null;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * Any edit to the name re-runs onPrepareOptionsMenu, so the done item follows isAreaNameValid
     * as the user types.
     */
    @Override
    public void afterTextChanged(Editable s) {
        getActivity().invalidateOptionsMenu();
    }

}
