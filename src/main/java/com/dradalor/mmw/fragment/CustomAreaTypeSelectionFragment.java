/*
 * Collects a new custom area. A radio group chooses indoors or outdoors, an indoor choice reveals
 * a list of indoor custom categories, and a text field supplies the room name. Radio, list and
 * text changes update mSelectedModel and mRoomName and invalidate the options menu, whose first
 * item is enabled only when both are present. provide turns that state into an Area after
 * rejecting duplicate names and names that fail voice validation; in those cases it shows an alert
 * and returns null. mAdapter is created in onViewCreated, so getSelection, onCheckedChanged and
 * onItemClick depend on the view having been created.
 */
package com.dradalor.mmw.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dradalor.mmw.R;
import com.dradalor.mmw.adapter.CustomAreaTypeRecyclerAdapter;
import com.dradalor.mmw.adapter.viewmodel.AreaNodeViewModel;
import com.dradalor.mmw.common.enums.area.AreaCategoryEnum;
import com.dradalor.mmw.common.utils.AreaUtils;
import com.dradalor.mmw.datastore.dao.generated.Area;
import com.dradalor.mmw.datastore.dao.generated.Project;
import com.dradalor.mmw.helper.Validator;
import com.dradalor.mmw.interfaces.ResultProvider;
import com.dradalor.mmw.view.decorators.CustomDividerItemDecoration;
import com.dradalor.sharedutils.CommonUtils;
import com.dradalor.uicomponents.utils.ViewUtils;

import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

/**
 * This fragment is used to select custom area type i.e indoor or outdoor and gather custom room name also.
 */
