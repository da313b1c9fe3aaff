/*
 * Builds a RecyclerView in code and feeds it area rows from an AreaScreenViewModel shared with the
 * host activity. Lifecycle order matters: onAttach captures the host, onCreate restores the
 * helper, and onCreateView builds the adapter before it starts observing. The view model's area
 * list replaces the adapter data on each non-empty emission. Unless the strategy is
 * WidgetZoneFavorite, both emissions and clicks refresh the first row, the header, with the
 * current selection count. The reorder control swaps the host to the details fragment's Reorder
 * screen.
 */
package com.dradalor.mmw.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.dradalor.mmw.R;
import com.dradalor.mmw.activity.SelectFavoritesActivity;
import com.dradalor.mmw.adapter.CheckableFavoriteRecyclerViewAdapter;
import com.dradalor.mmw.adapter.viewmodel.TitleSubtitleViewModel;
import com.dradalor.mmw.adapter.viewmodel.transformer.FavoriteAreaViewModelTransformer;
import com.dradalor.mmw.helper.favorite.BaseFavoriteHelper;
import com.dradalor.mmw.helper.favorite.FavoriteHelperFactory;
import com.dradalor.mmw.presenter.AreaScreenViewModel;
import com.dradalor.mmw.presenter.AreaScreenViewModelFactory;
import com.dradalor.mmw.strategy.nestedareaselection.LazyAreaStrategyEnum;
import com.dradalor.mmw.strategy.nestedareaviewmodel.FavoriteAreaScreenViewModelStrategy;
import com.dradalor.mmw.view.decorators.CustomDividerItemDecoration;
import com.dradalor.sharedutils.CommonUtils;

/**
 * Multi-select area list for choosing favorites, hosted by SelectFavoritesActivity.
 * mFavoriteHelper is set through newInstance, and its strategy is stored in the arguments so a
 * fragment the system rebuilds gets a new helper of the same kind.
 */
public class SelectFavoriteAreaFragment extends BaseFragment {
    private static final String STRATEGY = "strategy";
    private RecyclerView mRecyclerView;
    @Nullable
    private CheckableFavoriteRecyclerViewAdapter mAdapter;
    /**
     * Set only when the host is a SelectFavoritesActivity and cleared on detach; onCreateView and
     * the reorder callback dereference it, so any other host fails there.
     */
    private SelectFavoritesActivity mCallingActivity;
    private BaseFavoriteHelper mFavoriteHelper;
    private AreaScreenViewModel mViewModel;

    private void initViews() {
        mRecyclerView = new RecyclerView(mCallingActivity);
        mRecyclerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(mLayoutManager);
        CustomDividerItemDecoration mItemDecoration = new CustomDividerItemDecoration(getContext(), ((LinearLayoutManager) mLayoutManager).getOrientation());
        mRecyclerView.addItemDecoration(mItemDecoration);
        mRecyclerView.setNestedScrollingEnabled(false);

        // To avoid flicker when text is refreshed from coming back from the background even when the text is the same, turn
        // off the default animation.
        ((SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);

        mAdapter = new CheckableFavoriteRecyclerViewAdapter(null, reorderClickCallback());
        // The header refresh is posted to the RecyclerView, so it runs after the click handling in
        // progress has finished and then reads the selection total.
        mAdapter.setOnItemClickListener((parent, view, position, id) -> mRecyclerView.post(() -> {
            if (!CommonUtils.isNullOrEmpty(mAdapter.getData())) {
                LazyAreaStrategyEnum areaStrategyType = mFavoriteHelper.getLazyAreaStrategyEnum();
                if (areaStrategyType != LazyAreaStrategyEnum.WidgetZoneFavorite) {
                    // Assumes row 0 is the TitleSubtitleViewModel header; only that row is
                    // redrawn.
                    mFavoriteHelper.updateFavoriteHeader(((TitleSubtitleViewModel)mAdapter.getData().get(0)), mViewModel.getTotalNumberOfSelections());
                    mAdapter.notifyItemChanged(0);
                }
            }
        }));
        // Multiple choice mode lets several areas be checked at once.
        mAdapter.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE);

        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * A non-null args bundle is reused as is, so the caller's bundle gets the strategy key added
     * to it.
     */
    public static SelectFavoriteAreaFragment newInstance(@Nullable Bundle args, BaseFavoriteHelper helper) {
        SelectFavoriteAreaFragment fragment = new SelectFavoriteAreaFragment();
        Bundle bundle = args;
        if (bundle == null) {
            bundle = new Bundle();
        }
        fragment.mFavoriteHelper = helper;
        bundle.putSerializable(STRATEGY, helper.getLazyAreaStrategyEnum());
        fragment.setArguments(bundle);
        return fragment;
    }

    private void observeViewModel(AreaScreenViewModel viewModel) {
        // A null or empty list is ignored, so the adapter keeps whatever it showed before.
        viewModel.getAreas().observe(getViewLifecycleOwner(), wrapperViewModels -> {
            if (!CommonUtils.isNullOrEmpty(wrapperViewModels)) {
                LazyAreaStrategyEnum areaStrategyType = mFavoriteHelper.getLazyAreaStrategyEnum();
                if (areaStrategyType != LazyAreaStrategyEnum.WidgetZoneFavorite) {
                    mFavoriteHelper.updateFavoriteHeader((TitleSubtitleViewModel) wrapperViewModels.get(0), mViewModel.getTotalNumberOfSelections());
                }
                mAdapter.setData(wrapperViewModels);
            }
        });
    }

    private View.OnClickListener reorderClickCallback() {
        return view -> mCallingActivity.swapToDetailsFragment(new FavoriteDetailsFragment.FavoriteScreen.Reorder());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof SelectFavoritesActivity) {
            mCallingActivity = ((SelectFavoritesActivity) context);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The helper is null only when the fragment was built without newInstance, as in a system
        // rebuild; requireArguments throws if no arguments were set.
        if (mFavoriteHelper == null) {
            mFavoriteHelper = FavoriteHelperFactory.getHelper((LazyAreaStrategyEnum) requireArguments().getSerializable(STRATEGY));
        }
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.done_menu, menu);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        initViews();
        // Scoped to the host activity, so fragments using the same class share one view model, and
        // the factory runs only when none exists yet.
        mViewModel = ViewModelProviders.of(mCallingActivity, new AreaScreenViewModelFactory(mCallingActivity.getApplication(), new FavoriteAreaScreenViewModelStrategy(requireContext(), mFavoriteHelper))).get(AreaScreenViewModel.class);
        mViewModel.setAreaLabel(mCallingActivity.getString(R.string.lbl_favorite_area_tree_header));
        mViewModel.transformAreas(new FavoriteAreaViewModelTransformer(mFavoriteHelper));
        mCallingActivity.setActionBarTitle(mCallingActivity.getString(mFavoriteHelper.getResHeaderTitle()));
        observeViewModel(mViewModel);

        // The RecyclerView from initViews is the whole view; initViews runs before observing so
        // mAdapter exists when the first list arrives.
        return mRecyclerView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mCallingActivity = null;
    }
}
