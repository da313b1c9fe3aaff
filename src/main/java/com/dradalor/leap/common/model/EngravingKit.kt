package com.dradalor.leap.common.model

import kotlinx.serialization.Serializable

/**
 * The engraving kit of a keypad as LEAP names it; serialized by constant name. A kit not listed
 * here decodes as null through EngravingKitEnumSafeSerializer.
 */
@Serializable
enum class EngravingKit {
    AnyRoomRelax,
    Bedside,
    Custom,
    HomeAway,
    Kitchen,
    LivingRoom,
    UniversalRoomLights,
}
