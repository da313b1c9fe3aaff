package com.dradalor.mmw.interfaces;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.dradalor.logginglib.LutLog;
import com.dradalor.mmw.adapter.viewHolders.HomeFavoriteSectionViewHolder;
import com.dradalor.mmw.adapter.viewmodel.AreaDevicesViewModel;
import com.dradalor.mmw.adapter.viewmodel.GalleryItemViewModel;
import com.dradalor.mmw.datastore.dao.generated.Area;
import com.dradalor.sharedutils.CommonUtils;
import com.dradalor.taskframework.TaskComposer;
import com.dradalor.uicomponents.views.CommonViewHolder;
import com.dradalor.uicomponents.views.ExpandableView;

import java.util.ArrayList;
import java.util.List;

/**
 * View state changed && the data should be fetched
 * If the sub-areas of area were not fetched, then they are fetched
 */
public abstract class LazyAreaExpandableViewStateChangeListener<T extends AreaDevicesViewModel>
        implements ExpandableViewStateChangeListener<T> {

    private static final String LOGGER_TAG = LazyAreaExpandableViewStateChangeListener.class.getSimpleName();

    /**
     * Stored as given and passed to every fetch task this listener builds.
     */
    private Context mAppContext;

    /**
     * Areas waiting for their fetch chain to finish. They are all opened together and the list is
     * cleared afterwards, whether the fetch succeeded or failed.
     */
    @VisibleForTesting List<T> areasToExpand = new ArrayList<>();

    public LazyAreaExpandableViewStateChangeListener(Context context) {
        mAppContext = context;
    }

    /*
        True if:
            1. View is already expanded
            2. Area has been read and the data to fetch (if any) does not block the expansion
     */
    @Override
    public boolean shouldToggle(@NonNull ExpandableView expandableView,
                                @NonNull T model) {
        LutLog.i(LOGGER_TAG, "shouldToggle -> Expanded " + expandableView.isExpanded());

        // Return the expanded state, if the view is already expanded; no need to fetch data
         if (expandableView.isExpanded()) {
             LutLog.i(LOGGER_TAG, "shouldToggle -> returning (already expanded)");
             return true;
         }

        // A tap on a cell that is still loading is ignored, so no second fetch is started.
        if (model.isLoading()) {
            LutLog.d(LOGGER_TAG, "Cell is already loading, so don't do anything");
            return false;
        }

        TaskComposer secondaryTaskComposer  = null;
        boolean shouldToggle, isLeaf;
        TaskComposer primaryTaskComposer;

        isLeaf = model.isLeaf();
        Area area = model.getArea();

        // Synced area: the view may open now. A zone status read is queued only for leaf areas
        // with zones of unknown status.
        if(!area.getNeedsSync()){
            LutLog.d(LOGGER_TAG, "Area " + area.getHref() + " has been read");
            boolean shouldReadStatusOfZones = shouldReadStatusOfZones(area);
            LutLog.d(LOGGER_TAG, "Should read status of zones - " + shouldReadStatusOfZones);
            primaryTaskComposer = shouldReadStatusOfZones ? fetchLeafAreaAssociatedZoneStatusTask(mAppContext, model) : null;
            shouldToggle = true;

            if(isLeaf) {
                LutLog.d(LOGGER_TAG, "Calling callback on leaf area");
                leafClickCallback(model);
            }

        } else {
            // Unsynced area: the toggle is held back, and expandMarkedAreas opens the area once
            // its data arrives.
            shouldToggle = false;
            if(isLeaf){
                leafClickCallback(model);
                LutLog.d(LOGGER_TAG, "Going to fetch leaf area data");
                primaryTaskComposer = fetchLeafAreaChildDataTask(mAppContext, model);
            } else{
                LutLog.d(LOGGER_TAG, "Going to fetch child areas");
                primaryTaskComposer = fetchChildAreaTask(mAppContext, model);
            }

        }

        // Every leaf also gets the V2 child data task, whether it is synced or not.
        if(isLeaf) secondaryTaskComposer = fetchLeafAreaChildDataTaskV2(model);

        if(primaryTaskComposer != null){
            // When a V2 task exists, the toggle is held back even for a synced area, so the area
            // opens only after the fetch completes.
            if(secondaryTaskComposer != null) {
                primaryTaskComposer.followInParallel(true, secondaryTaskComposer);
                shouldToggle = false;
            }

            fetchChildDataBlockingExpand(model, primaryTaskComposer);
        } else if(secondaryTaskComposer != null) {
            shouldToggle = false;
            fetchChildDataBlockingExpand(model, secondaryTaskComposer);
        }

        return shouldToggle;
    }

    /**
     * Marks the model and runs the task. While a fetched area has exactly one child, that child is
     * fetched and marked as well. Example: if A has only child B, and B has children C and D, then
     * A and B are fetched and both open in one reload.
     */
    private void fetchChildDataBlockingExpand(T model, final TaskComposer taskComposer){
        LutLog.d(LOGGER_TAG, "Fetching data of " + model.getName());
        areasToExpand.add(model);

        // The callback runs on the UI thread, where the list reload must happen.
        taskComposer.execute((results,hasAllResultsAsExceptions) -> {
            List<AreaDevicesViewModel> childAreas = model.getChildren();
            LutLog.d(LOGGER_TAG, "Fetched data of " + model.getName() + ": allResultsAreExceptions = " + hasAllResultsAsExceptions);
            // Even when every result failed, the marked areas still stop loading and open, so no
            // cell stays stuck in the loading state.
            if(!hasAllResultsAsExceptions){
                if(!CommonUtils.isNullOrEmpty(childAreas) && childAreas.size() == 1){
                    AreaDevicesViewModel childArea = childAreas.get(0);
                    TaskComposer nextTaskComposer;

                    if(childArea.isLeaf()){
                        // Children are assumed to be of type T; the cast is unchecked.
                        nextTaskComposer = fetchLeafAreaChildDataTask(mAppContext, (T) childArea);
                    }else{
                        nextTaskComposer = fetchChildAreaTask(mAppContext, (T) childArea);
                    }

                    // No task for the child means nothing is left to load.
                    if(nextTaskComposer == null){
                        expandMarkedAreas();
                    }else{
                        //expand this single child now. It will have further children. We now expand one further area next.
                        fetchChildDataBlockingExpand((T) childArea, nextTaskComposer);
                    }

                }else{
                    //Children are null, empty or more than one entry
                    expandMarkedAreas();
                }
            } else {
                //All results are exceptions
                expandMarkedAreas();
            }
        }, TaskComposer.UI_THREAD_EXECUTOR);
    }

    /**
     * True if an area is leaf and has zones with unknown status
     */
    private boolean shouldReadStatusOfZones(Area area){
        return (area.getIsLeaf() && area.hasZonesWithUnknownStatus());
    }

    @Override
    public void onToggled(@NonNull ExpandableView expandableView,
                          @NonNull T model,
                          @NonNull CommonViewHolder expandableAreaViewHolder) {

        LutLog.i(LOGGER_TAG, "onToggled -> Expanded " + expandableView.isExpanded());
        // If the list item is not visible, we don't care about animation.
        if (expandableView.getGroupView() == null) {
            return;
        }

        // Check if it was expanded or collapsed
        if(expandableAreaViewHolder instanceof HomeFavoriteSectionViewHolder){
            // For favorite sections the model flag is flipped; other holders copy the view's
            // state.
            model.setExpanded(!model.isExpanded());
        } else {
            model.setExpanded(expandableView.isExpanded());
        }

        if (expandableView.isExpanded()) {
            // If children are null the count is 0.
            int childLinearHierarchyCount = model.getChildren() != null ? getLinearChildHierarchyCount(model) : 0;
            LutLog.i(LOGGER_TAG,  "onToggled -> Child Count = " + childLinearHierarchyCount);
            calculateYScrollOffset(expandableView, childLinearHierarchyCount);

            boolean isLeaf = model.isLeaf();
            LutLog.i(LOGGER_TAG,  "onToggled -> Is Leaf = " + isLeaf);

            // A leaf redraws only its own row. A non-leaf reloads the whole list, because its
            // single-child descendants open too.
            if(isLeaf){
                itemChanged(expandableView.getPosition());
            }else {
                model.expandLinearAreasWithSingleChild();
                reloadData();
            }

           List<GalleryItemViewModel> devices = model.getDevices();
           LutLog.i(LOGGER_TAG,  "onToggled -> Device Count = " +
                   ((devices != null) ? devices.size() : "null"));
        } else { // collapse
            // Collapsing closes every descendant, so the next expansion starts with them closed.
            model.collapseAllChildren();
            reloadData();
        }
    }

    /**
     * Compute the YScroll offset for ListView
     * @param expandableView
     * @param childCount
     */
    public void calculateYScrollOffset(ExpandableView expandableView, int childCount) {
        //No-op
    }

    @VisibleForTesting
    void expandMarkedAreas(){
        // Each marked area stops loading and opens, the list reloads once, and the marks are
        // cleared for the next fetch chain.
        for(T area : areasToExpand){
            area.setLoading(false);
            area.setExpanded(true);
        }
        reloadData();

        areasToExpand.clear();
    }

    /**
     * Called for each tap on a collapsed leaf that is not loading, before its fetch starts. By
     * default it does nothing.
     */
    public void leafClickCallback(T model){
        // No-Op
    }

    @VisibleForTesting
    int getLinearChildHierarchyCount(@NonNull T currentModel){
        int childHierarchyCount = 0;

        if(currentModel.getChildren() != null){
            childHierarchyCount += currentModel.getChildren().size();
            if(currentModel.getChildren().size() == 1){
                childHierarchyCount += getLinearChildHierarchyCount((T) currentModel.getChildren().get(0));
            }
        }

        return childHierarchyCount;
    }

    /**
     * Fetch child data of leaf AreaDevicesViewModel
     * @param context
     * @param areaViewModel of Leaf Area
     */
    public abstract TaskComposer fetchLeafAreaChildDataTask(Context context, T areaViewModel);

    /**
     * If there are any zones (associated with the devices of the given area) with an unknown status
     * @param context
     * @param areaViewModel of Leaf Area
     * @return TaskComposer with Status Read Commands
     */
    public abstract TaskComposer fetchLeafAreaAssociatedZoneStatusTask(Context context, T areaViewModel);

    /**
     * Fetch all the sub areas of given areaViewModel
     * @param context
     * @param areaViewModel Area model
     * @return any tasks which need to be performed
     */
    public abstract TaskComposer fetchChildAreaTask(Context context, T areaViewModel);

    /**
     * Called for leaf areas.
     * @param areaViewModel Leaf Area
     * @return childDataTask
     */
    @Nullable
    public abstract TaskComposer fetchLeafAreaChildDataTaskV2(@NonNull AreaDevicesViewModel areaViewModel);

    /**
     * Notify the underlying adapter that the data changed.
     */
    public abstract void reloadData();

    /**
     * Notify the underlying adapter that the data changed at particular index.
     * @param position position which needs to be updated/redrawn.
     */
    public abstract void itemChanged(int position);
}
