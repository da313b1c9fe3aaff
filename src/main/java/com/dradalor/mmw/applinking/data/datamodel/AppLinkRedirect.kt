/*
 * Parcelable bundle of the redirect's csrfToken and its outcome, for passing between Android
 * components.
 */
package com.dradalor.mmw.applinking.data.datamodel

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

@Parcelize
data class AppLinkRedirect (
    val csrfToken: String,
    val result: AppLinkRedirectResult
): Parcelable
