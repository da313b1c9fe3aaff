package com.dradalor.unifiedbackend.leap.common.model

/**
 * An area command is the LEAP part's AreaCommand.
 */
typealias LeapAreaCommand = com.dradalor.leap.common.model.AreaCommand
