/*
 * Deletes stored zones absent from the given list, drawn from one parent area's zones or, with no
 * parent, from all stored zones. The deletions run together inside one session transaction.
 */
package com.dradalor.mmw.business.cachecleaner;

import androidx.annotation.VisibleForTesting;

import com.dradalor.mmw.datastore.dao.generated.Area;
import com.dradalor.mmw.datastore.dao.generated.Zone;
import com.dradalor.mmw.datastore.dao.helper.DaoHelperHolder;

import java.util.List;

public class ZoneCacheCleaner extends ICacheCleaner<Zone>
{
    @VisibleForTesting
    public final Area mParentArea;

    public ZoneCacheCleaner()
    {
        this(null);
    }

    public ZoneCacheCleaner(Area parentArea)
    {
        mParentArea = parentArea;
    }

    @Override
    public void clean(List<Zone> last)
    {
        List<Zone> zoneListInDb;
        if (mParentArea == null)
        {
            zoneListInDb = Zone.loadAll();
        }
        else
        {
            // Resetting around the read forces a fresh load and leaves the area's cache untouched
            // by the removeAll below.
            mParentArea.resetZones();
            zoneListInDb = mParentArea.getZones();
            mParentArea.resetZones();
        }

        if (last != null)
            zoneListInDb.removeAll(last);

        List<Zone> finalZoneListInDb = zoneListInDb;
        // If a delete throws, runInTx does not commit the transaction, so the deletes made before
        // it are not kept.
        DaoHelperHolder.getInstance().getSession().runInTx(() ->
        {
            for (Zone zone : finalZoneListInDb)
            {
                zone.delete();
            }
        });
    }
}
