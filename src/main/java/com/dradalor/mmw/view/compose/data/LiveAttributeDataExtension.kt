/*
 * Gates UI callbacks on a live attribute's access mode, yielding null when the permission is
 * missing.
 */
package com.dradalor.mmw.view.compose.data

import com.dradalor.unifiedbackend.liveattribute.AccessMode
import com.dradalor.unifiedbackend.liveattribute.LiveAttribute
import com.dradalor.unifiedbackend.liveattribute.LiveAttributeData

/**
 * The returned lambda calls execute() only when invoked.
 */
fun <Value, Metadata, Data: LiveAttributeData<Value, Metadata>> Data.executable(attribute: LiveAttribute<Value, Metadata, Data>) : (()->Unit)? =
    if (mode.contains(AccessMode.X)) { -> attribute.execute() } else null

/**
 * Passes uiChange through only if mode contains W.
 */
inline fun <T, Value, Metadata, Data: LiveAttributeData<Value, Metadata>> Data.writable(uiChange: T) : T? =
    if (!mode.contains(AccessMode.W)) null else uiChange
