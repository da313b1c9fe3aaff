/*
 * Sealed, so a when over the success and error subclasses needs no else branch.
 */
package com.dradalor.mmw.applinking.data.datamodel

import android.os.Parcelable

sealed class AppLinkRedirectResult: Parcelable
