package com.dradalor.mmw.fragment

/**
 * One fixed tag lets the fragment manager find this dialog again.
 */
private const val SONOS_ROOM_DIALOG_TAG = "sonos_room_dialog"
