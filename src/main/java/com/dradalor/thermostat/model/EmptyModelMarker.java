/*
 * Declares an empty final class in the model package, with no fields or methods.
 */
package com.dradalor.thermostat.model;

public final class EmptyModelMarker {

}
