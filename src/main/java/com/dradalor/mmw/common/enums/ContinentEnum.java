/*
 * Continents for locating a country, with UNKNOWN when none applies.
 */
package com.dradalor.mmw.common.enums;

public enum ContinentEnum {
    EUROPE,
    AFRICA,
    ASIA,
    NORTH_AMERICA,
    SOUTH_AMERICA,
    OCEANIA,
    UNKNOWN
}
