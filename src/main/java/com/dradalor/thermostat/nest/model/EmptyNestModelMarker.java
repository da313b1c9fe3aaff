/*
 * Declares an empty final class in the Nest model package, with no members.
 */
package com.dradalor.thermostat.nest.model;

public final class EmptyNestModelMarker {

}
