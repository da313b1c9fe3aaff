/*
 * Returns the system whose entity key has the given processorId, or null if none matches.
 */
@file:JvmName("DradalorSystemStoreKt")

package com.dradalor.mmw.appmanager.systemstore

import com.dradalor.model.interfaces.IConnectable
import com.dradalor.roomdb.entity.ProcessorEntity

internal fun HashMap<ProcessorEntity, IConnectable>.find(systemId: String) =
        keys.find { it.processorId == systemId }?.let { this[it] }
