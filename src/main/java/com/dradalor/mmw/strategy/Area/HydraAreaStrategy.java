/*
 * Loads the project's top area, resets its child-area list and then returns that list, so Hydra
 * root areas are the direct children of the project area.
 */
package com.dradalor.mmw.strategy.Area;

import com.dradalor.mmw.datastore.dao.generated.Area;
import com.dradalor.mmw.datastore.dao.generated.Project;

import java.util.List;

class HydraAreaStrategy implements IAreaStrategy {
    @Override
    public List<Area> loadRootAreas() {
        Area root = Project.load().getArea();
        root.resetChildAreas();
        return root.getChildAreas();
    }
}
