/*
 * An empty marker interface: implementers share a type but no members.
 */
package com.dradalor.leap.zone.hvac

interface HvacAssignment {}
