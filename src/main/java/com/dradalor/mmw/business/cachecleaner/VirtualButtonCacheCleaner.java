/*
 * Deletes stored virtual buttons absent from the given list, taken from one area's buttons when an
 * area is set, or from all stored buttons otherwise.
 */
package com.dradalor.mmw.business.cachecleaner;

import com.dradalor.mmw.datastore.dao.generated.Area;
import com.dradalor.mmw.datastore.dao.generated.VirtualButton;

import java.util.List;

public class VirtualButtonCacheCleaner extends ICacheCleaner<VirtualButton>
{
    /**
     * Null selects the all-buttons path in clean.
     */
    private Area mArea = null;

    public VirtualButtonCacheCleaner()
    {
    }

    public VirtualButtonCacheCleaner(Area area)
    {
        mArea = area;
    }

    @Override
    public void clean(List<VirtualButton> last)
    {
        List<VirtualButton> virtualButtonList;

        if (mArea != null)
        {
            // No reset comes before this read, so the getter may return a list the area has
            // already cached. The reset after it detaches that list before removeAll alters it.
            virtualButtonList = mArea.getVirtualButtons();
            mArea.resetVirtualButtons();
        }
        else
        {
            virtualButtonList = VirtualButton.loadAll();
        }

        if (last != null)
            virtualButtonList.removeAll(last);

        for (VirtualButton virtualButton : virtualButtonList)
        {
            virtualButton.delete();
        }
    }
}
