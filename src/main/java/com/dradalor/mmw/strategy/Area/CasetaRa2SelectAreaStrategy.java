/*
 * For Caseta and RA2 Select projects, root areas come straight from
 * Area.loadAllAreasWithControllableDevices, with no walk down from a project root area.
 */
package com.dradalor.mmw.strategy.Area;

import com.dradalor.mmw.datastore.dao.generated.Area;

import java.util.List;

class CasetaRa2SelectAreaStrategy implements IAreaStrategy {
    @Override
    public List<Area> loadRootAreas() {
        return Area.loadAllAreasWithControllableDevices();
    }
}
