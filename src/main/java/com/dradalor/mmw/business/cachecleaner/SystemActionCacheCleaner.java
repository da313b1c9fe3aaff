/*
 * Deletes every stored system action not contained in the given list; a null list deletes all of
 * them.
 */
package com.dradalor.mmw.business.cachecleaner;

import com.dradalor.mmw.datastore.dao.generated.SystemAction;

import java.util.List;

public class SystemActionCacheCleaner extends ICacheCleaner<SystemAction>
{
    @Override
    public void clean(List<SystemAction> last)
    {
        List<SystemAction> systemActionList = SystemAction.loadAll();
        if (last != null)
            systemActionList.removeAll(last);

        for (SystemAction systemAction : systemActionList)
        {
            systemAction.delete();
        }
    }
}
