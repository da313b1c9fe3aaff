/*
 * Deletes, inside one transaction, the area scene assignments loaded for one preset and area that
 * are not in the keep-list, then resets the preset's assignment list.
 */
package com.dradalor.mmw.business.cachecleaner

import com.dradalor.mmw.datastore.dao.generated.Area
import com.dradalor.mmw.datastore.dao.generated.AreaSceneAssignment
import com.dradalor.mmw.datastore.dao.generated.Preset
import com.dradalor.mmw.extension.doInTransaction

class AreaSceneAssignmentCacheCleaner(private val mPreset: Preset, private val mArea: Area) : ICacheCleaner<AreaSceneAssignment>() {

    override fun clean(shouldNotBeDeleted: List<AreaSceneAssignment>?) {
        val all = AreaSceneAssignment.loadAll(mPreset, mArea)
        // subtract matches entries by equals and yields a set, so duplicates in either list
        // collapse to one.
        all.subtract(shouldNotBeDeleted ?: emptyList()).doInTransaction { it.delete() }
        mPreset.resetAreaSceneAssignments()
    }
}
