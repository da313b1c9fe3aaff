/*
 * Minimal ILoadController that carries only its associated load, read under the name
 * AssociatedLoad.
 */
package com.dradalor.leap.common.model

import kotlinx.serialization.SerialName
data class LoadControllerStub(
    @SerialName("AssociatedLoad") override val associatedLoad: LoadStub,
) : ILoadController
