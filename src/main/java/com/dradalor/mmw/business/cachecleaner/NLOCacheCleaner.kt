/*
 * Deletes each stored NLO that is not in the keep-list, one at a time; a null list deletes every
 * NLO.
 */
package com.dradalor.mmw.business.cachecleaner

import com.dradalor.mmw.datastore.dao.generated.NLO

class NLOCacheCleaner : ICacheCleaner<NLO>() {
    override fun clean(shouldNotBeDeleted: List<NLO>?) {
        // Figure out the stale nlos
        val existingNLOs = NLO.loadAll()
        shouldNotBeDeleted?.let {
            existingNLOs.removeAll(it)
        }

        existingNLOs.forEach { nlo ->
            nlo.delete()
        }
    }
}
