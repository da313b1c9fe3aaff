package com.dradalor.mmw.common.helper;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dradalor.mmw.R;
import com.dradalor.mmw.adapter.viewmodel.AreaDevicesViewModel;
import com.dradalor.mmw.adapter.viewmodel.AreaNodeViewModel;
import com.dradalor.mmw.adapter.viewmodel.GalleryItemViewModel;
import com.dradalor.mmw.common.enums.area.AreaCategoryEnum;
import com.dradalor.mmw.common.utils.CountryUtils;
import com.dradalor.mmw.datastore.dao.generated.Area;
import com.dradalor.mmw.datastore.dao.generated.Project;
import com.dradalor.mmw.helper.GalleryItemViewModelHelper;
import com.dradalor.mmw.interfaces.IDevice;
import com.dradalor.mmw.strategy.galleryitemviewmodel.GalleryItemViewModelStrategyFactory;
import com.dradalor.sharedutils.CommonUtils;
import com.dradalor.unifiedbackend.countdowntimer.lag.CountdownTimerOverviewLAG;
import com.dradalor.unifiedbackend.utility.CountryEnum;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;

/**
 * This helper class builds UI view models from the Area data model.
 * Only UI friendly methods allows to be added to this helper class
 */
public class AreaUIHelper {

    /**
     * Returns a list of AreaDevicesViewModel.
     *
     * @param context     Context
     * @param areas       a list of areas, either leaf nodes or non-leaf nodes
     * @return list of AreaDevicesViewModel
     */
    @NonNull
    public static List<AreaDevicesViewModel> createAreaDevicesViewModelData(final Context context, @NonNull final List<Area> areas) {
        // The identity transformer makes the generic overload return plain AreaDevicesViewModel
        // instances unchanged.
        return createAreaDevicesViewModelData(context, areas, model -> model);
    }

    /**
     * Creates an add-area row for the given category, or a generic add-area row if the category is null.
     */
    private static AreaNodeViewModel createAddAreaModel(@NonNull Context context, @Nullable AreaCategoryEnum areaCategoryType) {
        // A resId of -1 fails the "greater than 0" check, so the name falls back to the category's
        // string, or to the generic add-area header when the category is null.
        return createAddAreaModel(context, -1, areaCategoryType);
    }

    /**
     * Creates an add-area row
     *
     * @param context      Context
     * @param resId        the string id for the model name, used when greater than 0
     * @param areaCategory the AreaCategoryEnum for the model
     * @return an add-area model to be added to the AreaNodeViewModel
     */
    @NonNull
    private static AreaNodeViewModel createAddAreaModel(@NonNull Context context, int resId, @Nullable AreaCategoryEnum areaCategory) {
        String name;
        // An explicit string resource wins over the category name. This lets two rows share one
        // category but show different labels, as with the GB toilet row.
        if (resId > 0) {
            name = context.getString(resId);
        } else {
            name = areaCategory != null ? context.getString(areaCategory.getValue()) : context.getString(R.string.header_add_area);
        }
        return new AreaNodeViewModel(null, name, null, areaCategory, true, true);
    }

    /**
     * Recursively create AreaDevicesViewModel from an array of areas passed in.
     *
     * @param context             Context
     * @param areas               list of areas
     * @param areaViewModelReduce reduce function
     * @return list of generic objects extending AreaDevicesViewModel
     */
    @NonNull
    public static <T extends AreaDevicesViewModel> List<T> createAreaDevicesViewModelData(final Context context, final List<Area> areas, @NonNull AreaViewModelTransformer<T> areaViewModelReduce) {
        // This runs once per tree level, so every level is filtered and sorted on its own.
        List<T> areaDevicesViewModels = new ArrayList<>();
        for (Area area : areas) {
            T areaDevicesViewModel;
            // A leaf builds its gallery items, and a non-leaf recurses into its child areas.
            if (area.getIsLeaf()) { // reached the leaf node
                areaDevicesViewModel = createLeafAreaViewModel(area, context, areaViewModelReduce);
            } else {
                areaDevicesViewModel = createdNestedAreaViewModel(area, context, areaViewModelReduce);
            }

            // skip areas that produced no view model
            if (areaDevicesViewModel != null) {
                // Nulls come only from leaves whose strategy returned no gallery list. Dropping
                // them here keeps the sort below from seeing null models.
                areaDevicesViewModels.add(areaDevicesViewModel);
            }
        }

        // sorted using the area comparator
        Collections.sort(areaDevicesViewModels, (o1, o2) -> Area.getAreaComparator().compare(o1.getArea(), o2.getArea()));

        return areaDevicesViewModels;
    }

