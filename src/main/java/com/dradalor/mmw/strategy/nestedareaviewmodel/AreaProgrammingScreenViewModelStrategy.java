/*
 * Builds the view models for an area-programming screen, where zones in an area are assigned to a
 * scene preset. For a leaf area, getNestedLeafAreaTask chains four stages: an optional sync of the
 * area's child data, a read of the area's scene assignment and the scene it points to, injection
 * of zone assignments for the preset, and conversion of the resulting hrefs into view models. The
 * preset href of any area scene found is kept in mAreaScenePresetHref. updateGroupViewModel reads
 * that field when a lighting zone is checked, so an area's load task must finish before its checks
 * are applied. Leaf-area view models are cached per Area in one map stored in ApplicationCache
 * under a single key.
 */
package com.dradalor.mmw.strategy.nestedareaviewmodel;

import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.dradalor.logginglib.LutLog;
import com.dradalor.mmw.adapter.viewmodel.AreaSectionViewModel;
import com.dradalor.mmw.adapter.viewmodel.NestedAreaViewModel;
import com.dradalor.mmw.adapter.viewmodel.ZoneProgrammingModel;
import com.dradalor.mmw.business.callables.AreaSceneAssignmentReadCallable;
import com.dradalor.mmw.business.callables.LeapReadCallable;
import com.dradalor.mmw.common.helper.AreaUIHelper;
import com.dradalor.mmw.common.helper.AreaViewModelTransformer;
import com.dradalor.mmw.common.utils.Utils;
import com.dradalor.mmw.datastore.dao.generated.Area;
import com.dradalor.mmw.datastore.dao.generated.AreaScene;
import com.dradalor.mmw.datastore.dao.generated.AreaSceneAssignment;
import com.dradalor.mmw.datastore.dao.generated.Preset;
import com.dradalor.mmw.datastore.dao.generated.Project;
import com.dradalor.mmw.datastore.dao.generated.Zone;
import com.dradalor.mmw.datastore.sharedpref.ApplicationCache;
import com.dradalor.mmw.helper.ZoneHelper;
import com.dradalor.mmw.helper.programminghelper.AreaHelper;
import com.dradalor.mmw.helper.programminghelper.SceneProgrammingHelper;
import com.dradalor.model.interfaces.IPresetAssignment;
import com.dradalor.sharedutils.CommonUtils;
import com.dradalor.taskframework.TaskComposer;
import com.dradalor.taskframework.utils.TimedCallables;
import com.dradalor.uicomponents.adaptors.BaseExpandableRecyclerAdapter.GroupViewModel;
import com.dradalor.uicomponents.viewmodels.CommonCheckableViewModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * This class is responsible for displaying those areas that have a valid leaf area, which may have devices that can be
 * part of a programmed scene.
 */
public class AreaProgrammingScreenViewModelStrategy implements IAreaScreenViewModelStrategy {
	private static final String LOGGER_TAG = "AreaProgrammingScreenViewModelStrategy";
	@NonNull
	private String mPresetHref;
	/**
	 * Set by the second step of getNestedLeafAreaTask and reset to null when the loaded area has
	 * no area scene or the scene has an empty preset href; read by updateGroupViewModel for
	 * lighting zones.
	 */
	private String mAreaScenePresetHref;

	public AreaProgrammingScreenViewModelStrategy(@NonNull String presetHref) {
		this.mPresetHref = presetHref;
	}

