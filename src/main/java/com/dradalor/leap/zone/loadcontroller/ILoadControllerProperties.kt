/*
 * Memberless marker shared by the dimmed and fan-speed load controller property classes.
 */
package com.dradalor.leap.zone.loadcontroller

interface ILoadControllerProperties
