package com.dradalor.mockproc.system

/**
 * Describes what "type" of system the MockSystem should be.
 */
enum class MockSystemTypeEnum {
    /**
     * The only system type defined so far.
     */
    CASETA
}
