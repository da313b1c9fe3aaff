/*
 * Shows the user's scenes in a RecyclerView. A ConcatAdapter places the add-scene rows ahead of
 * the scene rows. When a Project loads, onCreateView obtains a ScenesScreenViewModel and wires
 * rows by product type: Hydra projects get the view model's gesture builder, and all others get
 * tap-to-trigger plus drag reordering that saves sort order. onResume and the EventBus handlers
 * ask the view model to reload, and LiveData observers push each new list into the matching
 * adapter. The progress bar stays visible only until scene sync finishes or fails, or until stored
 * scenes exist.
 */
package com.dradalor.mmw.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.ConcatAdapter;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.dradalor.analyticslib.AnalyticEvent;
import com.dradalor.analyticslib.DradalorAnalytics;
import com.dradalor.leaplib.leapenum.EnableStateEnum;
import com.dradalor.mmw.R;
import com.dradalor.mmw.activity.EditKeypadButtonActivity;
import com.dradalor.mmw.activity.EditManualSceneActivity;
import com.dradalor.mmw.activity.SceneDetailsActivity;
import com.dradalor.mmw.activity.SelectFavoritesActivity;
import com.dradalor.mmw.activity.SmartAwayActivity;
import com.dradalor.mmw.adapter.AddSceneListAdapter;
import com.dradalor.mmw.adapter.SceneListAdapter;
import com.dradalor.mmw.adapter.viewmodel.AddSceneItemModel;
import com.dradalor.mmw.adapter.viewmodel.SceneListItemModel;
import com.dradalor.mmw.adapter.viewmodel.ScenesScreenViewModel;
import com.dradalor.mmw.business.manager.featuremanager.FeatureEngine;
import com.dradalor.mmw.common.LoggingManager;
import com.dradalor.mmw.common.enums.FavoriteTypeEnum;
import com.dradalor.mmw.common.enums.UINotificationEnum;
import com.dradalor.mmw.communication.syncFramework.common.SyncStateEnum;
import com.dradalor.mmw.communication.syncFramework.helper.DefaultSyncActivityHelper;
import com.dradalor.mmw.datastore.dao.generated.Project;
import com.dradalor.mmw.datastore.dao.generated.SystemAway;
import com.dradalor.mmw.datastore.dao.generated.VirtualButton;
import com.dradalor.mmw.datastore.dao.model.BaseScene;
import com.dradalor.mmw.decorator.FavoriteButton;
import com.dradalor.mmw.helper.ProductHelper;
import com.dradalor.mmw.helper.analytics.SceneLocation;
import com.dradalor.mmw.helper.analytics.ScenesAnalyticsHelper;
import com.dradalor.mmw.interfaces.IFavoritable;
import com.dradalor.mmw.interfaces.IScene;
import com.dradalor.mmw.repositories.SceneListRepo;
import com.dradalor.mmw.strategy.favorites.FavoritesStrategyFactory;
import com.dradalor.mmw.view.AddSceneHeaderView;
import com.dradalor.mmw.view.decorators.CustomDividerItemDecoration;
import com.dradalor.sharedutils.CommonUtils;
import com.dradalor.uicomponents.adaptors.BaseRecyclerViewAdapter;
import com.dradalor.uicomponents.gesture.ViewActionDetector;
import com.dradalor.uicomponents.helper.DradalorItemTouchHelperCallback;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SceneListFragment extends BaseFragment {
    private static final String LOGGER_TAG = "SceneListFragment";
    private RecyclerView mSceneRecyclerView = null;
    private ProgressBar mProgressBar = null;
    private SceneListAdapter mSceneAdapter = null;
    /**
     * Stays null when no Project could be loaded; updateList, onResume and onSyncStateChange check
     * it, but showAddSceneButton does not, so that method must only run once this is set.
     */
    private ScenesScreenViewModel mScenesScreenViewModel;
    private AddSceneListAdapter mAddSceneAdapter = null;


    /**
     * Package-level accessor so the anonymous drag callback below can log under this fragment's
     * tag.
     */
    static String getLoggerTag() {
        return LOGGER_TAG;
    }

    /**
     * Triggers the tapped scene, then reads its enable state back to update the row model and the
     * view's selected flag, and tags analytics for the outcome.
     */
    private final AdapterView.OnItemClickListener mOnSceneClickListener = (parent, view, position, id) -> {
        SceneListItemModel sceneListItemModel = mSceneAdapter.getItem(position);
        IScene scene = sceneListItemModel.getData();
        scene.trigger(getActivity());

        // Read after trigger so it reflects the state the trigger produced; Enabled selects the
        // row and any other value clears it.
        EnableStateEnum newState = scene.getEnableState();
        sceneListItemModel.setEnabledState(newState);
        view.setSelected(newState == EnableStateEnum.Enabled);

        if (newState == EnableStateEnum.Enabled) {
            ScenesAnalyticsHelper analyticsHelper = new ScenesAnalyticsHelper();
            analyticsHelper.tagSceneActivated(scene, SceneLocation.SCENE_LIST);
        } else {
            AnalyticEvent event = new AnalyticEvent(getString(R.string.analytics_scene_turned_off));
            event.addAttribute(getString(R.string.analytics_attr_from), "Scenes_list_screen");
            DradalorAnalytics.tagAnalyticEvent(event);
        }
    };
    /**
     * Chooses the editor from the scene's runtime type: VirtualButton opens the manual scene
     * editor with its href, SystemAway opens the smart away screen in edit mode, and
     * FavoriteButton opens the keypad button editor with its href; any other type leaves the
     * intent null and nothing starts.
     */
    private final AdapterView.OnItemClickListener mOnSceneEditClickListener = (parent, view, position, id) -> {
        IFavoritable item = mSceneAdapter.getItem(position).getData();
        Intent intent = null;
        if (item instanceof VirtualButton) {
            intent = new Intent(mAppContext, EditManualSceneActivity.class);
            intent.putExtra("scene_href", item.getHref());
        } else if (item instanceof SystemAway) {
            intent = new Intent(mAppContext, SmartAwayActivity.class);
            intent.putExtra("is_in_edit_mode", true);
        } else if (item instanceof FavoriteButton){
            intent = new Intent(mAppContext, EditKeypadButtonActivity.class);
            intent.putExtra("button_href", item.getHref());
        }
        if (intent != null) {
            startActivity(intent);
        }
    };

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View viewWithRecyclerView = inflater.inflate(R.layout.device_list_fragment, container, false);
        mSceneRecyclerView = viewWithRecyclerView.findViewById(R.id.recycler_view);
        mProgressBar = viewWithRecyclerView.findViewById(R.id.device_progress_bar);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        mSceneRecyclerView.setLayoutManager(mLayoutManager);

        CustomDividerItemDecoration mItemDecoration = new CustomDividerItemDecoration(getActivity(), ((LinearLayoutManager) mLayoutManager).getOrientation());
        mSceneRecyclerView.addItemDecoration(mItemDecoration);
        // To avoid flicker when text is refreshed from coming back from the background even when the text is the same, turn
        // off the default animation.
        ((SimpleItemAnimator) mSceneRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);

        // Created with no data; the scene list arrives later through the view model observer.
        mSceneAdapter = new SceneListAdapter(null);
        mSceneAdapter.setOnEditIconItemClickListener(mOnSceneEditClickListener);
        mAddSceneAdapter = new AddSceneListAdapter();
        mAddSceneAdapter.setOnItemClickListener(mOnAddSceneClickListener);

        // Order matters: the add-scene rows come first, so they sit above every scene row in the
        // combined list.
        ConcatAdapter concatAdapter = new ConcatAdapter(mAddSceneAdapter, mSceneAdapter);

        mSceneRecyclerView.setAdapter(concatAdapter);

        Project project = Project.load();
        // With no project, no view model, tap listener, drag helper or observer is set, so the
        // list stays empty and later refreshes are skipped by the null checks.
        if(project != null) {
            ScenesScreenViewModel.ScenesScreenViewModelFactory scenesScreenViewModelFactory =
                    new ScenesScreenViewModel.ScenesScreenViewModelFactory(getActivity().getApplication(), new SceneListRepo());

            // Scoped to this fragment, so recreating the view returns the same view model instance
            // rather than building a new one from the factory.
            mScenesScreenViewModel = new ViewModelProvider(this, scenesScreenViewModelFactory).get(ScenesScreenViewModel.class);
            // Hydra rows take their gestures from the view model's builder and get neither a tap
            // listener nor drag reordering.
            if (ProductHelper.isHydra(project)) {
                ViewActionDetector.ViewActionBuilder actionBuilder = mScenesScreenViewModel.getActionBuilder();
                mSceneAdapter.setViewActionBuilder(actionBuilder);
            } else {
                mSceneAdapter.setOnItemClickListener(mOnSceneClickListener);
                ItemTouchHelper.Callback callback = new DradalorItemTouchHelperCallback<SceneListItemModel>(mSceneAdapter) {

                    @Override
                    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                        // The add-scene header gets no drag or swipe flags, so it cannot be moved.
                        if(viewHolder.itemView instanceof AddSceneHeaderView){
                            return makeMovementFlags(0,0);
                        }
                        return super.getMovementFlags(recyclerView,viewHolder);
                    }

                    @Override
                    public boolean canDropOver(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder current, @NonNull RecyclerView.ViewHolder target) {
                        // Rejects drops onto the header so dragged scenes can never move above it.
                        return !(target.itemView instanceof AddSceneHeaderView) && super.canDropOver(recyclerView, current, target);
                    }

                    @Override
                    public void saveChangeAsync(BaseRecyclerViewAdapter<?, SceneListItemModel> mAdapter) {
                        // Saves each scene's position in the adapter list as its sort order; after
                        // dragging C to the top of A, B, C, the list C, A, B is stored as C=0,
                        // A=1, B=2. A null scene is skipped but still uses its index, so the list
                        // null, A gives A the order 1.
                        List<? extends SceneListItemModel> itemList = mAdapter.getData();
                        try {
                            for (int i = 0; i < itemList.size(); i++) {
                                SceneListItemModel item = itemList.get(i);
                                IScene scene = item.getData();
                                if (scene != null) {
                                    scene.setSortOrder((long) i);
                                    scene.insert();
                                }
                            }
                        } catch (IllegalStateException ex){
                            LoggingManager.e(getLoggerTag(),"Code to save scene sort order failed.",ex);
                        }
                    }

                };
                ItemTouchHelper itemTouchHelper = new ItemTouchHelper(callback);
                itemTouchHelper.attachToRecyclerView(mSceneRecyclerView);
            }
            // Tied to the view's lifecycle, so delivery stops when the view is destroyed; each
            // emission replaces the whole scene list in the adapter.
            mScenesScreenViewModel.getSceneList().observe(getViewLifecycleOwner(), viewModels -> updateAdapterData(viewModels));
        }
        return viewWithRecyclerView;
    }
    private void updateAdapterData(List<SceneListItemModel> viewModels){
        mSceneAdapter.setData(viewModels);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only the RecyclerView reference is released here; the adapters and progress bar fields
        // keep their values until the next onCreateView.
        mSceneRecyclerView = null;
    }

    @Override
    public void onResume() {
        super.onResume();

        final boolean isSceneSyncComplete = DefaultSyncActivityHelper.getInstance().hasSyncCompletedOrFailed(SyncStateEnum.SceneSync);
        if(mScenesScreenViewModel!=null) {
            mScenesScreenViewModel.updateAddSceneButtonState();
        }


        // Hides the spinner if scene sync has completed or failed, or if any user-facing scene is
        // already stored; it shows only when neither holds.
        if (isSceneSyncComplete || !CommonUtils.isNullOrEmpty(BaseScene.loadAllUserFacingScenes())) {
            mProgressBar.setVisibility(View.GONE);
        } else {
            // Show progress bar only if we haven't synced yet (after a clean install, when there
            // are no scenes in the database)
            mProgressBar.setVisibility(View.VISIBLE);
        }

        // Reloads on every resume so edits made in the activities started from this list appear on
        // return.
        updateList();
    }

    /**
     * Asks the view model to reload and re-attaches the add-scene observer; it does nothing when
     * no view model exists.
     */
    private void updateList(){
        if(mScenesScreenViewModel != null) {
            mScenesScreenViewModel.updateSceneList();
            showAddSceneButton();
        }
    }
    /**
     * Runs on the main thread; only SceneSync and Failed end the spinner and refresh the list, and
     * every other sync state is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSyncStateChange(SyncStateEnum state) {
        if (state == SyncStateEnum.SceneSync || state == SyncStateEnum.Failed) {
            mProgressBar.setVisibility(View.GONE);
            if(mScenesScreenViewModel!=null) {
                mScenesScreenViewModel.updateAddSceneButtonState();
            }
            updateList();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUiNotificationReceived(UINotificationEnum event) {
        switch (event) {
            case SCENE_STATUS_UPDATED:
                // Removing the sticky event stops EventBus from delivering the same notification
                // again to a later registration.
                EventBus.getDefault().removeStickyEvent(event);
                updateList();
                break;
            case SYSTEM_AWAY_STATUS_READ:
                EventBus.getDefault().removeStickyEvent(event);
                // The list is reloaded only when a SystemAway sticky event is present; this result
                // goes straight into the adapter from the favorites strategy, bypassing the view
                // model, and the view model's next emission replaces it.
                SystemAway systemAway = EventBus.getDefault().getStickyEvent(SystemAway.class);
                if (systemAway != null) {
                    mSceneAdapter.setData(FavoritesStrategyFactory.getStrategy(Project.load()).getSceneList(getContext()));
                }
                break;
        }
    }
    /**
     * On Hydra, opens the favorite scenes picker only when the homescreen favorites feature is on,
     * and otherwise shows a coming-soon alert. Elsewhere, it opens manual scene creation only
     * while VirtualButton allows more scenes, and otherwise does nothing.
     */
    private final AdapterView.OnItemClickListener mOnAddSceneClickListener = (parent, view, position, id) -> {
        final Intent intent;
        Project project = Project.load();
        if (ProductHelper.isHydra(project)) {
            if (FeatureEngine.INSTANCE.favoriteScenesHomescreen().isEnabled()) {
                intent = SelectFavoritesActivity.newIntent(mAppContext, FavoriteTypeEnum.APP_SCENE);
            } else {
                getBaseActivity().showAlertDialog(getString(R.string.alert_message_coming_soon));
                intent = null;
            }
        } else if (VirtualButton.canAddMoreScene(mAppContext)) {
            intent = new Intent(mAppContext, SceneDetailsActivity.class);
            intent.putExtra("scene_type", ScenesAnalyticsHelper.SceneTypeEnum.Manual);
        } else {
            intent = null;
        }
        if (intent != null) {
            startActivity(intent);
        }
    };
    public void showAddSceneButton(){
        // Called on every refresh, so the earlier observer is removed first to keep a single one;
        // it is owned by the fragment rather than its view, so it lasts past onDestroyView.
        mScenesScreenViewModel.getAddSceneList().removeObservers(this);
        mScenesScreenViewModel.getAddSceneList().observe(this,this::updateAddSceneAdapter);
    }

    private void updateAddSceneAdapter(List<AddSceneItemModel> items){
        mAddSceneAdapter.setData(items);
    }
}
