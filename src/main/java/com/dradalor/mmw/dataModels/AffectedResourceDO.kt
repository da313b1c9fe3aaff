/*
 * Serializable value that pairs a nullable href with a required child href.
 */
package com.dradalor.mmw.dataModels

data class AffectedResourceDO (
    val href: String?,
    val childHref: String
) : java.io.Serializable
