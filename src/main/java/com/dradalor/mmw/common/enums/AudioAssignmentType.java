/*
 * Lists the audio actions a button assignment can hold, from play to raise and lower.
 */
package com.dradalor.mmw.common.enums;

public enum AudioAssignmentType {
    Play,
    Pause,
    PlayPauseToggle,
    Next,
    FavoriteCycle,
    RaiseLower
}
