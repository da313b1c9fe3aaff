/*
 * Lists the roles a session can have and maps each one to the label sent to analytics.
 */
package com.dradalor.unifiedbackend.io

enum class UserRole {
  UNDEFINED,
  CUSTOMER,
  LOCAL_DEMO,
  CONTRACTOR,
  REMOTE_TROUBLESHOOTER,
  PRO_CONTRACTOR;

  /**
   * PRO_CONTRACTOR reports as "Pro_Session", a label not derived from the constant's name.
   */
  fun analyticsRepresentation(): String {
    return when (this) {
      UNDEFINED -> "Undefined"
      CUSTOMER -> "Customer"
      LOCAL_DEMO -> "Local_Demo"
      CONTRACTOR -> "Contractor"
      REMOTE_TROUBLESHOOTER -> "Remote_Troubleshooter"
      PRO_CONTRACTOR -> "Pro_Session"
    }
  }
}
