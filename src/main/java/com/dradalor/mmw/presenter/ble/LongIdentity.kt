package com.dradalor.mmw.presenter.ble

/** Identity mapper for [Long] values. */
private object LongIdentity : (Long) -> Long {
    /**
     * Returns the value unchanged, for wherever a Long mapper is required.
     */
    override fun invoke(p1: Long): Long = p1
}
