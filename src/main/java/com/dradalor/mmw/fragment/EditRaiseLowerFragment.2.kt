package com.dradalor.mmw.fragment

/**
 * Tag string for the Sonos room dialog, private to this file.
 */
private const val SONOS_ROOM_DIALOG_TAG = "sonos_room_dialog"
