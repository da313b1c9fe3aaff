/*
 * Exposes read-only, nullable company contact details, installer name and account number.
 */
package com.dradalor.model.interfaces

interface IUserProfile {
    val companyName: String?
    val companyEmailAddress: String?
    val installersName: String?
    val companyPhoneNumber: String?
    val accountNumber: String?
}
