/*
 * Maps speaker model names to drawable resources, with Unknown serving as the generic fallback
 * icon.
 */
package com.dradalor.mmw.common.enums;

import com.dradalor.mmw.R;

public enum SpeakerTypeEnum {
    Unknown(R.drawable.ic_audioeq),
    Play1(R.drawable.sonos_play1),
    Play3(R.drawable.sonos_play3),
    Play5(R.drawable.sonos_play5),
    PlayBar(R.drawable.sonos_playbar),
    Connect(R.drawable.sonos_connect),
    ConnectAmp(R.drawable.sonos_connect_amp),
    PlayBase(R.drawable.sonos_playbase);

    final int drawableResId;

    SpeakerTypeEnum(int res) {
        this.drawableResId = res;
    }

    /**
     * Matching is exact and case-sensitive, so "Play1" yields Play1 while "play1" or any unlisted
     * model yields Unknown instead of throwing.
     */
    public static SpeakerTypeEnum getByNameSafe(String name) {
        SpeakerTypeEnum value;
        try {
            value = valueOf(name);
        } catch (IllegalArgumentException ignored) {
            value = Unknown;
        }
        return value;
    }

    public int getDrawableResource() {
        return drawableResId;
    }
}
