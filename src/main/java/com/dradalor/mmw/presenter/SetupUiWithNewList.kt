/*
 * Passes the new list's size, not its contents, to the view's setup.
 */
package com.dradalor.mmw.presenter

fun FailedDevicesTransferPresenter.setupUiWithNewList(
    newList: Set<String>,
    devices: ArrayList<Any>,
    zones: List<Any>
) {
    view?.setupUI(newList.size, devices, zones)
}