	/**
	 * Builds a two-step task: read the area's scene assignment for the preset, then read the area
	 * scene it references. The follow-up step yields a LeapReadCallable, a single-element list
	 * holding the exception, or null when there is nothing more to read.
	 */
	private TaskComposer fetchAreaSceneForArea(@NonNull Context context, @NonNull Preset preset, @NonNull Area area) {
		TaskComposer taskComposer = new TaskComposer(new AreaSceneAssignmentReadCallable(context, preset, area));
		taskComposer.followWith(false, previous -> {
			Exception e = Utils.getFirstException(previous);

			// Only the first result is examined; any further elements are ignored.
			if (e == null && !CommonUtils.isNullOrEmpty(previous) && previous.get(0) instanceof AreaSceneAssignment) {
				AreaSceneAssignment assignment = (AreaSceneAssignment) previous.get(0);

				if (!CommonUtils.isNullOrEmpty(assignment.getAreaSceneHref())) {
					return Collections.singletonList(
						new LeapReadCallable(context, assignment.getAreaSceneHref()));
				}
				else {
					LutLog.e(LOGGER_TAG, "Missing area scene href for area with href " + area.getHref());
				}
			}
			else if (previous.isEmpty()) {
				// An empty result is not treated as an error: it is logged at debug level and no
				// further read is queued.
				LutLog.d(LOGGER_TAG, "Did not find any area scene assignments for " + area.getHref());
			}
			else {
				LutLog.e(LOGGER_TAG, "Unable to download area scene for area with href " + area.getHref(), e);
				// Passing the exception on as the result lets the next step in
				// getNestedLeafAreaTask detect it through Utils.getFirstException and treat the
				// area as having no scene.
				return Collections.singletonList(e);
			}
			return null;
		});
		return taskComposer;
	}

	@Override
	@NonNull
	public List<GroupViewModel> getAreaViewModels(@NonNull Application application, @NonNull String divider,
		@NonNull AreaViewModelTransformer<NestedAreaViewModel> areaViewModelTransformer) {
		List<GroupViewModel> viewModels = new ArrayList<>();

		// The divider becomes an upper-case section header placed first, ahead of the models built
		// from the children of the project's root area.
		AreaSectionViewModel header = new AreaSectionViewModel(divider.toUpperCase());
		viewModels.add(header);
		// Project.load() must return a project here; requireNonNull throws NullPointerException
		// otherwise.
		viewModels.addAll(
			AreaUIHelper.createAreaDevicesViewModelData(application,
				Objects.requireNonNull(Project.load()).getArea().getChildAreas(),
				areaViewModelTransformer));
		return viewModels;
	}

	@Nullable
	@Override
	public List<GroupViewModel> getCachedViewModels(Area area) {
		List<GroupViewModel> list = null;
		// Unchecked cast of the map that putViewModelsInCache creates and fills under the same
		// key, keyed by Area.
		Map<Area, List<GroupViewModel>> cache =
			(Map<Area, List<GroupViewModel>>) ApplicationCache.getInstance().get("new_zone_programming");

		if (cache != null) {
			list = cache.get(area);
		}
		return list;
	}

	@Override
	@NonNull
	public TaskComposer getNestedLeafAreaTask(@NonNull Context context, @NonNull NestedAreaViewModel nestedAreaViewModel) {
		Area area = nestedAreaViewModel.getArea();
		TaskComposer taskComposer;

		// Child data is fetched only for areas flagged as needing sync; otherwise an empty
		// composer starts the chain so the later steps attach the same way.
		if (area.getNeedsSync()) {
			taskComposer = AreaHelper.fetchLeafAreaChildDataTask(context, nestedAreaViewModel);
		}
		else {
			taskComposer = new TaskComposer();
		}

		// The preset is loaded once and captured by the steps below, so the scene read and the
		// assignment lookup use the same preset.
		Preset preset = Preset.load(mPresetHref);
		// Appending this composer runs its two reads next, so the following step receives the area
		// scene, an exception, or nothing.
		taskComposer.followWith(false, fetchAreaSceneForArea(context, preset, area));
		taskComposer.followWith(false, previous -> {
			Exception e = Utils.getFirstException(previous);
			TaskComposer myTaskComposer = new TaskComposer();
			AreaScene areaScene = null;
			Preset areaPreset = null;

			if (e == null && !CommonUtils.isNullOrEmpty(previous) && previous.get(0) instanceof AreaScene) {
				areaScene = (AreaScene) previous.get(0);
			}

			// Example: if the area scene's preset href is "p2", the field becomes "p2" and that
			// Preset is passed as areaPreset; otherwise areaPreset stays null and the field is
			// cleared so a value from a previously loaded area is not reused.
			if (areaScene != null && !CommonUtils.isNullOrEmpty(areaScene.getPresetHref())) {
				mAreaScenePresetHref = areaScene.getPresetHref();
				areaPreset = Preset.load(areaScene.getPresetHref());
			}
			else {
				mAreaScenePresetHref = null;
			}
			SceneProgrammingHelper.injectZoneAssignmentsForPresetTask(context, area, preset, areaPreset, myTaskComposer);
			// Returning the inner composer as this step's result makes its injected tasks run
			// before the next step.
			return Collections.singletonList(myTaskComposer);
		});

		taskComposer.followWith(false, previous -> {
			// The previous results are copied as href strings and the area's scene assignment
			// hrefs for the preset are appended before conversion to view models; an area without
			// zones yields an empty list result instead.
			if (hasSelectableItemsInLeafArea(area)) {
				List<String> assignables = new ArrayList<>(previous);
				List<AreaSceneAssignment> areaSceneAssignments = AreaSceneAssignment.loadAll(preset, area);

				for (AreaSceneAssignment assignment : areaSceneAssignments) {
					assignables.add(assignment.getHref());
				}
				return SceneProgrammingHelper.convertAssignableHrefsToViewModels(context, area, mPresetHref, assignables);
			}
			return Collections.singletonList(TimedCallables.forResult(Collections.emptyList()));
		});
		return taskComposer;
	}

