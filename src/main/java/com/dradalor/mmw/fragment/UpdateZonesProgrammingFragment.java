/*
 * Lists the zones of the selected area so the user can pick one to program, and opens
 * TweakZoneFragment for the zone picked. The area comes from an activity-scoped
 * AreaScreenViewModel. Each time it changes, the fragment rebuilds the adapter and moves its
 * observers to a LeafAreaSelectorScreenViewModel keyed by the area's href, showing a spinner until
 * that model publishes the filtered zone list. Checking a row, or a selection event from the
 * model, marks the screen as edited and navigates on, passing the chosen model through
 * ApplicationCache. On back, edits are saved through the selector model before the fragment
 * finishes.
 */
package com.dradalor.mmw.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dradalor.mmw.R;
import com.dradalor.mmw.adapter.ZoneProgrammingRecyclerViewAdapter;
import com.dradalor.mmw.adapter.viewmodel.NestedAreaViewModel;
import com.dradalor.mmw.adapter.viewmodel.ZoneProgrammingModel;
import com.dradalor.mmw.common.enums.ZoneControlTypeEnum;
import com.dradalor.mmw.datastore.dao.generated.AreaScene;
import com.dradalor.mmw.datastore.dao.generated.Zone;
import com.dradalor.mmw.datastore.sharedpref.ApplicationCache;
import com.dradalor.mmw.interfaces.OnBackPressListener;
import com.dradalor.mmw.interfaces.OnInfoClickedListener;
import com.dradalor.mmw.interfaces.OnItemCheckedChangeListenerForList;
import com.dradalor.mmw.presenter.AreaScreenViewModel;
import com.dradalor.mmw.presenter.LeafAreaSelectorScreenViewModel;
import com.dradalor.mmw.presenter.LeafAreaSelectorScreenViewModelFactory;
import com.dradalor.mmw.view.decorators.CustomDividerItemDecoration;
import com.dradalor.sharedutils.CommonUtils;
import com.dradalor.sharedutils.helper.ConsumableEventObserver;
import com.dradalor.uicomponents.adaptors.BaseExpandableRecyclerAdapter;
import com.dradalor.uicomponents.views.CommonViewHolder;
import com.dradalor.unifiedbackend.io.SharedIOManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;

public class UpdateZonesProgrammingFragment extends BaseFragment implements OnBackPressListener {

    /**
     * Argument key for the names of ZoneControlTypeEnum values; the list is passed unchanged to
     * getViewModels both when observing and when removing observers.
     */
    public static final String FILTER_ZONES_WITH_CONTROL_TYPE = "filter_zones_with_control_type";

    private AreaScreenViewModel mAreaScreenViewModel;
    private LeafAreaSelectorScreenViewModel mAreaSelectorScreenViewModel;
    private RecyclerView mRecyclerView;
    private ProgressBar mProgressBar;
    private ZoneProgrammingRecyclerViewAdapter mSelectAdapter;
    /**
     * Set once the area-scene alert has been shown, so later list emissions do not repeat it for
     * this fragment instance.
     */
    private boolean mAreaSceneAlertShown = false;
    /**
     * Set by any check change or model-driven selection; onBackPressed saves state only when it is
     * true.
     */
    private boolean mEdited = false;

