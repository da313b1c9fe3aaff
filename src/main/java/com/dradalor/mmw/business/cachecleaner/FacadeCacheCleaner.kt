/*
 * Deletes every stored facade that is not in the keep-list; when the list is null, all facades are
 * deleted.
 */
package com.dradalor.mmw.business.cachecleaner

import com.dradalor.mmw.datastore.dao.generated.Facade

class FacadeCacheCleaner : ICacheCleaner<Facade>() {
    override fun clean(shouldNotBeDeleted: List<Facade>?) {
        val all = Facade.loadAll()
        shouldNotBeDeleted?.let {
            all.removeAll(it)
        }
        all.forEach { it.delete() }
    }
}
