/*
 * Caseta strategy that differs only by reporting drape support; its supportsDeleteEvent repeats
 * the inherited true.
 */
package com.dradalor.mmw.strategy.UIHelper;

public class CasetaProUIHelperStrategy extends CasetaUIHelperStrategy {

    @Override
    public boolean hasDrapeSupport() {
        return true;
    }

    @Override
    public boolean supportsDeleteEvent() {
        return true;
    }
}
