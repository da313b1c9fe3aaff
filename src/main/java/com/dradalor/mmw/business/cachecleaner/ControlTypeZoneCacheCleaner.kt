/*
 * Deletes stored zones whose control type is named in a URL filter and that are not in the
 * keep-list.
 */
package com.dradalor.mmw.business.cachecleaner

import com.dradalor.mmw.datastore.dao.generated.Zone

class ControlTypeZoneCacheCleaner(leapUrl: String) : ICacheCleaner<Zone>() {

    // Control types listed in the URL filter, separated by '|' and possibly quoted
    private val controlTypes: List<String> = leapUrl.substringAfter("where=Zone.ControlType:").split('|').map {
        it.removeSurrounding("\"")
    }

    override fun clean(shouldNotBeDeleted: List<Zone>?) {
        val all = Zone.loadAll()

        all.filter { it.controlType in controlTypes }
            .minus((shouldNotBeDeleted ?: emptyList()).toSet())
            .forEach { it.delete() }
    }
}