@SuppressWarnings("ConstantConditions")
public class CustomAreaTypeSelectionFragment extends BaseFragment implements RadioGroup.OnCheckedChangeListener,
        AdapterView.OnItemClickListener, TextWatcher, ResultProvider<Area> {

    /**
     * Holds the indoor category list; shown for indoors and hidden for any other radio choice.
     */
    private View mRecyclerContainer = null;
    private CustomAreaTypeRecyclerAdapter mAdapter = null;
    /**
     * Null until a radio choice or list click; provide and onPrepareOptionsMenu treat null as an
     * unfinished selection.
     */
    private AreaNodeViewModel mSelectedModel = null;
    /**
     * Trimmed field text; null or empty keeps the first menu item disabled.
     */
    private String mRoomName = null;
    /**
     * Lazily filled set of existing area names, used for the duplicate check.
     */
    private Set<String> mAreaNames = null;

    @Override
    public Area provide() {
        // With nothing selected, this returns null without an alert.
        if (mSelectedModel != null) {
            // The duplicate check runs before voice validation, so a name that fails both gets
            // only the similar-name alert.
            if (isSelectedAreaNameDuplicate(mRoomName)) {
                getBaseActivity().showAlertDialog(getString(R.string.alert_message_similar_name));
                return null;
            }
            if (!Validator.validateForVoice(mRoomName)) {
                getBaseActivity().showAlertDialog(getString(R.string.alert_message_invalid_home_kit_object));
                return null;
            }

            // The edited name goes onto a new AreaNodeViewModel built from the selection, not onto
            // mSelectedModel itself.
            AreaNodeViewModel areaNodeViewModel= new AreaNodeViewModel(mSelectedModel);
            areaNodeViewModel.setEditablePartOfNameAfterEdit(mRoomName);
            // Converted using the href of the loaded project's root area.
            return areaNodeViewModel.toArea(Project.load().getRootAreaHref());
        }

        return null;
    }

    /**
     * This method is used to provide the selection
     */
    public AreaNodeViewModel getSelection() {
        // Takes the first selected item; throws if the adapter's selection is empty.
        return mAdapter.getSelection().get(0);
    }

    /**
     * Returns list of indoors {@link AreaCategoryEnum}
     *
     * @return List of Indoor {@link AreaCategoryEnum}
     */
    private List<AreaNodeViewModel> getData() {
        // EnumSet iterates in the enum's declaration order, not the order written here; it is also
        // mutable, which the remove below relies on.
        AbstractCollection<AreaCategoryEnum> collection = EnumSet.of(AreaCategoryEnum.CustomCooking,
                        AreaCategoryEnum.CustomDining,
                        AreaCategoryEnum.CustomRecreation,
                        AreaCategoryEnum.CustomWorking,
                        AreaCategoryEnum.CustomEntertaining,
                        AreaCategoryEnum.CustomSleeping,
                        AreaCategoryEnum.CustomExercising,
                        AreaCategoryEnum.CustomEntry,
                        AreaCategoryEnum.CustomTransition,
                        AreaCategoryEnum.CustomStorage,
                        AreaCategoryEnum.CustomOutdoors,
                        AreaCategoryEnum.CustomBathroom);

        if (CommonUtils.isNullOrEmpty(collection))
            return Collections.emptyList();

        // Outdoors is dropped from the list because the radio group's non-indoor branch builds it
        // instead, which leaves eleven indoor categories.
        collection.remove(AreaCategoryEnum.CustomOutdoors);

        List<AreaNodeViewModel> idNameList = new ArrayList<>(collection.size());

        for (AreaCategoryEnum data : collection) {
            AreaNodeViewModel model = new AreaNodeViewModel();
            // Each row carries only an editable flag and a category; the room name is added later
            // in provide.
            model.setEditable(true);
            model.setAreaCategory(data);
            idNameList.add(model);
        }
        return idNameList;
    }

    private boolean isSelectedAreaNameDuplicate(String areaName) {
        // The cache reloads whenever it is null or empty, so an empty result is fetched again on
        // the next check.
        if (CommonUtils.isNullOrEmpty(mAreaNames)) {
            mAreaNames = AreaUtils.getPredefinedAndCustomAreaNames(getContext());
        }

        return mAreaNames.contains(areaName);
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Indoors shows the list and adopts the adapter's current first selection. Any other id
        // hides the list and builds an editable CustomOutdoors model.
        if (checkedId == R.id.rb_room_location_indoors) {
            mRecyclerContainer.setVisibility(View.VISIBLE);
            mSelectedModel = mAdapter.getSelection().get(0);
        } else {
            mRecyclerContainer.setVisibility(View.GONE);
            mSelectedModel = new AreaNodeViewModel();
            mSelectedModel.setEditable(true);
            mSelectedModel.setAreaCategory(AreaCategoryEnum.CustomOutdoors);
        }

        // Makes the system call onPrepareOptionsMenu again so the done item's enabled state is
        // re-evaluated.
        getActivity().invalidateOptionsMenu();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Required for this fragment's onPrepareOptionsMenu and onOptionsItemSelected to be
        // called.
        setHasOptionsMenu(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.custom_area_type_selection_fragment, container, false);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Ignores the clicked position and reads the adapter's first selected item.
        mSelectedModel = mAdapter.getSelection().get(0);
        getActivity().invalidateOptionsMenu();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_done) {
            // Only hides the keyboard; the item is not consumed here and the superclass result is
            // returned.
            getBaseActivity().hideKeyBoard();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Assumes the first menu item is the done action. It is enabled only with a selection and
        // a non-empty trimmed name; for example, typing "  " trims to "" and keeps it disabled.
        if (menu.size() > 0)
            menu.getItem(0).setEnabled(mSelectedModel != null && !CommonUtils.isNullOrEmpty(mRoomName));
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Trimming makes whitespace-only input count as empty and keeps surrounding spaces out of
        // the saved name and the duplicate check.
        mRoomName = s.toString().trim();
        getActivity().invalidateOptionsMenu();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getBaseActivity().getMyActionBar().setTitle(getString(R.string.header_add_device, getString(R.string.header_add_area)));

        EditText editText = view.findViewById(R.id.et_room_name);
        RadioGroup radioGroup = view.findViewById(R.id.rg_room_location);
        // Tints each radio button's check drawable with the theme's accent colour.
        for (int i = 0; i < radioGroup.getChildCount(); i++) {
            View child = radioGroup.getChildAt(i);
            if (child instanceof RadioButton) {
                ((RadioButton) child).setButtonDrawable(ViewUtils.multiplyWithColor
                        (ContextCompat.getDrawable(getContext(), R.drawable.single_item_check_selector),
                                ViewUtils.getColorFromAttributes(getActivity(), R.attr.colorAccent)));
            }
        }
        mRecyclerContainer = view.findViewById(R.id.room_usage_type_container);
        RecyclerView recyclerView = view.findViewById(R.id.custom_room_type_recycler_view);
        radioGroup.setOnCheckedChangeListener(this);
        ViewUtils.setVoiceControllableFilters(editText, 50);
        editText.addTextChangedListener(this);
        // The adapter exists only from this point; earlier calls to methods that read mAdapter
        // would fail.
        mAdapter = new CustomAreaTypeRecyclerAdapter(getData());

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);

        CustomDividerItemDecoration divider = new CustomDividerItemDecoration(getActivity(),
                layoutManager.getOrientation());

        // No divider is drawn after the last row.
        divider.setFooterDividerEnabled(false);

        recyclerView.addItemDecoration(divider);
        recyclerView.setAdapter(mAdapter);
        // Row clicks go to onItemClick, which updates the selection and refreshes the menu.
        mAdapter.setOnItemClickListener(this);
    }
}