    /**
     * Merges the existing Areas which are saved in the database into the AreaNodeViewModel tree.
     *
     * @param nodeViewModel the AreaNodeViewModel to add the areas
     * @param areas         the areas to add
     * @return the areas that did not match any category in the tree
     */
    private static List<Area> addExistingAreaNodesToNodeAndChildren(@NonNull AreaNodeViewModel nodeViewModel, @NonNull List<Area> areas) {
        // With no areas left or no children to walk, this returns an empty list rather than the
        // passed-in areas.
        if (CommonUtils.isNullOrEmpty(areas) || nodeViewModel.getChildren() == null) {
            return Collections.emptyList();
        }

        // A ListIterator is needed so rows can be inserted and removed in place while walking the
        // children.
        ListIterator<AreaNodeViewModel> iter = nodeViewModel.getChildren().listIterator();
        while (iter.hasNext()) {
            AreaNodeViewModel nodeViewModelToProcess = iter.next();
            if (nodeViewModelToProcess.getAreaCategory() != null) {
                // Stepping back puts the cursor before the category row. Each iter.add then
                // inserts its area above that row, keeping the areas in list order. The inserted
                // rows sit behind the cursor, so the outer loop never visits them.
                iter.previous();

                boolean categoryFound = false;
                // Matched areas are removed from the shared list, so each area is placed once. The
                // first row with a category claims all areas of that category, and later rows of
                // the same category get none.
                Iterator<Area> iterArea = areas.iterator();
                while (iterArea.hasNext()) {
                    Area area = iterArea.next();
                    if (nodeViewModelToProcess.getAreaCategory() == AreaCategoryEnum.safeValueOf(area.getAreaCategoryType())) {
                        // The inserted row takes the add-area flag of the category row it sits
                        // above.
                        iter.add(createAreaModelForArea(area, nodeViewModelToProcess.isAddAreaRow()));

                        if (!categoryFound) {
                            categoryFound = true;
                        }

                        iterArea.remove();
                    }
                }

                // remove() is illegal straight after add() and would throw IllegalStateException.
                // Calling next() first also returns the cursor to the category row.
                iter.next(); // since the row to process is always the iter.next()
                // A predefined row is replaced by the existing areas of its category. An add-area
                // row stays below them so more areas of that type can still be added. For example,
                // [Kitchen, LivingRoom] with an existing "My Kitchen" becomes [My Kitchen,
                // LivingRoom].
                if (categoryFound && !nodeViewModelToProcess.isAddAreaRow()) {
                    iter.remove();
                }
            }

            // Header rows have no category and hold their rows as children. The same mutable list
            // is passed down, so the return value is not needed here.
            if (!CommonUtils.isNullOrEmpty(nodeViewModelToProcess.getChildren())) {
                addExistingAreaNodesToNodeAndChildren(nodeViewModelToProcess, areas); // Recursively call for the child nodes.
            }
        }

        // This is the same list instance the caller passed, now holding only the areas that
        // matched no category.
        return areas;
    }

    /**
     * Existing-area rows carry the area's name and href. Their category is re-derived with
     * safeValueOf, the same mapping used for matching.
     */
    private static AreaNodeViewModel createAreaModelForArea(Area area, boolean isAddAreaModel) {
        return new AreaNodeViewModel(area.getName(), null, area.getHref(),
                AreaCategoryEnum.safeValueOf(area.getAreaCategoryType()), isAddAreaModel, false);
    }

    /**
     * Headers have no category and are not add-area rows, so the merge only recurses into them.
     */
    private static AreaNodeViewModel createHeaderModel(String name, AreaNodeViewModel... children) {
        return new AreaNodeViewModel(null, name, null, null, false, false, children);
    }

