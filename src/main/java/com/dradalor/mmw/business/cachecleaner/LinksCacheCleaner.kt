/*
 * Deletes every stored Link that is not in the keep-list, all in one transaction; a null list
 * deletes every Link.
 */
package com.dradalor.mmw.business.cachecleaner

import com.dradalor.mmw.datastore.dao.generated.Link
import com.dradalor.mmw.extension.doInTransaction

class LinksCacheCleaner : ICacheCleaner<Link>() {
    override fun clean(shouldNotBeDeleted: List<Link>?) {
        // Figure out the stale links
        val existingLinks = Link.loadAll()
        // subtract matches by equality and returns a set, so duplicates collapse.
        val staleLinks = existingLinks.subtract((shouldNotBeDeleted ?: emptyList()).toSet())

        // Delete all stale links
        staleLinks.doInTransaction { it.delete() }
    }
}
