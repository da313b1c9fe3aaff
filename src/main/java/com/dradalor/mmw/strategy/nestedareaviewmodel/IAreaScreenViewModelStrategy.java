package com.dradalor.mmw.strategy.nestedareaviewmodel;

import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dradalor.mmw.adapter.viewmodel.NestedAreaViewModel;
import com.dradalor.mmw.common.helper.AreaViewModelTransformer;
import com.dradalor.mmw.datastore.dao.generated.Area;
import com.dradalor.taskframework.TaskComposer;
import com.dradalor.uicomponents.adaptors.BaseExpandableRecyclerAdapter.GroupViewModel;

import java.util.List;

/**
 * This interface describes how the different instances of the nested area controller will determine the following:
 * 1. what type of nested area view models will get displayed in the area list
 * 2. what tasks will be performed when loading an area
 * 3. how selections in a list of view models are counted
 * 4. how leaf area view models are cached
 */
public interface IAreaScreenViewModelStrategy {
	/**
	 * Builds the top-level list for the area screen. Each implementation decides whether it uses
	 * the divider and the transformer, and where its header, if any, goes in the list.
	 */
	List<GroupViewModel> getAreaViewModels(@NonNull Application application, @NonNull String divider,
		@NonNull AreaViewModelTransformer<NestedAreaViewModel> areaViewModelTransformer);

	/**
	 * Attempts to retrieve a list of cached view models for the specific leaf area.
	 *
	 * @param area
	 * 		The leaf area whose view models you want from the cache.
	 *
	 * @return null if no cached view models were found, a list of view models otherwise.
	 */
	@Nullable
	List<GroupViewModel> getCachedViewModels(Area area);

	/**
	 * Builds the task that loads the items to display for the given area.
	 *
	 * @param context
	 * 		Provides access to global information about the application environment, etc.
	 * @param nestedAreaViewModel
	 * 		Provides access to the {@link Area} being loaded.
	 *
	 * @return The task that loads the area's data and its view models.
	 */
	@NonNull
	TaskComposer getNestedLeafAreaTask(@NonNull Context context, @NonNull NestedAreaViewModel nestedAreaViewModel);

	/**
	 * Computes the total number of selected items in a passed in list of view models.
	 *
	 * @param viewModels
	 * 		A list of view models that might contain items that have multiple selections or just a single checked
	 * 		state.
	 *
	 * @return The sum of all the checked items within each view model, given the strategy type.
	 */
	int getTotalNumberOfSelections(@NonNull List<GroupViewModel> viewModels);

	/**
	 * A means to determine whether the current leaf area offers items that can be selected.
	 *
	 * @param area
	 * 		The area to check.
	 *
	 * @return True if the area has selectable items, false otherwise.
	 */
	boolean hasSelectableItemsInLeafArea(Area area);

	/**
	 * Stores the view models of a leaf area in the cache to be picked up at a later point in time.
	 *
	 * @param area
	 * 		The leaf area that contains this list of view models.
	 * @param viewModels
	 * 		The list of view models as they were most recently updated.
	 */
	void putViewModelsInCache(@NonNull Area area, @Nullable List<GroupViewModel> viewModels);

	/**
	 * Applies a checked state to one item in the list. Implementations change only the model types
	 * they handle and ignore the rest, so passing any other model is a no-op.
	 */
	void updateGroupViewModel(@NonNull GroupViewModel model, boolean isChecked);
}
