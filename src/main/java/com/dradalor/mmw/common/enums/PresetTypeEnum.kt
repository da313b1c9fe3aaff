package com.dradalor.mmw.common.enums

/**
 * Enum class for different type of preset */
enum class PresetTypeEnum {
    /**
     * Only these two preset kinds exist; a when over them needs both.
     */
    ProgrammingModelPreset,
    SharedScenePreset,
}
