/*
 * Lists the known speaker types with their wire strings, and a static map built once at class load
 * turns a string back into a constant.
 */
package com.dradalor.leaplib.leapmodel.sonos.sonosenums;

import java.util.HashMap;
import java.util.Map;

public enum SonosSpeakerTypeEnum
{
  Play1("Play1"),
  Play3("Play3"),
  Play5("Play5"),
  PlayBar("PlayBar"),
  Connect("Connect"),
  ConnectAmp("ConnectAmp"),
  PlayBase("PlayBase"),
  Unknown("Unknown");

  private final String mSpeakerType;

  private static final Map<String, SonosSpeakerTypeEnum> map =
      new HashMap<String, SonosSpeakerTypeEnum>();

  static {
    // Keys the lookup map by each constant's wire string, which here matches its name.
    for (SonosSpeakerTypeEnum sste : SonosSpeakerTypeEnum.values()) {
      map.put(sste.mSpeakerType, sste);
    }
  }

  private SonosSpeakerTypeEnum(final String type) {
    this.mSpeakerType = type;
  }

  /**
   * Matches case-sensitively; for example "PlayBar" gives PlayBar, while "playbar" or null finds
   * nothing in the map and falls back to Unknown.
   */
  public static SonosSpeakerTypeEnum getEnum(final String type) {
    SonosSpeakerTypeEnum result = map.get(type);

    return result != null ? result : Unknown;
  }

}
