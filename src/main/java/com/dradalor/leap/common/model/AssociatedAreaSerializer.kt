/*
 * Passes the generated AssociatedArea serializer to SafeSerializer for reuse elsewhere.
 */
package com.dradalor.leap.common.model

import com.dradalor.leap.common.serializer.SafeSerializer

object AssociatedAreaSerializer : SafeSerializer<AssociatedArea>(AssociatedArea.serializer())
