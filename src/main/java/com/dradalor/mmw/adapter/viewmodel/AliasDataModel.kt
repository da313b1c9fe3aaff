/*
 * Holds one checkable alias row: a title, a resource href, optional alias and error text, a
 * support flag, and a blank flag for placeholder rows made by the no-argument constructor.
 */
package com.dradalor.mmw.adapter.viewmodel

import com.dradalor.mmw.datastore.dao.model.BaseDO
import com.dradalor.uicomponents.viewmodels.CommonCheckableViewModel

data class AliasDataModel(
    var title: String,
    var resourceHref: String,
    var alias: String? = null,
    var error: String? = null,
    var isSupported: Boolean = true,
    val blank: Boolean = false
): CommonCheckableViewModel<BaseDO>(){
    // Blank placeholder entry
    constructor() : this("", "", blank = true)

    /**
     * Replaces the generated data-class equals so that state in CommonCheckableViewModel, checked
     * through super.equals, counts alongside all six properties.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        if (!super.equals(other)) return false

        other as AliasDataModel

        if (title != other.title) return false
        if (alias != other.alias) return false
        if (resourceHref != other.resourceHref) return false
        if (error != other.error) return false
        if (isSupported != other.isSupported) return false
        if (blank != other.blank) return false

        return true
    }

    /**
     * Hashes only resourceHref. This stays consistent with equals, since equal objects share
     * resourceHref, but rows that differ only in other fields hash alike.
     */
    override fun hashCode(): Int {
        return resourceHref.hashCode()
    }
    override fun toString(): String {
        return "AliasDataModel(title=$title, resourceHref=$resourceHref, alias=$alias, error=$error, isSupported=$isSupported, blank=$blank)"
    }


}
