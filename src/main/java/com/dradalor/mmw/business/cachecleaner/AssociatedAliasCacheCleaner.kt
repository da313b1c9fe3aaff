/*
 * Deletes the voice assistant config's associated-alias entries that are not in the keep-list,
 * resetting the config's list before reading it and again after the deletes.
 */
package com.dradalor.mmw.business.cachecleaner

import com.dradalor.mmw.datastore.dao.generated.AffectedResource
import com.dradalor.mmw.datastore.dao.generated.VoiceAssistantConfig

class AssociatedAliasCacheCleaner(private val config: VoiceAssistantConfig) : ICacheCleaner<AffectedResource>() {
    override fun clean(shouldNotBeDeleted: List<AffectedResource>?) {
        config.resetAssociatedAliases()
        val connections = config.associatedAliases.toMutableList()
        // removeAll drops every matching entry, duplicates included.
        shouldNotBeDeleted?.let { connections.removeAll(it.toList()) }
        connections.forEach { it.delete() }
        config.resetAssociatedAliases()
    }
}
