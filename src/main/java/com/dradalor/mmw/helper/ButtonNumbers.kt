/*
 * Holds the fixed button-number sets that ButtonHelper returns per device type. They are internal
 * to the module, and JvmName places them in a Java class named ButtonHelperKt. Numbers need not be
 * contiguous: the GrafikEye set starts at 38 and skips 42, 43, 48 and 49.
 */
@file:JvmName("ButtonHelperKt")

package com.dradalor.mmw.helper

internal val GRAFIK_EYE_BUTTON_NUMBERS = setOf(
    38,
    39,
    40,
    41,
    44,
    45,
    46,
    47,
    50,
    51,
    52,
    53,
    56,
    57,
    58,
    70,
    71,
    76,
    77,
    83,
)
internal val GRAFIK_T_BUTTON_NUMBERS = setOf(
    1,
    2,
    3,
    4,
    5,
    6,
)
internal val HOME_OWNER_BUTTON_NUMBERS = setOf(
    1,
    2,
    3,
    4,
    5,
    6,
    7,
)
internal val PALLADIOM_BUTTON_NUMBERS = setOf(
    1,
    2,
    3,
    4,
    5,
    6,
    7,
    8,
    16,
    17,
    18,
    19
)
/**
 * Returned for both SeeTouchKeypad and SeeTouchHybridKeypad.
 */
internal val SEE_TOUCH_BUTTON_NUMBERS = setOf(
    1,
    2,
    3,
    4,
    5,
    6,
    7,
    16,
    17,
    18,
    19
)
internal val SEE_TOUCH_TABLETOP_BUTTON_NUMBERS = setOf(
    1,
    2,
    3,
    4,
    5,
    6,
    7,
    8,
    9,
    10,
    11,
    12,
    13,
    14,
    15,
    16,
    17,
    20,
    21,
    22,
    23,
    24,
    25,
)
internal val SEE_TOUCH_INTERNATIONAL_BUTTON_NUMBERS =
    setOf(
        1,
        2,
        3,
        4,
        5,
        6,
        7,
        8,
        9,
        10,
        18,
        19
    )
internal val ALISSE_BUTTON_NUMBERS = setOf(
    1,
    2,
    3,
    4,
    5,
    6,
    7,
    8,
    9,
)
