/*
 * Error outcome of an app-link redirect, with a typed code and its description.
 */
package com.dradalor.mmw.applinking.data.datamodel

import kotlinx.parcelize.Parcelize

@Parcelize
data class AppLinkRedirectError(
    val errorCode: OAuthAuthorizationErrorCode,
    val errorDescription: String
): AppLinkRedirectResult()
