/*
 * Visitor side of the programmable pattern, with one overload per entity type: button, event,
 * occupancy group and virtual button. The overload is picked by the static type.
 */
package com.dradalor.mmw.interfaces;

import com.dradalor.mmw.datastore.dao.generated.Button;
import com.dradalor.mmw.datastore.dao.generated.Event;
import com.dradalor.mmw.datastore.dao.generated.OccupancyGroup;
import com.dradalor.mmw.datastore.dao.generated.VirtualButton;

public interface IProgrammableVisitor {
    void visited(Button button);

    void visited(Event event);

    void visited(OccupancyGroup occupancyGroup);

    void visited(VirtualButton virtualButton);
}