    /**
     * Row clicks carry their ZoneProgrammingModel in the view tag; rows with any other tag are
     * ignored.
     */
    private final AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
            Object argument = view.getTag();
            if (argument instanceof ZoneProgrammingModel) {
                ZoneProgrammingModel item = (ZoneProgrammingModel) argument;
                mAreaSelectorScreenViewModel.onItemClick(item, mAppContext, position);
            }
        }
    };

    /**
     * Enum names are stored as strings so the filter fits in a Bundle. Shared-scene or dual-action
     * turns the adapter's boolean off, area-scene selection suppresses the scene alert,
     * preset_href is the parent href that alert checks, and live edit is forwarded to
     * TweakZoneFragment.
     */
    public static UpdateZonesProgrammingFragment newInstance(boolean isLiveEdit, boolean isSharedScene, boolean isDualAction,
                                                             boolean isFromAreaSceneSelection, String parentHref,
                                                             @NonNull List<ZoneControlTypeEnum> zoneControlTypeEnums) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("live_edit_status", isLiveEdit);
        bundle.putBoolean("is_shared_scene", isSharedScene);
        bundle.putBoolean("is_dual_action", isDualAction);
        bundle.putBoolean("is_from_area_scene_selection", isFromAreaSceneSelection);
        bundle.putString("preset_href", parentHref);
        ArrayList<String> zoneControlTypeStrings = new ArrayList<>();
        for (ZoneControlTypeEnum zoneControlTypeEnum : zoneControlTypeEnums) {
            zoneControlTypeStrings.add(zoneControlTypeEnum.name());
        }
        bundle.putStringArrayList(FILTER_ZONES_WITH_CONTROL_TYPE, zoneControlTypeStrings);

        UpdateZonesProgrammingFragment fragment = new UpdateZonesProgrammingFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    /**
     * Always consumes the back press; the selector model saves only when something was edited, and
     * the fragment then finishes either way.
     */
    @Override
    public boolean onBackPressed() {
        if (mEdited) {
            mAreaSelectorScreenViewModel.saveState();
        }
        finish();
        return true;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // this fragment will handle menu option's onclick of the menu added by itself.
        setHasOptionsMenu(true);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.zone_details_fragment, container, false);

        mProgressBar = view.findViewById(R.id.progress_bar);
        // Activity scope gives this fragment the same area selection as the screens that set it.
        mAreaScreenViewModel = ViewModelProviders.of(getActivity()).get(AreaScreenViewModel.class);

        mRecyclerView = view.findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(layoutManager);
        final CustomDividerItemDecoration dividerItemDecoration = new CustomDividerItemDecoration(getContext(), layoutManager.getOrientation());
        dividerItemDecoration.setFooterDividerEnabled(false);
        mRecyclerView.addItemDecoration(dividerItemDecoration);
        mRecyclerView.setNestedScrollingEnabled(false);

        // Every area emission shows the spinner and rebuilds the adapter. ViewModelProviders
        // returns the instance already stored for this fragment under the area's key if there is
        // one. So the factory, and the area it carries, apply only to the first creation per area.
        mAreaScreenViewModel.getSelectedArea().observe(getViewLifecycleOwner(), selectedArea -> {
            // Display loading spinner
            mProgressBar.setVisibility(View.VISIBLE);
            // requireNonNull makes a null area fail here instead of further down.
            getBaseActivity().getMyActionBar().setTitle(Objects.requireNonNull(selectedArea).getName());

            // A new empty adapter per area; its rows arrive only when the new selector model
            // publishes its list.
            mSelectAdapter = new ZoneProgrammingRecyclerViewAdapter(getActivity(), null, getOnItemCheckedChangeListener(),
                    !( requireArguments().getBoolean("is_shared_scene") || requireArguments().getBoolean("is_dual_action")),
                    getOnInfoIconClickListener());
            mRecyclerView.setAdapter(mSelectAdapter);
            mSelectAdapter.setOnItemClickListener(mOnItemClickListener);

            LeafAreaSelectorScreenViewModelFactory factory = new LeafAreaSelectorScreenViewModelFactory(
                    getActivity().getApplication(), selectedArea, mAreaScreenViewModel.getAreaStrategy());
            // Observers of the previous area's model are dropped first; otherwise its later
            // emissions would still write into the new adapter and spinner.
            if (mAreaSelectorScreenViewModel != null) {
                removeViewModelObservers(mAreaSelectorScreenViewModel);
            }
            // The key is the class's canonical name, a colon and the area href, which gives one
            // stored model per area within this fragment.
            mAreaSelectorScreenViewModel = ViewModelProviders.of(this, factory).get(
                    LeafAreaSelectorScreenViewModel.class.getCanonicalName() + ":" + selectedArea.getArea().getHref(),
                    LeafAreaSelectorScreenViewModel.class);
            observeViewModel(mAreaSelectorScreenViewModel);
        });

        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    private OnInfoClickedListener getOnInfoIconClickListener() {
        // Info icon taps show the given message in a plain alert dialog.
        return massage -> getBaseActivity().showAlertDialog(massage);
    }

    /**
     * Handles a row check toggle: marks the screen edited, updates the model's check state,
     * refreshes the row and, on check only, opens the tweak screen.
     */
    private OnItemCheckedChangeListenerForList<BaseExpandableRecyclerAdapter.GroupViewModel, CommonViewHolder> getOnItemCheckedChangeListener() {
        return (viewModel, holder, isChecked) -> {
            mEdited = true;
            mAreaSelectorScreenViewModel.updateCheckStateForViewModel(viewModel, isChecked);
            // A holder no longer bound to a row reports NO_POSITION, which skips both the refresh
            // and the navigation.
            int position = holder.getBindingAdapterPosition();
            if (position != RecyclerView.NO_POSITION) {
                // Posting defers the change notification past the current pass, because
                // RecyclerView rejects notifications made while it computes layout or scrolls.
                mRecyclerView.post(() -> mSelectAdapter.notifyItemChanged(position));

                if (isChecked) {
                    // The cast assumes every group view model passed to this listener is a
                    // ZoneProgrammingModel.
                    moveToNextScreen((ZoneProgrammingModel) viewModel);
                }
            }
        };

    }

    /**
     * Move to zone specific programming screen.
     *
     * @param zoneProgrammingModel model for getting the checked zone
     */
    private void moveToNextScreen(@NonNull ZoneProgrammingModel zoneProgrammingModel) {
        // The chosen model goes through the app-wide cache under a fixed key instead of the
        // bundle; only the live edit flag travels as an argument.
        TweakZoneFragment tweakZoneFragment = new TweakZoneFragment();
        ApplicationCache.getInstance().put("associated_zone_programming_model", zoneProgrammingModel);
        Bundle bundle = new Bundle();
        bundle.putBoolean("live_edit_status", requireArguments().getBoolean("live_edit_status"));
        tweakZoneFragment.setArguments(bundle);
        final Zone zone = (Zone) zoneProgrammingModel.getZoneViewModel().getItem();
        // SpectrumTune zones replace the content of fragment_container, tagged with the fragment's
        // toString; every other control type uses the base class's default replaceFragment.
        if (ZoneControlTypeEnum.safeValueOf(zone.getControlType()) == ZoneControlTypeEnum.SpectrumTune) {
            replaceFragment(tweakZoneFragment, R.id.fragment_container, tweakZoneFragment.toString());
        } else {
            replaceFragment(tweakZoneFragment);
        }
    }

    /**
     * Mirrors observeViewModel: each of the five sources subscribed there is unsubscribed here,
     * with getViewModels given the same filter argument.
     */
    private void removeViewModelObservers(@NonNull LeafAreaSelectorScreenViewModel viewModel) {
        viewModel.getViewModels(requireArguments().getStringArrayList(FILTER_ZONES_WITH_CONTROL_TYPE))
                .removeObservers(getViewLifecycleOwner());
        viewModel.getFailure().removeObservers(getViewLifecycleOwner());
        viewModel.getErrorLoadingAlert().removeObservers(getViewLifecycleOwner());
        viewModel.getAlertString().removeObservers(getViewLifecycleOwner());
        viewModel.getZoneProgrammingModelAndPosition().removeObservers(getViewLifecycleOwner());
    }

    /**
     * Every observer is bound to the view lifecycle, so all of them end when the view is
     * destroyed.
     */
    private void observeViewModel(@NonNull final LeafAreaSelectorScreenViewModel viewModel) {
        viewModel.getViewModels(requireArguments().getStringArrayList(FILTER_ZONES_WITH_CONTROL_TYPE))
                .observe(getViewLifecycleOwner(), models -> {
                    // The spinner hides on every emission, but a null or empty list leaves the
                    // adapter's previous data in place and skips the area-scene alert.
                    mProgressBar.setVisibility(View.GONE);
                    if (!CommonUtils.isNullOrEmpty(models)) {
                        mSelectAdapter.setData(models);

                        // Alert if editing an area scene
                        alertIfEditingAreaScene();
                    }
                });

        // Both load-failure paths hide the spinner and show an alert whose action runs the
        // activity's back handling; they differ only in whether a title is given.
        viewModel.getFailure().observe(getViewLifecycleOwner(), failureMessage -> {
            mProgressBar.setVisibility(View.GONE);
            getBaseActivity().showAlertDialog((dialogInterface, i) -> getActivity().onBackPressed(),
                    failureMessage);
        });

        viewModel.getErrorLoadingAlert().observe(getViewLifecycleOwner(),
                titleAndMessagePair -> {
                    mProgressBar.setVisibility(View.GONE);
                    getBaseActivity().showAlertDialog((dialogInterface, i) -> getActivity().onBackPressed(),
                            titleAndMessagePair.getFirst(), titleAndMessagePair.getSecond());
                });

        viewModel.getAlertString().observe(getViewLifecycleOwner(), s -> getBaseActivity().showAlertDialog(s));

        // Model-driven selection marks the screen edited, refreshes the row when a position comes
        // with it and opens the tweak screen; a null position skips only the refresh.
        viewModel.getZoneProgrammingModelAndPosition().observe(getViewLifecycleOwner(), new ConsumableEventObserver<>(modelAndPositionPair -> {
            ZoneProgrammingModel viewModel1 = modelAndPositionPair.getFirst();
            Integer position = modelAndPositionPair.getSecond();
            mEdited = true;
            if (position != null) {
                mSelectAdapter.notifyItemChanged(position);
            }
            moveToNextScreen(viewModel1);
        }));
    }

    /**
     * Check if editing area scene by examining the parent, area scene href and area href
     */
    void alertIfEditingAreaScene() {
        // Alerts at most once per instance, only when the screen was not opened from area-scene
        // selection, a parent href was given and the selected area has an href. A stored area
        // scene must exist for that area and parent href; the system feature flag then picks the
        // supported or the unsupported message.
        Bundle bundle = requireArguments();
        Boolean isFromAreaScene = bundle.getBoolean("is_from_area_scene_selection");
        String parentHref = bundle.getString("preset_href");
        NestedAreaViewModel selectedArea = mAreaScreenViewModel.getSelectedArea().getValue();

        if (!mAreaSceneAlertShown && !isFromAreaScene && !CommonUtils.isNullOrEmpty(parentHref)
                && selectedArea != null && selectedArea.getArea().getHref() != null) {
            AreaScene parent = AreaScene.loadAreaSceneWithParentAndPresetHref(selectedArea.getArea().getHref(), parentHref);
            if (parent != null) {
                if (SharedIOManager.Companion.getInstance().getSystem().features.getAreaSceneTweaking().satisfied()) {
                    getBaseActivity().showAlertDialog(getString(R.string.alert_message_area_scene_tweaking));
                } else {
                    getBaseActivity().showAlertDialog(getString(R.string.alert_message_area_scene_tweaking_unsupported));
                }

                // Set only when an alert was actually shown, so if no area scene is found the
                // check runs again on the next list emission.
                mAreaSceneAlertShown = true;
            }
        }
    }

    /**
     * Runs each time the menu is prepared, hiding the done item and resetting the up indicator to
     * the theme default while this screen is shown.
     */
    @Override
    public void onPrepareOptionsMenu(@NotNull Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Hide the done button.
        menu.findItem(R.id.menu_done).setVisible(false);

        //Hide back arrow icon
        getBaseActivity().getMyActionBar().setHomeAsUpIndicator(null);
    }
}
