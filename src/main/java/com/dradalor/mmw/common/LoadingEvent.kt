package com.dradalor.mmw.common

import androidx.annotation.StringRes

/**
 * Asks the screen to show a progress dialog with a message, or to hide it.
 */
sealed class LoadingEvent {
    data class ShowLoading(@StringRes val loadingMessageResId: Int) : LoadingEvent()

    object HideLoading : LoadingEvent()
}