    /**
     * Creates leaf node viewModel
     *
     * @return AreaDevicesViewModel, or null if no gallery item view models were returned for the area
     */
    private static <T extends AreaDevicesViewModel> T createLeafAreaViewModel(@NonNull Area area, Context context, @NonNull AreaViewModelTransformer<T> areaViewModelReduce) {
        // The strategy is picked from the currently loaded project on every leaf.
        List<GalleryItemViewModel> galleryItemViewModels = GalleryItemViewModelStrategyFactory.getGalleryViewModelStrategy(Project.load())
                .getGalleryItemViewModels(context, area);

        // An empty list still produces a model. Only a null list drops the area.
        if (galleryItemViewModels != null) {
            AreaDevicesViewModel areaDevicesViewModel = AreaDevicesViewModel.createLeafViewModel(area.getName(), area, galleryItemViewModels, areaViewModelReduce); // add the leaf data
            return areaViewModelReduce.transform(areaDevicesViewModel);
        }

        return null; // no gallery items for this area
    }

    private static AreaNodeViewModel createPredefinedSelectionModel(Context context, @NonNull AreaCategoryEnum areaCategoryEnum) {
        return new AreaNodeViewModel(null, context.getString(areaCategoryEnum.getValue()), null, areaCategoryEnum, false, false);
    }

    /**
     * Creates a non-leaf AreaDevicesViewModel whose children are built recursively from the area's child areas.
     */
    private static <T extends AreaDevicesViewModel> T createdNestedAreaViewModel(Area area, final Context context, @NonNull AreaViewModelTransformer<T> areaViewModelReduce) {
        // recursively create children
        List<T> areaDevicesViewModels = createAreaDevicesViewModelData(context, area.getChildAreas(), areaViewModelReduce);

        // The transformer is handed down rather than applied here. Because of erasure, the cast to
        // T is not checked at runtime.
        return AreaDevicesViewModel.createNonLeafViewModel(area.getName(), area, areaDevicesViewModels, areaViewModelReduce);
    }

