/*
 * Supplies lists of area hrefs: all leaf areas, collapsed areas and expanded leaf areas.
 */
package com.dradalor.unifiedbackend.peripheralstatus.cacherefreshstrategy

interface IAreaLocalDataSource {
    fun getLeafAreaHrefs(): List<String>
    fun getCollapsedAreaHrefs(): List<String>
    fun getExpandedLeafAreaHrefs(): List<String>

}
