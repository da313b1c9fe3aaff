/*
 * Contract for loading the top-level areas shown for a project's product type.
 */
package com.dradalor.mmw.strategy.Area;

import com.dradalor.mmw.datastore.dao.generated.Area;

import java.util.List;

public interface IAreaStrategy {
    List<Area> loadRootAreas();
}
