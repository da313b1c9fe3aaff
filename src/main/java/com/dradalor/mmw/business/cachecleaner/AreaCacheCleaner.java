/*
 * Deletes cached areas that the latest fetch did not return, within either every stored area or
 * the child areas of one parent. Cached entries equal to an element of the fetched list are kept.
 * A null or empty list deletes the whole scope.
 */
package com.dradalor.mmw.business.cachecleaner;

import com.dradalor.mmw.datastore.dao.generated.Area;
import com.dradalor.mmw.datastore.dao.helper.DaoHelperHolder;

import java.util.List;

public class AreaCacheCleaner extends ICacheCleaner<Area> {

    private Area mParentArea;

    public AreaCacheCleaner() {
        this(null);
    }

    public AreaCacheCleaner(Area parentArea) {
        mParentArea = parentArea;
    }

    @Override
    public void clean(List<Area> fetchedAreas) {
        List<Area> areasToDelete;
        if (mParentArea == null) {
            areasToDelete = Area.loadAll();
        } else {
            // Resetting around the read makes the child list load anew and leaves the parent
            // without the list that removeAll then shrinks.
            mParentArea.resetChildAreas();
            areasToDelete = mParentArea.getChildAreas();
            mParentArea.resetChildAreas();
        }

        if (null != fetchedAreas) {
            areasToDelete.removeAll(fetchedAreas);
        }

        // All deletions run inside one session transaction.
        DaoHelperHolder.getInstance()
                .getSession()
                .runInTx(() -> {
                    for (Area area : areasToDelete) {
                        area.delete();
                    }
                });
    }
}
