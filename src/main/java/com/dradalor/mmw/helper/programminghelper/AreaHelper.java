/*
 * Builds task chains that load and save area data and fill in area view models. Each public method
 * returns a TaskComposer for the caller to run. Where a continuation follows a read, it marks the
 * Area as not needing sync and stores it with insert. It then attaches the loaded children or
 * devices to the passed view model, which becomes the chain's single result.
 * fetchLeafAreaChildDataTaskV2 can return null instead of a composer. getSetUpAreaTask looks the
 * area up locally first and from that picks update, reuse or create.
 */
package com.dradalor.mmw.helper.programminghelper;

import android.content.Context;

import androidx.annotation.NonNull;

import com.dradalor.mmw.adapter.viewmodel.AreaDevicesViewModel;
import com.dradalor.mmw.adapter.viewmodel.GalleryItemViewModel;
import com.dradalor.mmw.business.callables.AreaChildSummaryReadCallable;
import com.dradalor.mmw.business.callables.AreaCreateCallable;
import com.dradalor.mmw.business.callables.ControlStationReadCallable;
import com.dradalor.mmw.business.callables.UpdateAreaCallable;
import com.dradalor.mmw.business.callables.ZoneExpandedStatusReadCallable;
import com.dradalor.mmw.business.callables.ZoneStatusReadCallable;
import com.dradalor.mmw.business.manager.featuremanager.FeatureEngine;
import com.dradalor.mmw.common.LoggingManager;
import com.dradalor.mmw.common.helper.AreaUIHelper;
import com.dradalor.mmw.common.helper.AreaViewModelTransformer;
import com.dradalor.mmw.datastore.dao.generated.Area;
import com.dradalor.mmw.datastore.dao.generated.ControlStation;
import com.dradalor.mmw.datastore.dao.generated.Zone;
import com.dradalor.mmw.helper.GalleryItemViewModelHelper;
import com.dradalor.mmw.zonecontrol.callables.HydraAreaLoadingCallable;
import com.dradalor.sharedutils.CommonUtils;
import com.dradalor.taskframework.TaskComposer;
import com.dradalor.taskframework.interfaces.ContinuationInjection;
import com.dradalor.taskframework.interfaces.TimedCallable;
import com.dradalor.taskframework.utils.TimedCallables;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AreaHelper {
    private static final String LOGGER_TAG = AreaHelper.class.getSimpleName();


    /**
     * Reads the root area's child summary. The continuation then turns the read result into child
     * view models, sets rootAreaViewModel as the parent of each one and replaces the root's
     * children with them. The root view model itself is the chain's only result.
     */
    public static TaskComposer fetchChildAreaTask(final Context context, final AreaDevicesViewModel rootAreaViewModel, final AreaViewModelTransformer transformer) {
        Area rootArea = rootAreaViewModel.getArea();

        AreaChildSummaryReadCallable areaChildSummaryReadCallable = new AreaChildSummaryReadCallable(context, rootArea);
        final ContinuationInjection<TimedCallable<AreaDevicesViewModel>> continuationInjection =
                areasMap -> {

                    // The area is cleared and stored before the view models are built, so it is
                    // saved even when the child list comes back empty.
                    rootArea.setNeedsSync(false);
                    rootArea.insert();

                    List<AreaDevicesViewModel> areaDevicesViewModelData = AreaUIHelper.createAreaDevicesViewModelData(context, areasMap, transformer);
                    for (AreaDevicesViewModel childAreaDevicesViewModel : areaDevicesViewModelData) {
                        childAreaDevicesViewModel.setParentModel(rootAreaViewModel);
                    }
                    rootAreaViewModel.setChildren(areaDevicesViewModelData);
                    // Wrapping the already built model in an immediate-result callable lets the
                    // composer treat it as this step's output.
                    return Collections.singletonList(TimedCallables.forResult(rootAreaViewModel));
                };

        TaskComposer areaViewModelData = new TaskComposer(areaChildSummaryReadCallable)
                .followWith(false, continuationInjection);
        return areaViewModelData;
    }

    /**
     * Single-step chain that reads the zone status for the view model's area. Unlike the other
     * fetchers, it does not write anything into the view model.
     */
    public static TaskComposer fetchLeafAreaAssociatedZoneStatusTask(Context context, AreaDevicesViewModel viewModel) {

        Area area = viewModel.getArea();
        return new TaskComposer(new ZoneStatusReadCallable(context, area));
    }

    /**
     * Runs the control station read and the expanded zone status read side by side, then merges
     * both into one device list on the view model.
     */
    public static TaskComposer fetchLeafAreaChildDataTask(@NonNull final Context context, @NonNull final AreaDevicesViewModel viewModel) {
        final Area area = viewModel.getArea();

        TaskComposer taskComposer = new TaskComposer();
        // Order matters here: the continuation reads index 0 as the control station result and
        // index 1 as the zone result.
        List taskList = new ArrayList<>(2);
        taskList.add(new ControlStationReadCallable(context, area, true));
        taskList.add(new ZoneExpandedStatusReadCallable(context, area));

        taskComposer.followInParallel(false, null, null, taskList);
        taskComposer.followWith(false, parallelTaskResult -> {

            area.setNeedsSync(false);
            area.insert();

            List<GalleryItemViewModel> galleryItemViewModelList = new ArrayList<>();

            // A Throwable in a slot is treated as that read's failure. The other slot is still
            // handled, so one failed read gives a partial device list rather than none.
            if (parallelTaskResult.get(0) instanceof Throwable) {
                LoggingManager.e(LOGGER_TAG, "Error loading control stations for area: " + area.getHref(), ((Throwable) parallelTaskResult.get(0)));
            } else if (parallelTaskResult.get(0) != null) {

                // The returned value is only tested for null; the entries themselves come from the
                // area's keypad control stations.
                List<ControlStation> controlStations = area.getKeypadControlStations();

                for (ControlStation controlStation : controlStations) {


                    galleryItemViewModelList.add(GalleryItemViewModelHelper.INSTANCE.getGalleryItemViewModel(controlStation, context));
                }
            } else {
                LoggingManager.e(LOGGER_TAG, "Null control stations returned for area: " + area.getHref());
            }

            if (parallelTaskResult.get(1) instanceof Throwable) {
                LoggingManager.e(LOGGER_TAG, "Error loading zones for area: " + area.getHref(), ((Throwable) parallelTaskResult.get(1)));
            } else if (parallelTaskResult.get(1) != null) {

                // As with the stations, the zones are taken from the Area rather than from the
                // read result.
                List<Zone> zones = area.getZones();

                for (Zone zone : zones) {


                    galleryItemViewModelList.add(GalleryItemViewModelHelper.INSTANCE.getGalleryItemViewModel(zone));
                }
            } else {
                LoggingManager.e(LOGGER_TAG, "Null zones returned for area: " + area.getHref());
            }

            // The devices are replaced in every case, so when both reads fail the view model ends
            // up with an empty list.
            viewModel.setDevices(galleryItemViewModelList);
            return Collections.singletonList(TimedCallables.forResult(viewModel));
        });

        return taskComposer;
    }

    /**
     * Returns null when the area has no href or no name, or when createInstance gives no callable,
     * so callers must check before running it. The zone control refresh feature flag is read here
     * and passed to the callable.
     */
    public static TaskComposer fetchLeafAreaChildDataTaskV2(AreaDevicesViewModel viewModel) {

        if (viewModel.getArea().getHref() != null && viewModel.getArea().getName() != null) {

            HydraAreaLoadingCallable hydraAreaLoadingCallable = HydraAreaLoadingCallable.Companion.createInstance(
                    viewModel.getArea().getHref(),
                    viewModel.getArea().getName(),
                    FeatureEngine.INSTANCE.zoneControlRefresh().isEnabled());
            if (hydraAreaLoadingCallable != null) {
                // The cast through the raw type lets the callable be typed as producing an
                // AreaDevicesViewModel for the composer.
                final TimedCallable<AreaDevicesViewModel> areaDevicesViewModelTimedCallable = (TimedCallable) hydraAreaLoadingCallable;
                return new TaskComposer(areaDevicesViewModelTimedCallable);
            }
        }

        return null;
    }

    /**
     * Chooses the single step by local lookup. With a non-empty href, the area is loaded by href
     * and, if found, updated from the given area. With an empty href, it is looked up by name and,
     * if found, reused as is without a callable that sends anything. When nothing is found, it is
     * created. Example: an area with an empty href whose name matches a stored area yields an
     * immediate result of the stored area.
     */
    public static TaskComposer getSetUpAreaTask(Context context, @NonNull Area area) {

        final boolean hasName = !CommonUtils.isNullOrEmpty(area.getHref());
        final Area foundArea = hasName ? Area.load(area.getHref()) : Area.loadByName(area.getName());

        TimedCallable createAreaCallable;
        if (foundArea != null) {
            if (hasName) {
                LoggingManager.d(LOGGER_TAG, "Update area " + foundArea.getName() + " to " + area.getName());
                createAreaCallable = new UpdateAreaCallable(context, area);
            } else {
                createAreaCallable = TimedCallables.forResult(foundArea);
                LoggingManager.d(LOGGER_TAG, "Reuse area " + foundArea.getName());
            }
        } else {
            LoggingManager.d(LOGGER_TAG, "Create area " + area.getName());
            createAreaCallable = new AreaCreateCallable(context, area);
        }

        return new TaskComposer(createAreaCallable);
    }
}
