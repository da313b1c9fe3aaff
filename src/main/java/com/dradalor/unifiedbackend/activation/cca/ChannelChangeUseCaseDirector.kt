/*
 * Starts a channel-change flow: it builds a ChannelChangeLAG, starts it listening and hands it to
 * the presenter. It also supplies an error callback that shows a retry/exit alert. The presenter
 * is held only weakly, so each UI call is skipped once the presenter has been collected. start()
 * must run before any alert action can work.
 */
package com.dradalor.unifiedbackend.activation.cca

import com.dradalor.leap.common.url.LinkHref
import com.dradalor.unifiedbackend.activation.cca.lag.ChannelChangeLAG
import com.dradalor.unifiedbackend.lag.alert.AlertAction
import com.dradalor.unifiedbackend.lag.alert.AlertActionStyle
import com.dradalor.unifiedbackend.lag.alert.BasicAlert
import com.dradalor.unifiedbackend.lag.alert.OverlayPresenterWrapper
import com.dradalor.unifiedbackend.utility.L10n

import java.lang.ref.WeakReference

import kotlinx.coroutines.CoroutineScope

class ChannelChangeUseCaseDirector
    (
    private val coroutineScope: CoroutineScope,
    presenter: IChannelChangeUseCasePresenter,
    private val linkHref: LinkHref,
    private val ccaChannelChangeRepo: CcaChannelChangeRepo,
) {
    private val _presenter: WeakReference<IChannelChangeUseCasePresenter> = WeakReference(presenter)

    // Returns null once the presenter has been garbage-collected, which is why every call site
    // uses ?. and quietly does nothing.
    private fun getSafePresenter(): IChannelChangeUseCasePresenter? = _presenter.get()

    private val alertPresenter = OverlayPresenterWrapper(_presenter)

    // Assigned only in start(); reading it earlier throws UninitializedPropertyAccessException.
    private lateinit var channelChangeLAG: ChannelChangeLAG

    private fun showErrorAlert(title: String?, message: String) {
        BasicAlert.createNoNeutral(
            title = title,
            message = message,
            positiveAction = AlertAction(
                title = L10n.btnTitleRetry(),
                style = AlertActionStyle.DEFAULT
            ) {
                // Retry restarts listening on the same LAG instance instead of creating a new one.
                channelChangeLAG.startListening()
            },
            negativeAction = AlertAction(
                title = L10n.btnTitleExit(),
                style = AlertActionStyle.DESTRUCTIVE
            ) {
                getSafePresenter()?.navigateBack()
            },
            presenter = alertPresenter,
        ).show()
    }

    fun start() {
        // Passing ::showErrorAlert lets the LAG report errors through this director's alert.
        val deviceAddress = ChannelChangeLAG(coroutineScope, ccaChannelChangeRepo, ::showErrorAlert, linkHref)
        deviceAddress.startListening()
        // Assigned before the LAG is handed to the presenter, which the retry action later relies
        // on.
        channelChangeLAG = deviceAddress
        getSafePresenter()?.showChannelChange(channelChangeLAG)
    }
}
