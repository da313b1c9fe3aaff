/*
 * Declares the visitable side: a presenter accepts a visitor, which dispatches on its type.
 */
package com.dradalor.bridgesetup.interfaces

// Visitable
interface IVisitablePresenter {
    fun accept(v: IPresenterVisitor)
}
