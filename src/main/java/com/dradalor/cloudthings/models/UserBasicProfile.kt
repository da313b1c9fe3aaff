/*
 * Carries one user's basic profile as an immutable value that Jackson maps to and from JSON, with
 * each property tied to a PascalCase key through an annotation on its backing field. Nearly all
 * values are optional strings, with a few numbers, a flag, lists, a location and links. A computed
 * display name is built from the first and last names.
 */
package com.dradalor.cloudthings.models

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Every constructor property is nullable except links, so code that builds a profile directly must
 * always pass a list, even an empty one. Equality, hashing, copy and toString come from the data
 * class and cover all thirty-five constructor properties, including the Location and Link values
 * nested inside.
 */
data class UserBasicProfile (
    @field:JsonProperty("AccountNumber") val accountNumber: String?,
    @field:JsonProperty("Address") val address: String?,
    @field:JsonProperty("Channels") val channels: List<String>?,
    @field:JsonProperty("City") val city: String?,
    @field:JsonProperty("Company") val company: String?,
    @field:JsonProperty("CompanyWebsite") val companyWebsite: String?,
    @field:JsonProperty("Designation") val designation: String?,
    @field:JsonProperty("Fax") val fax: String?,
    @field:JsonProperty("FirstName") val firstName: String?,
    @field:JsonProperty("GroupId") val groupId: String?,
    @field:JsonProperty("GroupName") val groupName: String?,
    @field:JsonProperty("InterestRanking") val interestRanking: List<String>?,
    @field:JsonProperty("JobResponsibility") val jobResponsibility: String?,
    @field:JsonProperty("LastName") val lastName: String?,
    @field:JsonProperty("Location") val location: Location?,
    @field:JsonProperty("MethodOfContact") val methodOfContact: String?,
    @field:JsonProperty("ModuleId") val moduleId: String?,
    @field:JsonProperty("ModuleName") val moduleName: String?,
    @field:JsonProperty("Newsletters") val newsletters: String?,
    @field:JsonProperty("Phone") val phone: String?,
    @field:JsonProperty("PostalCode") val postalCode: String?,
    @field:JsonProperty("PreferredLanguage") val preferredLanguage: String?,
    @field:JsonProperty("Profession") val profession: String?,
    @field:JsonProperty("Status") val status: Int?,
    @field:JsonProperty("TrainingCode") val trainingCode: String?,
    @field:JsonProperty("UserType") val userType: String?,
    @field:JsonProperty("UserTypeId") val userTypeId: String?,
    @field:JsonProperty("WorkEmail") val workEmail: String?,
    @field:JsonProperty("RANumber") val rANumber: Int?,
    @field:JsonProperty("UserGuid") val userGuid: String?,
    @field:JsonProperty("UserRef") val userRef: String?,
    @field:JsonProperty("IsMarketingEmailsSubscribed") val isMarketingEmailsSubscribed: Boolean?,
    @field:JsonProperty("Links") val links: List<Link>,
    @field:JsonProperty("MyDradalorRole") val myDradalorRole: String?,
    ) {
    // The names present, joined by a space: FirstName "Ann" with no LastName gives "Ann", and
    // neither gives null. As a body property it is left out of equals, hashCode and copy.
    val name: String?
        get() = listOfNotNull(firstName, lastName).joinToString(" ").ifEmpty { null }
    }
