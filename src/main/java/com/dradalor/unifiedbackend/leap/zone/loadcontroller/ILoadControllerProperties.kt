package com.dradalor.unifiedbackend.leap.zone.loadcontroller

/**
 * Common interface of other Load Controller properties return by Leap.
 */
interface ILoadControllerProperties
