/*
 * Deletes every stored alias that is not in the keep-list; with a null list, every alias is
 * deleted one by one.
 */
package com.dradalor.mmw.business.cachecleaner

import com.dradalor.mmw.datastore.dao.generated.Alias

class AliasCacheCleaner : ICacheCleaner<Alias>() {

    override fun clean(shouldNotBeDeleted: List<Alias>?) {
        val all = Alias.loadAll()
        shouldNotBeDeleted?.let { all.removeAll(it) }
        all.forEach { it.delete() }
    }
}
