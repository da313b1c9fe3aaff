package com.dradalor.mmw.repositories

const val VOICE_UNSUPPORTED_COMMAND_OFF = "Off"

const val VOICE_UNSUPPORTED_COMMAND_ON = "On"

const val MAX_VOICE_ALIAS_COUNT = 99
