package com.dradalor.unifiedbackend

import com.dradalor.leap.data.ProductType

/**
 * This defines the type of Bridge that is currently connected. Each has it's own features that may
 * or may not be available.
 */
enum class SystemType {
    Caseta,
    /**
     * invoke never returns CasetaPro, since no product type maps to it.
     */
    CasetaPro,
    RA2Select,
    RadioRA3,
    Homeworks,
    Athena,
    MyRoom;

    companion object {

        /**
         * This is for the Repos to know which Repo to use based on the SystemType that determines
         * what kind of Bridge it is. [ProductType.QUANTUM_EDGE_PROCESSOR] is mapped to `null`.
         */
        operator fun invoke(productType: ProductType): SystemType? {
            // With no else branch, a new ProductType will not compile until mapped here.
            return when (productType) {
                ProductType.HWQSX_PROCESSOR -> Homeworks
                ProductType.SMART_BRIDGE -> Caseta
                ProductType.RA2_SELECT_BRIDGE -> RA2Select
                ProductType.RADIO_RA3_PROCESSOR -> RadioRA3
                ProductType.ATHENA_PROCESSOR -> Athena
                ProductType.MYROOM_PROCESSOR -> MyRoom
                // Callers must handle null for this processor.
                ProductType.QUANTUM_EDGE_PROCESSOR -> null
            }
        }
    }
}
