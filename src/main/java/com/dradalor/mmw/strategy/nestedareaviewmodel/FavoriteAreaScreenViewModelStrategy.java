/*
 * Builds the view models for a screen where the user picks favorites area by area, leaving the
 * favoritable entities to a BaseFavoriteHelper. The area list comes from the project's favorites
 * strategy, preceded by a title and subtitle header unless the helper is in widget zone favorite
 * mode. Loading a leaf area optionally syncs its child data and then asks the helper for its
 * favoritable entity models. Nothing is cached, and selections are counted from nested area counts
 * plus checked favorite entities.
 */
package com.dradalor.mmw.strategy.nestedareaviewmodel;

import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dradalor.mmw.R;
import com.dradalor.mmw.adapter.viewmodel.FavoriteEntityViewModel;
import com.dradalor.mmw.adapter.viewmodel.NestedAreaViewModel;
import com.dradalor.mmw.adapter.viewmodel.TitleSubtitleViewModel;
import com.dradalor.mmw.common.helper.AreaViewModelTransformer;
import com.dradalor.mmw.datastore.dao.generated.Area;
import com.dradalor.mmw.datastore.dao.generated.Project;
import com.dradalor.mmw.helper.favorite.BaseFavoriteHelper;
import com.dradalor.mmw.helper.programminghelper.AreaHelper;
import com.dradalor.mmw.strategy.favorites.CasetaRa2SelectFavoritesStrategy;
import com.dradalor.mmw.strategy.favorites.FavoritesStrategyFactory;
import com.dradalor.mmw.strategy.nestedareaselection.LazyAreaStrategyEnum;
import com.dradalor.taskframework.TaskComposer;
import com.dradalor.taskframework.utils.TimedCallables;
import com.dradalor.uicomponents.adaptors.BaseExpandableRecyclerAdapter.GroupViewModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class FavoriteAreaScreenViewModelStrategy implements IAreaScreenViewModelStrategy {
	@NonNull
	private final BaseFavoriteHelper mFavoriteHelper;
	/**
	 * Used only to resolve string resources for the header; the load task uses the context passed
	 * to it instead.
	 */
	@NonNull
	private Context mContext;

	public FavoriteAreaScreenViewModelStrategy(@NonNull Context context, @NonNull BaseFavoriteHelper favoriteHelper) {
		this.mContext = context;
		this.mFavoriteHelper = favoriteHelper;
	}

	@NonNull
	@Override
	@SuppressWarnings("unchecked")
	public List<GroupViewModel> getAreaViewModels(@NonNull Application application, @NonNull String divider,
		@NonNull AreaViewModelTransformer<NestedAreaViewModel> areaViewModelTransformer) {
		List<GroupViewModel> items = new ArrayList<>(1);
		// The cast assumes the factory returns a CasetaRa2SelectFavoritesStrategy for the loaded
		// project; any other type throws ClassCastException.
		CasetaRa2SelectFavoritesStrategy favoritesStrategy =
			(CasetaRa2SelectFavoritesStrategy) FavoritesStrategyFactory.getStrategy(Project.load());

		if (mFavoriteHelper.getLazyAreaStrategyEnum() != LazyAreaStrategyEnum.WidgetZoneFavorite) {
			TitleSubtitleViewModel viewModel = new TitleSubtitleViewModel();
			// The entity title is lower-cased with the default locale and used twice in the
			// subtitle, followed by the favorites header, so lbl_reorder_none takes three
			// arguments in that order.
			String entityTitle = mContext.getString(mFavoriteHelper.getResFavoriteEntityTitle()).toLowerCase(Locale.getDefault());
			Object[] argArray = new Object[] {entityTitle, entityTitle, mContext.getString(R.string.header_favorites)};

			viewModel.setTitle(mContext.getString(mFavoriteHelper.getResReorderTitle()));
			viewModel.setSubtitle(String.format(mContext.getString(R.string.lbl_reorder_none), argArray));

			// Inserting at index 0 keeps the header ahead of the area models added next.
			items.add(0, viewModel);
		}

		items.addAll(favoritesStrategy.getAreaModels(application, mFavoriteHelper));
		return items;
	}

	@Nullable
	@Override
	public List<GroupViewModel> getCachedViewModels(Area area) {
		// Always null, so callers never get a cached list and must run the load task each time.
		return null;
	}

	@Override
	@NonNull
	public TaskComposer getNestedLeafAreaTask(@NonNull Context context, @NonNull NestedAreaViewModel nestedAreaViewModel) {
		TaskComposer taskComposer;
		Area area = nestedAreaViewModel.getArea();

		if (area.getNeedsSync()) {
			taskComposer = AreaHelper.fetchLeafAreaChildDataTask(context, nestedAreaViewModel);
		}
		else {
			taskComposer = new TaskComposer();
		}
		// Runs whether or not a sync was needed; an area without favoritable entities yields an
		// empty list, wrapped as an immediate result.
		taskComposer.followWith(false, (previous) -> {
			List<GroupViewModel> favoritableEntityModels = new ArrayList<>();

			if (hasSelectableItemsInLeafArea(area)) {
				favoritableEntityModels.addAll(mFavoriteHelper.loadFavoritableEntityModels(context, area));
			}
			return Collections.singletonList(TimedCallables.forResult(favoritableEntityModels));
		});
		return taskComposer;
	}

	@Override
	public int getTotalNumberOfSelections(@NonNull List<GroupViewModel> viewModels) {
		int totalSelections = 0;

		// Example: a nested area reporting 2 selections plus one checked and one unchecked
		// favorite entity gives 3; other model types add nothing.
		for (GroupViewModel model : viewModels) {
			if (model instanceof NestedAreaViewModel) {
				totalSelections += ((NestedAreaViewModel) model).getNumSelections();
			}
			else if (model instanceof FavoriteEntityViewModel) {
				totalSelections += ((FavoriteEntityViewModel) model).isChecked() ? 1 : 0;
			}
		}
		return totalSelections;
	}

	@Override
	public boolean hasSelectableItemsInLeafArea(Area area) {
		return mFavoriteHelper.hasFavoritableEntities(area);
	}

	@Override
	public void putViewModelsInCache(@NonNull Area area, @Nullable List<GroupViewModel> viewModels) {
		// This strategy does not cache view models.
	}

	@Override
	public void updateGroupViewModel(@NonNull GroupViewModel model, boolean isChecked) {
		// Only favorite entity rows are toggled; nested area rows and headers are left unchanged.
		if (model instanceof FavoriteEntityViewModel) {
			((FavoriteEntityViewModel) model).setChecked(isChecked);
		}
	}
}
