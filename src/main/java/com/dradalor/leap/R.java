package com.dradalor.leap;

public final class R {

    private R() {
        // empty
    }
}
