package com.dradalor.mmw.common.enums.device;

import com.dradalor.mmw.R;

/**
 * Keypad engraving types. This holds the resource id for keypad engravings.
 */
public enum EngravingTypeEnum {
    LivingRoom(R.string.keypad_category_entertain),
    Kitchen(R.string.keypad_category_cooking),
    AnyRoomRelax(R.string.keypad_category_relax),
    Bedside(R.string.keypad_category_goodnight),
    HomeAway(R.string.keypad_category_homeaway),
    /**
     * Custom and every entry below carry 0, meaning no string resource, so getValue must not be
     * resolved as an id for them.
     */
    Custom(0),

    UniversalRoomLights(0),
    Lights(0),
    Shades(0),
    Audio(0),
    HorizontalSheerBlinds(0),
    Fans(0),

    Unknown(0) ;

    public int getValue() {
        return mResID;
    }

    private final int mResID; //*** This currently only holds the resID, If there is a engraving type that requires more than this, add another field here.

    EngravingTypeEnum(int ID) {
        mResID = ID;
    }

    /**
     * Matches constant names exactly. Null or unknown names give Unknown.
     */
    public static EngravingTypeEnum safeValueOf(String value) {
        try {
            return EngravingTypeEnum.valueOf(value);
        } catch (Exception e) {
            return Unknown;
        }
    }
}
