/*
 * Reads alias entries from a data source and answers whether a given href is among their resource
 * links.
 */
package com.dradalor.unifiedbackend.alias.data

import com.dradalor.leap.common.leapdatasource.IAliasLeapDataSource
import com.dradalor.leap.common.response.flatten
import com.dradalor.leap.common.url.AliasUrl
import com.dradalor.leap.common.url.base.ResponseUrl

open class AliasRepo(val dataSource: IAliasLeapDataSource) {

    // Reads all alias pages and returns the href of each alias' resource
    open suspend fun getAliasResourceHrefs(): Result<List<ResponseUrl>> =
        dataSource
            .read(AliasUrl)
            .flatten()
            .map { list -> list.map { it.resource.href } }

    /**
     * A failed read gives false, because getOrNull turns the failure into null. A subclass
     * override of getAliasResourceHrefs changes what this checks.
     */
    suspend fun aliasExists(href: String): Boolean =
        getAliasResourceHrefs().getOrNull()?.contains(ResponseUrl(href)) == true
}