    /**
     * Builds the area selection tree of predefined categories and merges the existing areas into it.
     * Existing areas that match no category are placed at the top of the "other" header.
     */
    @NonNull
    public static AreaNodeViewModel getAreaSelectionTree(@NonNull Context context, List<Area> existingAreas) {
        // The order of addChildren calls is the display order of the selection tree.
        AreaNodeViewModel rootNode = new AreaNodeViewModel();

        rootNode.addChildren(
                createPredefinedSelectionModel(context, AreaCategoryEnum.Kitchen),
                createPredefinedSelectionModel(context, AreaCategoryEnum.LivingRoom),
                createPredefinedSelectionModel(context, AreaCategoryEnum.DiningRoom),
                createPredefinedSelectionModel(context, AreaCategoryEnum.MasterBedroom),
                createPredefinedSelectionModel(context, AreaCategoryEnum.FrontPorch),
                createHeaderModel(context.getString(R.string.room_type_foyer_entry),
                        createPredefinedSelectionModel(context, AreaCategoryEnum.FrontFoyer),
                        createPredefinedSelectionModel(context, AreaCategoryEnum.GarageEntry),
                        createPredefinedSelectionModel(context, AreaCategoryEnum.BackEntry),
                        createPredefinedSelectionModel(context, AreaCategoryEnum.Mudroom)
                ),
                createPredefinedSelectionModel(context, AreaCategoryEnum.Exterior),
                createPredefinedSelectionModel(context, AreaCategoryEnum.FamilyRoom),
                createPredefinedSelectionModel(context, AreaCategoryEnum.Garage),
                createPredefinedSelectionModel(context, AreaCategoryEnum.Office),
                createHeaderModel(context.getString(AreaCategoryEnum.Bedroom.getValue()),
                        createAddAreaModel(context, AreaCategoryEnum.Bedroom)
                )
        );
        // Both GB rows use the Bathroom category. The first row consumes every existing bathroom,
        // so the toilet row only offers adding a new one.
        if (CountryUtils.INSTANCE.getCountry(context) == CountryEnum.GB) { // GB gets a combined bathroom/toilet header
            rootNode.addChildren(
                    createHeaderModel(context.getString(R.string.room_type_bathroom_toilet),
                            createAddAreaModel(context, AreaCategoryEnum.Bathroom),
                            createAddAreaModel(context, R.string.room_type_toilet, AreaCategoryEnum.Bathroom)
                    )
            );
        } else {
            rootNode.addChildren(
                    createHeaderModel(context.getString(AreaCategoryEnum.Bathroom.getValue()),
                            createAddAreaModel(context, AreaCategoryEnum.Bathroom)
                    )
            );
        }
        rootNode.addChildren(
                createHeaderModel(context.getString(R.string.room_type_basement),
                        createPredefinedSelectionModel(context, AreaCategoryEnum.BasementSitting),
                        createPredefinedSelectionModel(context, AreaCategoryEnum.BasementGame),
                        createPredefinedSelectionModel(context, AreaCategoryEnum.BasementExercise),
                        createPredefinedSelectionModel(context, AreaCategoryEnum.BasementWork),
                        createPredefinedSelectionModel(context, AreaCategoryEnum.BasementStorage),
                        createPredefinedSelectionModel(context, AreaCategoryEnum.BasementBathroom),
                        createPredefinedSelectionModel(context, AreaCategoryEnum.BasementStairs)
                ),
                createHeaderModel(context.getString(R.string.room_type_hallway_stairs),
                        createPredefinedSelectionModel(context, AreaCategoryEnum.DownstairsHallway),
                        createPredefinedSelectionModel(context, AreaCategoryEnum.UpstairsHallway),
                        createPredefinedSelectionModel(context, AreaCategoryEnum.Hallway),
                        createPredefinedSelectionModel(context, AreaCategoryEnum.Stairs)
                ),
                createHeaderModel(context.getString(AreaCategoryEnum.Closet.getValue()),
                        createAddAreaModel(context, AreaCategoryEnum.Closet)
                )
        );

        // This is kept in a variable so unmatched areas can be added to its children after the
        // merge.
        AreaNodeViewModel otherCategories = createHeaderModel(context.getString(R.string.room_type_other),
                createPredefinedSelectionModel(context, AreaCategoryEnum.LaundryRoom),
                createPredefinedSelectionModel(context, AreaCategoryEnum.Playroom),
                createPredefinedSelectionModel(context, AreaCategoryEnum.Den),
                createPredefinedSelectionModel(context, AreaCategoryEnum.Gym),
                createPredefinedSelectionModel(context, AreaCategoryEnum.RecRoom),
                createPredefinedSelectionModel(context, AreaCategoryEnum.Theater),
                createPredefinedSelectionModel(context, AreaCategoryEnum.MediaRoom),
                createPredefinedSelectionModel(context, AreaCategoryEnum.GreatRoom),
                createPredefinedSelectionModel(context, AreaCategoryEnum.Study),
                createPredefinedSelectionModel(context, AreaCategoryEnum.Library),
                createPredefinedSelectionModel(context, AreaCategoryEnum.Bar),
                createPredefinedSelectionModel(context, AreaCategoryEnum.Sunroom),
                createPredefinedSelectionModel(context, AreaCategoryEnum.Nook),
                createPredefinedSelectionModel(context, AreaCategoryEnum.Pantry),
                createPredefinedSelectionModel(context, AreaCategoryEnum.UtilityRoom),
                createAddAreaModel(context, null)
        );
        rootNode.addChildren(otherCategories);

        // The merge removes matched areas, so it works on a copy and leaves the caller's list
        // untouched. existingAreas must not be null, because the LinkedList constructor would
        // throw.
        List<Area> areas = addExistingAreaNodesToNodeAndChildren(rootNode, new LinkedList<>(existingAreas));
        List<AreaNodeViewModel> newAreas = new ArrayList<>(areas.size());
        for (Area area : areas) {
            // Leftover areas become add-area rows, like the rows inserted beside add-area
            // categories.
            AreaNodeViewModel newArea = createAreaModelForArea(area, true);
            newAreas.add(newArea);
        }

        // Inserting at index 0 keeps the leftovers in their list order, above the predefined
        // "other" rows.
        otherCategories.getChildren().addAll(0, newAreas);
        return rootNode;
    }

    public static List<GalleryItemViewModel> getDeviceViewModels(@NonNull List<IDevice> devices, boolean shouldShowAreaName, @Nullable CountdownTimerOverviewLAG countdownTimerOverview) {
        // This builds one model per device, in device order, and applies the same area-name flag
        // to every model.
        List<GalleryItemViewModel> itemViewModelList = new ArrayList<>(devices.size());
        for (IDevice device : devices) {
            GalleryItemViewModel viewModel = GalleryItemViewModelHelper.INSTANCE.getGalleryItemViewModel(device, countdownTimerOverview);
            viewModel.setShouldShowAreaName(shouldShowAreaName);
            itemViewModelList.add(viewModel);
        }
        return itemViewModelList;
    }
}
