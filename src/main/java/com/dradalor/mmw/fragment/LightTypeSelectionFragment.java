package com.dradalor.mmw.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dradalor.mmw.R;
import com.dradalor.mmw.adapter.LightTypeRecyclerViewAdapter;
import com.dradalor.mmw.common.enums.area.AreaCategoryEnum;
import com.dradalor.mmw.common.enums.device.DeviceTypeEnum;
import com.dradalor.mmw.common.enums.device.LightSubtypeEnum;
import com.dradalor.mmw.common.enums.device.LightTypeEnum;
import com.dradalor.mmw.common.enums.device.ZoneCategoryTypeEnum;
import com.dradalor.mmw.datastore.dao.generated.Area;
import com.dradalor.mmw.helper.DeviceHelper;
import com.dradalor.mmw.interfaces.OnSelectionChangeListener;
import com.dradalor.mmw.interfaces.ResultProvider;
import com.dradalor.mmw.view.CustomSingleCheckOmitSingleChildExpandableGroup;
import com.dradalor.mmw.view.decorators.CustomDividerItemDecoration;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Class responsible for choosing light types and light sub types.
 * Scenarios covered
 * 1- Zone category Type with area category Type
 * 2- Light type and light sub type with two depth single
 */
public class LightTypeSelectionFragment extends BaseFragment implements OnSelectionChangeListener, ResultProvider<ZoneCategoryTypeEnum> {

    /**
     * Zero or less means no done item; the options menu is then not requested.
     */
    private int mDoneMenuItemId;
    private LightTypeRecyclerViewAdapter mAdapter = null;
    /**
     * Unknown stands for "no valid selection": provide returns null and the done item stays
     * disabled.
     */
    private ZoneCategoryTypeEnum mZoneCategoryTypeEnum = null;

