/*
 * Declares an occupancy sensor type that adds no members to LeapHrefModel.
 */
package com.dradalor.leaplib.leapmodel

class LeapOccupancySensorModel : LeapHrefModel()
