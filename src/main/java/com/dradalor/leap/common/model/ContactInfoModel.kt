/*
 * Serializable contact record whose lowercase accessors flatten the nested name and organization
 * fields into nullable strings.
 */
package com.dradalor.leap.common.model

import kotlinx.serialization.Serializable

@Serializable
data class ContactInfoModel (
    val Name: ContactName? = null,
    val Role: String? = null,
    val Organization: ContactOrganizationModel? = null,
){
    /**
     * Each accessor yields null when any link in its chain is null, such as a missing
     * Organization.
     */
    val name: String?
        get() {
            return this.Name?.Display
        }
    val email: String?
        get() {
            return this.Organization?.email
        }
    val phone: String?
        get() {
            return this.Organization?.phone
        }
}//class