    /**
     * Builds the expandable groups from the given light types and sets the adapter on the list
     *
     * @param mRecycleView list showing the light types
     * @param parent       light types with their light sub types
     */
    private void createAndSetAdapter(RecyclerView mRecycleView, Map<LightTypeEnum, Set<LightSubtypeEnum>> parent) {

        List expandableGroupList = new ArrayList<>();
        // The preselection comes from the incoming zone category.
        Pair<LightTypeEnum, LightSubtypeEnum> lightSelection = DeviceHelper.getLightTypeAndSubtype(mZoneCategoryTypeEnum);
        LightTypeEnum currentParent = lightSelection.first;
        LightSubtypeEnum currentSubParent = lightSelection.second;
        LightTypeEnum selectedParent = null;
        LightSubtypeEnum selectedSubParent = null;

        for (LightTypeEnum lightTypeEnum : parent.keySet()) {

            List<LightSubtypeEnum> subParent;
            // A light type mapped to null is shown with no subtypes.
            if (parent.get(lightTypeEnum) == null) {
                subParent = new ArrayList<>(0);
            } else {
                subParent = new ArrayList<>(parent.get(lightTypeEnum));
            }

            // The parent is selected whenever the type matches. The subtype is kept only if it is
            // in that type's set.
            if (lightTypeEnum == currentParent) {
                if (subParent.contains(currentSubParent)) {
                    selectedSubParent = currentSubParent;
                }
                selectedParent = lightTypeEnum;
            }

            // The group title is the enum constant name.
            expandableGroupList.add(new CustomSingleCheckOmitSingleChildExpandableGroup(lightTypeEnum.name(), subParent));
        }

        mAdapter = new LightTypeRecyclerViewAdapter(expandableGroupList);
        mAdapter.setSelection(selectedParent, selectedSubParent);

        if (selectedSubParent != null) {
            // Groups were added in keySet order, so the index in keySet is the group position.
            // Example: the third key expands group 2. The group is expanded only when a subtype
            // matched.
            mAdapter.toggleGroup(Arrays.asList(parent.keySet().toArray()).indexOf(selectedParent));
        }

        mRecycleView.setAdapter(mAdapter);
        mAdapter.setOnSelectionChangeListener(this);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onListChange(List<?> list) {

    }

    /**
     * {@inheritDoc}
     * <p>
     * Load the Intent parameters for
     * done menu item id
     * zone category type
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Bundle parameters = getArguments();
        //Get Done Menu Item Id
        mDoneMenuItemId = parameters.getInt("menu_item_id");

        // A missing "menu_item_id" reads as 0, so no menu is shown.
        if (mDoneMenuItemId > 0) {
            //Set fragment menu visibility to View.VISIBLE
            setHasOptionsMenu(true);
        }

        mZoneCategoryTypeEnum = (ZoneCategoryTypeEnum) parameters.getSerializable("zone_category_type");
        // A missing category falls back to Unknown, which keeps done disabled until a valid choice
        // is made.
        if (mZoneCategoryTypeEnum == null) {
            mZoneCategoryTypeEnum = ZoneCategoryTypeEnum.Unknown;
        }
    }

    /**
     * get current selection zone category type
     *
     * @return null if no valid selection
     */
    @Nullable
    @Override
    public ZoneCategoryTypeEnum provide() {
        return mZoneCategoryTypeEnum != ZoneCategoryTypeEnum.Unknown ? mZoneCategoryTypeEnum : null;
    }

    /**
     * only homogenous selection is enabled
     *
     * @param noError represent true if no error from expandable list adapter
     */
    @Override
    public void onSelectionChange(boolean noError) {
        final Pair<LightTypeEnum, LightSubtypeEnum> lightSelection = mAdapter.getLightTypeSelection();

        // On error the category becomes Unknown, so done stays disabled until the selection is
        // homogeneous again.
        if (noError) {
            //There is no error means selection is homogenous
            mZoneCategoryTypeEnum = DeviceHelper.getZoneCategoryType(lightSelection.first, lightSelection.second);
        } else {
            mZoneCategoryTypeEnum = ZoneCategoryTypeEnum.Unknown;
        }
        //Invalidate menu so that menu item done will be enabled/disabled
        getActivity().invalidateOptionsMenu();
    }

    /**
     * Prepare menu so that menu item done will be enabled/disabled
     *
     * @param menu menu to be prepared
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        MenuItem menuItem = menu.findItem(mDoneMenuItemId);
        if (menuItem != null) {
            // Enabled only for a category other than Unknown.
            menuItem.setEnabled(mZoneCategoryTypeEnum != ZoneCategoryTypeEnum.Unknown);
        }
    }

    /**
     * {@inheritDoc}
     * <p>
     * Represents gui elements
     * {@link RecyclerView}
     * {@link LinearLayoutManager}
     * {@link CustomDividerItemDecoration}
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.light_type_selection_fragment, container, false);

        /* Read The Area Intent extras */
        final Bundle parameters = getArguments();
        DeviceTypeEnum deviceType = (DeviceTypeEnum) parameters.getSerializable("device_type");
        if (deviceType == null) {
            deviceType = DeviceTypeEnum.Unknown;
        }

        final String areaHREF = parameters.getString("area_href");

        // If the area cannot be loaded, the user sees an alert and the activity finishes on
        // dismiss. The view is returned without an adapter, so mAdapter stays null.
        Area sendTempStatusAreaName = Area.load(areaHREF);
        if (sendTempStatusAreaName == null) {
            getBaseActivity().showAlertDialog(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    getActivity().finish();
                }
            }, getString(R.string.timeout_default_message));

            return view;

        }

        final AreaCategoryEnum areaCategoryEnum = AreaCategoryEnum.safeValueOf(sendTempStatusAreaName.getAreaCategoryType());

        final TextView tvChooseLightTitle = view.findViewById(R.id.tv_choose_light_type);

        /* Reference RecyclerView From Layout */
        RecyclerView recycleView = view.findViewById(R.id.light_type_recycler_view);

        /* ListView Layout Declaration e.g(LinearLayoutManager, GridLayoutManager)*/
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recycleView.setLayoutManager(layoutManager);

        recycleView.addItemDecoration(new CustomDividerItemDecoration(getActivity(), layoutManager.getOrientation()));


        // The light types offered depend on both the area category and the device type; Unknown is
        // passed when either is missing.
        Map<LightTypeEnum, Set<LightSubtypeEnum>> lightTypeEnumSetMap = DeviceHelper.getLightType(areaCategoryEnum, deviceType);

        /* Adapter For Initializing Elements to be displayed */
        createAndSetAdapter(recycleView, lightTypeEnumSetMap);

        tvChooseLightTitle.setText(getString(R.string.choose_light_type_instruction, getString(deviceType.getValue())));

        return view;
    }
}
