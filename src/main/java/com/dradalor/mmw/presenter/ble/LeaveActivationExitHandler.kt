package com.dradalor.mmw.presenter.ble

/** Runs [exit] when invoked. */
private class LeaveActivationExitHandler(private val exit: () -> Unit) : (Unit) -> Unit {
    /**
     * The Unit argument is ignored; only exit's side effect matters.
     */
    override fun invoke(p1: Unit) = exit()
}
