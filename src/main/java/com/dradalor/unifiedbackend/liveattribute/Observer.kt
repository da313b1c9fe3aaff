package com.dradalor.unifiedbackend.liveattribute

/**
 * Functional interface adding no members to Removable, only a distinct type.
 */
fun interface Observer : Removable
