/*
 * Looks up a preset's assignments grouped by area, returning failures inside a Result.
 */
package com.dradalor.unifiedbackend.presetAssignment

import com.dradalor.leap.common.url.AreaHref
import com.dradalor.leap.common.url.PresetHref

public interface IPresetAssignmentRepo {
    public suspend fun getPresetAssignments(presetHref: PresetHref): Result<Map<AreaHref, List<IPresetAssignment>>>
}
