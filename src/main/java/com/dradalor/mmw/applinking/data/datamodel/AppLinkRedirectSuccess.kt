/*
 * Success outcome of an app-link redirect, holding only the returned authCode.
 */
package com.dradalor.mmw.applinking.data.datamodel

import kotlinx.parcelize.Parcelize

@Parcelize
data class AppLinkRedirectSuccess(
    val authCode: String,
): AppLinkRedirectResult()
