/*
 * Declares the visitor side of presenter dispatch, with a callback for OTP presenters.
 */
package com.dradalor.bridgesetup.interfaces

// Visitor
interface IPresenterVisitor {
    fun visitedOTPPresenter(presenter: IOTPContract.Presenter)
}
