/*
 * Wraps an AreaDevicesViewModel in a NestedAreaViewModel and sets only its enabled flag. That flag
 * comes from the area's sync flag, its zone list and a count of its area scenes looked up by href.
 */
package com.dradalor.mmw.adapter.viewmodel.transformer;

import androidx.annotation.NonNull;

import com.dradalor.mmw.adapter.viewmodel.AreaDevicesViewModel;
import com.dradalor.mmw.adapter.viewmodel.NestedAreaViewModel;
import com.dradalor.mmw.common.helper.AreaViewModelTransformer;
import com.dradalor.mmw.datastore.dao.generated.Area;
import com.dradalor.mmw.datastore.dao.generated.AreaScene;
import com.dradalor.sharedutils.CommonUtils;

/** * Enables an area when it needs sync, has zones or has area scenes. */
public class KeypadAreaHierarchyViewModelTransformer implements AreaViewModelTransformer<NestedAreaViewModel> {

    @NonNull
    @Override
    public NestedAreaViewModel transform(@NonNull AreaDevicesViewModel areaDevicesViewModel) {
        NestedAreaViewModel nestedAreaViewModel = new NestedAreaViewModel(areaDevicesViewModel);
        Area area = areaDevicesViewModel.getArea();
        // Starts at 0 so that an area without an href skips the lookup and counts as having no
        // scenes.
        long areaSceneCount = 0;
        if (area.getHref() != null) {
            areaSceneCount = AreaScene.getAreaSceneCount(area.getHref());
        }
        // For example, an area that needs no sync and has no zones but has 3 scenes is enabled.
        // With all three conditions false it is disabled.
        nestedAreaViewModel.setEnabled(area.getNeedsSync() || !CommonUtils.isNullOrEmpty(area.getZones()) || areaSceneCount != 0l);
        return nestedAreaViewModel;
    }
}
