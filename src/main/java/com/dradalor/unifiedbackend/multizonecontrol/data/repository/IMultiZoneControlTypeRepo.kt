/*
 * Exposes LightControlParameters as a StateFlow, which always holds a current value for readers.
 */
package com.dradalor.unifiedbackend.multizonecontrol.data.repository

import kotlinx.coroutines.flow.StateFlow

interface IMultiZoneControlTypeRepo {
    val params: StateFlow<LightControlParameters>
}
