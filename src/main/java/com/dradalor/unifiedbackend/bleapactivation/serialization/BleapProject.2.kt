package com.dradalor.unifiedbackend.bleapactivation.serialization

import com.dradalor.leap.data.ProductType

/**
 * With no else branch, a new KetraProductType entry won't compile until it is mapped here.
 */
internal fun KetraProductType.toLeapType() =
    when (this) {
        KetraProductType.HomeWorks -> ProductType.HWQSX_PROCESSOR
        KetraProductType.Athena -> ProductType.ATHENA_PROCESSOR
        KetraProductType.RadioRA3 -> ProductType.RADIO_RA3_PROCESSOR
        KetraProductType.MyRoom -> ProductType.MYROOM_PROCESSOR
    }
