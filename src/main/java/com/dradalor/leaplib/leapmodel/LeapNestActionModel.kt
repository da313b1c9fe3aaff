/*
 * Declares a model that adds no members beyond what LeapHrefModel provides.
 */
package com.dradalor.leaplib.leapmodel

class LeapNestActionModel(
        ): LeapHrefModel()
