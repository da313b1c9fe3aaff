/*
 * Declares no members, so it carries only what LeapHrefModel carries, under its own type.
 */
package com.dradalor.leaplib.leapmodel

class LeapFollowsModel : LeapHrefModel() {

}
