package com.dradalor.mmw.helper

import android.content.DialogInterface

import androidx.annotation.VisibleForTesting

import com.dradalor.logginglib.LutLog
import com.dradalor.mmw.R
import com.dradalor.mmw.dataModels.AlertDialogDataModel
import com.dradalor.mmw.extension.LOGGER_TAG
import com.dradalor.mmw.interfaces.IDialogProducer

import kotlinx.coroutines.channels.Channel

/**
 *
 * When you have an operation that throws an exception, and you want to retry or cancel the operation by showing a
 * custom alert, if something bad occurs, then this class will help you do that.  It will also allow you to have tests
 * that do the same thing with less pain.
 *
 * Construct an instance of this class with your throwing action, your desired Alert Dialog, and any callbacks.
 *
 * print("before trigger")           // I want this to print first
 *
 * launch {
 *      RetryableAlertAction(
 *          throwingBlock = {
 *              throw Exception()
 *          },
 *          IDialogProducer,
 *          onFail = { e ->
 *              print("fail!")       // I want this to print second
 *              true                 // I want this to skip the default error behavior
 *          }
 *      ).trigger()
 * }
 *
 * print("after trigger")            // I want this to print third
 */
class RetryableAlertAction<T>(
    private val throwingBlock: suspend () -> T,
    private val alerter: IDialogProducer,
    @VisibleForTesting
    val retryAlert: AlertDialogDataModel = AlertDialogDataModel(
        null,
        R.string.never_use_this_retry_string_because_errors_should_provide_useful_information,
        R.string.btn_title_retry,
        null,
        R.string.btn_title_cancel,
        null
    ),
    private val onSuccess: ((T) -> Unit)? = null,
    private val onCancel: (() -> Unit)? = null,
    private val onFail: ((Exception) -> Boolean)? = null // returns true if handled
) {

    @VisibleForTesting
    enum class RetryState { RETRY_ACTION, CANCEL_ACTION }

    @VisibleForTesting
    var userInputChannel: Channel<RetryState> = Channel()

    /**
     * Wraps whatever listeners the alert already holds: the original listener runs first, then the
     * choice is posted. The channel is rendezvous, so trySend only delivers while retry() is
     * waiting in receive(); clicks at any other time are dropped.
     */
    @VisibleForTesting
    fun injectChannelPost() {
        val retryPositiveAction = retryAlert.positiveAction
        val retryNegativeAction = retryAlert.negativeAction
        retryAlert.positiveAction = DialogInterface.OnClickListener { dialog, which ->
            LutLog.d(LOGGER_TAG, "retry clicked")
            retryPositiveAction?.onClick(dialog, which)
            userInputChannel.trySend(RetryState.RETRY_ACTION)
        }
        retryAlert.negativeAction = DialogInterface.OnClickListener { dialog, which ->
            LutLog.d(LOGGER_TAG, "cancel clicked")
            retryNegativeAction?.onClick(dialog, which)
            userInputChannel.trySend(RetryState.CANCEL_ACTION)
        }
    }

    /**
     * Exceptions thrown by onSuccess are caught too and take the failure path. Each Retry
     * recurses, nesting one more call per attempt.
     */
    @VisibleForTesting
    suspend fun retry() {
        try {
            val result = throwingBlock()
            onSuccess?.invoke(result)
        } catch (e: Exception) {
            // When onFail returns true, the call ends here with no alert and no onCancel.
            val isHandled: Boolean = onFail?.invoke(e) ?: false
            if (isHandled) return
            LutLog.e(LOGGER_TAG, "Showing retry alert because of $e", e)

            alerter.emitAlert(retryAlert)

            // Only the two buttons post to the channel. If the dialog closes any other way, this
            // stays suspended.
            when (userInputChannel.receive()) { // either choice is consumed
                RetryState.RETRY_ACTION -> {
                    LutLog.d(LOGGER_TAG, "calling retry")
                    retry()
                }
                RetryState.CANCEL_ACTION -> {
                    LutLog.d(LOGGER_TAG, "calling cancel")
                    onCancel?.invoke()
                }
            }
        }
    }

    /**
     * Suspend this function and execute the throwing action
     */
    suspend fun trigger() {
        // Must come before retry() so the emitted alert carries the posting listeners. Each
        // further trigger wraps the listeners again.
        injectChannelPost()
        retry()
    }

}
