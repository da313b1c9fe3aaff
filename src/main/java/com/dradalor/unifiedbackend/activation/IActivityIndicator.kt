/*
 * Shows and clears a progress indicator, with a localized loading message by default.
 */
package com.dradalor.unifiedbackend.activation

import com.dradalor.unifiedbackend.utility.L10n

interface IActivityIndicator {
    fun indicateOngoingActivity(message: String = L10n.progressMessageLoading())
    fun indicateActivityCompleted()
}
