package com.dradalor.unifiedbackend.able.lag

import com.dradalor.unifiedbackend.able.DeviceDataModel
import com.dradalor.unifiedbackend.liveattribute.AccessMode
import com.dradalor.unifiedbackend.liveattribute.list.ListAttribute
import com.dradalor.unifiedbackend.liveattribute.list.ListAttributeData
import kotlinx.coroutines.CoroutineScope

class AbleLAG(
    private val coroutineScope: CoroutineScope,
    private val devices: List<DeviceDataModel>,
) {
    /**
     * Starts at index -1, outside any list, so no device begins selected; the list is always the
     * constructor's devices.
     */
    val devicesScreen = ListAttribute(
        observerScope = coroutineScope,
        data = ListAttributeData(
            selectedIndex = -1,
            list = devices,
            accessMode = AccessMode.RW,
        ),
        uiChangeHelper = { selectedIndex ->
            selectedIndex?.let { uiChangeHelper(it) }
        },
    )

    /**
     * Null selections are dropped before this call. It swaps in a copy that changes only
     * selectedIndex, keeping the list and access mode.
     */
    private fun uiChangeHelper(selectedIndex: Int) {
        devicesScreen.data = devicesScreen.data.copy(
            selectedIndex = selectedIndex,
        )
    }
}
