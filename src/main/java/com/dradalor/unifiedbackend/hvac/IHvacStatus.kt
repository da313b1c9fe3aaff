package com.dradalor.unifiedbackend.hvac

/**
 * One non-LEAP thermostat the app hands in to be counted.
 */
interface IHvacStatus
