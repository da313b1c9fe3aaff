/*
 * Deletes, inside one transaction, the scenes loaded for the area with the given href that are
 * absent from the keep-list; a null list keeps none.
 */
package com.dradalor.mmw.business.cachecleaner

import com.dradalor.mmw.datastore.dao.generated.AreaScene
import com.dradalor.mmw.extension.doInTransaction

class AreaSceneCacheCleaner(private val mAreaHref: String) : ICacheCleaner<AreaScene>() {

    override fun clean(shouldNotBeDeleted: List<AreaScene>?) {
        val all = AreaScene.loadAllForArea(mAreaHref)
        all.subtract(shouldNotBeDeleted ?: emptyList()).doInTransaction { it.delete() }
    }
}
