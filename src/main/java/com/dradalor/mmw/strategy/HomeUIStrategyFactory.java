/*
 * Picks the home-screen strategy by whether a system is connected: a non-null connectable gets the
 * preference-backed strategy, and null gets the placeholder that stores nothing.
 */
package com.dradalor.mmw.strategy;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dradalor.model.interfaces.IConnectable;

public class HomeUIStrategyFactory {
    @NonNull
    public static IHomeUIStrategy getStrategy(@Nullable IConnectable connectable) {
        if (connectable != null) {
            return new DefaultHomeUIStrategy(connectable);
        } else {
            return new NoHomeUIStrategy();
        }
    }
}
