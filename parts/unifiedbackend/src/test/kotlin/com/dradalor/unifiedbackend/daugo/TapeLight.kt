package com.dradalor.unifiedbackend.daugo

import com.dradalor.leap.common.model.LoadControllerType
import com.dradalor.leap.data.TapeType
import com.dradalor.leap.link.enum_.LinkType
import com.dradalor.unifiedbackend.SystemType
import com.dradalor.unifiedbackend.adddevice.data.enums.FormFactor
import com.dradalor.unifiedbackend.adddevice.data.model.ProductLoadController
import com.dradalor.unifiedbackend.adddevice.data.model.ProductModel

/** The tape light that the add-device tests pick: a CCX load controller for two tape types, in the RadioRA3 catalogue. */
internal val tapeLight = ProductModel(
    productReference = "PR-TAPE",
    formFactor = FormFactor.values().first(),
    linkType = LinkType.CCX,
    supportedDiscoveryModes = emptyList(),
    supportedSystemTypes = listOf(SystemType.RadioRA3),
    supportedCountries = emptyList(),
    loadController = ProductLoadController(
        listOf(LoadControllerType.LumarisTwoChannel),
        compatibleTapeTypes = listOf(TapeType.SoftWhite, TapeType.Daylight),
    ),
    IsControlStationDevice = false,
    groupID = 2,
)
