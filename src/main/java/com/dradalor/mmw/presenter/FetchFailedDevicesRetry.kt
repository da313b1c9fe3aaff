package com.dradalor.mmw.presenter

// Retries fetching the failed devices on the given presenter
class FetchFailedDevicesRetry(private val receiver: FailedDevicesTransferPresenter) : () -> Unit {
    /**
     * Each call re-runs fetchFailedDevices on the same presenter.
     */
    override fun invoke() {
        receiver.fetchFailedDevices()
    }
}
