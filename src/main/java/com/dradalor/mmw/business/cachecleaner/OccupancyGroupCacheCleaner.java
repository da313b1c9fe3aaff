/*
 * Deletes cached occupancy groups missing from the fetched list. The scope is one area through
 * OccupancyGroup.loadAll(area), or all groups when the area is null. Example: with cached groups
 * G1 and G2 and fetched G2, G1 is deleted; a null fetched list deletes both.
 */
package com.dradalor.mmw.business.cachecleaner;

import com.dradalor.mmw.datastore.dao.generated.Area;
import com.dradalor.mmw.datastore.dao.generated.OccupancyGroup;

import java.util.List;

public class OccupancyGroupCacheCleaner extends ICacheCleaner<OccupancyGroup> {

    private Area mArea;

    public OccupancyGroupCacheCleaner() {
        this.mArea = null;
    }

    public OccupancyGroupCacheCleaner(Area area) {
        this.mArea = area;
    }

    @Override
    public void clean(List<OccupancyGroup> fetchedOccupancyGroups) {
        List<OccupancyGroup> groupsToDelete;
        if (mArea != null) {
            groupsToDelete = OccupancyGroup.loadAll(mArea);
        } else {
            groupsToDelete = OccupancyGroup.loadAll();
        }

        if (null != fetchedOccupancyGroups) {
            groupsToDelete.removeAll(fetchedOccupancyGroups);
        }

        for (OccupancyGroup occupancyGroup : groupsToDelete) {
            occupancyGroup.delete();
        }
    }
}