	@Override
	public int getTotalNumberOfSelections(@NonNull List<GroupViewModel> viewModels) {
		// Selections are not counted by this strategy.
		return 0;
	}

	@Override
	public boolean hasSelectableItemsInLeafArea(Area area) {
		// An area counts as selectable only if it has at least one zone.
		return !CommonUtils.isNullOrEmpty(area.getZones());
	}

	@Override
	@SuppressWarnings("unchecked")
	public void putViewModelsInCache(@NonNull Area area, @Nullable List<GroupViewModel> viewModels) {
		// Null or empty lists are not stored, so an earlier cached entry for the area stays in
		// place.
		if (!CommonUtils.isNullOrEmpty(viewModels)) {
			Map<Area, List<GroupViewModel>> cache =
				(Map<Area, List<GroupViewModel>>) ApplicationCache.getInstance().get("new_zone_programming");

			// The map is created on the first put and registered in ApplicationCache so
			// getCachedViewModels can find it.
			if (cache == null) {
				cache = new HashMap<>();
				ApplicationCache.getInstance().put("new_zone_programming", cache);
			}

			cache.put(area, viewModels);
		}
	}

	@VisibleForTesting
	void setAreaScenePresetHref(String areaScenePreset) {
		mAreaScenePresetHref = areaScenePreset;
	}

	@Override
	public void updateGroupViewModel(@NonNull GroupViewModel model, boolean isChecked) {
		// Only ZoneProgrammingModel rows are handled; any other model is left unchanged.
		if (model instanceof ZoneProgrammingModel) {
			ZoneProgrammingModel zoneProgrammingModel = (ZoneProgrammingModel) model;
			CommonCheckableViewModel<IPresetAssignment> presetAssignment = zoneProgrammingModel.getPresetAssignment();

			presetAssignment.setChecked(isChecked);

			// Unchecking only clears the check flag and leaves the assignment data as it was.
			if (isChecked) {
				Zone zone = (Zone) zoneProgrammingModel.getZoneViewModel().getItem();
				String newPresetHref;

				// Example: with mPresetHref "pA" and an area scene preset "pB", a lighting zone
				// gets "pB" and any other zone gets "pA"; if no area scene preset was found, every
				// zone gets "pA".
				if (ZoneHelper.isLightingZone(zone) && (mAreaScenePresetHref != null)) {
					newPresetHref = mAreaScenePresetHref;
				}
				else {
					newPresetHref = mPresetHref;
				}
				// The current assignment's href is passed with the zone and the chosen preset to
				// build the default assignment that replaces the row's data.
				presetAssignment.setData(
					SceneProgrammingHelper.getDefaultPresetAssignment(zone, newPresetHref,
						zoneProgrammingModel.getPresetAssignment().getData().getHref()));
			}
		}
	}
}
