/*
 * Deletes every stored contractor info record that is not in the keep-list; a null list deletes
 * all of them, one delete per record.
 */
package com.dradalor.mmw.business.cachecleaner

import com.dradalor.mmw.datastore.dao.generated.ContractorInfo

class ContractorInfoCacheCleaner : ICacheCleaner<ContractorInfo>() {
    override fun clean(shouldNotBeDeleted: List<ContractorInfo>?) {
        val all = ContractorInfo.loadAll()

        shouldNotBeDeleted?.let { all.removeAll(it) }

        all.forEach { it.delete() }
    }
}
