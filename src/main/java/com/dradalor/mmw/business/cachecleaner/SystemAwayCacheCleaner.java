/*
 * Deletes the affected resources stored for a system away that its current in-memory list no
 * longer contains. Only the first element of the given list is used, and a null or empty list does
 * nothing.
 */
package com.dradalor.mmw.business.cachecleaner;

import com.dradalor.mmw.datastore.dao.generated.AffectedResource;
import com.dradalor.mmw.datastore.dao.generated.SystemAway;
import com.dradalor.sharedutils.CommonUtils;

import java.util.List;

public class SystemAwayCacheCleaner extends ICacheCleaner<SystemAway>
{
    @Override
    public void clean(List<SystemAway> last)
    {
        if (!CommonUtils.isNullOrEmpty(last))
        {
            SystemAway systemAway = last.get(0);

            // This captures the list the object holds now, before the reset forces the next getter
            // to reload from storage.
            List<AffectedResource> affectedResourceInDbList = systemAway.getAffectedResources();
            systemAway.resetAffectedResources();
            List<AffectedResource> systemAwayAffectedResourceList = systemAway.getAffectedResources();
            // What remains are stored resources that the in-memory list does not hold.
            systemAwayAffectedResourceList.removeAll(affectedResourceInDbList);
            for (AffectedResource resource : systemAwayAffectedResourceList)
            {
                resource.delete();
            }
            // A final reset drops the reloaded list so later reads reflect the deletes.
            systemAway.resetAffectedResources();
        }
    }
}
