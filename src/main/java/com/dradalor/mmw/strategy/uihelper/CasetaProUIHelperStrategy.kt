/*
 * Caseta behaviour with drape support switched on; every other answer comes from
 * CasetaUIHelperStrategy.
 */
package com.dradalor.mmw.strategy.uihelper

class CasetaProUIHelperStrategy : CasetaUIHelperStrategy() {

    override fun hasDrapeSupport(): Boolean {
        return true
    }

    override fun supportsDeleteEvent(): Boolean {
        return true;
    }
}
