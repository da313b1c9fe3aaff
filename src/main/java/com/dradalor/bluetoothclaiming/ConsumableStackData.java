package com.dradalor.bluetoothclaiming;

import io.reactivex.annotations.NonNull;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * POJO class to hold information required to display a consumable stack view for dimmer / keypad pairs.
 * Once a screen has displayed itself from this data, it can mark the data as consumed.
 */
public class ConsumableStackData {
    /**
     * One-way flag: consume sets it and nothing resets it.
     */
    private boolean mConsumed = false;
    @NonNull
    private String mDescription;
    @NonNull
    private BleFormFactor mFormFactor;
    private boolean mEnablePrevious;
    @NonNull
    private Integer mAnimateDirection;

    /**
     * Creates a consumable stack data object
     *
     * @param description       the description to show on the screen
     * @param formFactor        form factor of device for the screen
     * @param enablePrevious    whether the previous button should be enabled
     * @param animateDirection  the direction to animate in, one of the {@link Direction} values
     * */
    public ConsumableStackData(@NonNull String description, @NonNull BleFormFactor formFactor, boolean enablePrevious, @NonNull Integer animateDirection) {
        mDescription = description;
        mFormFactor = formFactor;
        mEnablePrevious = enablePrevious;
        mAnimateDirection = animateDirection;
    }

    /**
     * Synchronized so a flag set on one thread is seen by wasConsumed on another.
     */
    public synchronized void consume() {
        mConsumed = true;
    }

    /**
     * Expected to be a Direction value, but the constructor does not check it.
     */
    @NonNull
    public synchronized Integer getAnimateDirection() {
        return mAnimateDirection;
    }

    @NonNull
    public synchronized String getDescription() {
        return mDescription;
    }

    @NonNull
    public BleFormFactor getFormFactor() {
        return mFormFactor;
    }

    public synchronized boolean isEnablePrevious() {
        return mEnablePrevious;
    }

    public synchronized boolean wasConsumed() {
        return mConsumed;
    }

    /**
     * Source retention only, so it exists for compile-time checks and not at runtime. Positive
     * values move forward and negative values move back. Each magnitude pairs the plain, remove
     * and insert variants.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Direction {
        int NO_DIRECTION = 0;
        int GO_TO_NEXT = 1;
        int REMOVE_GO_TO_NEXT = 2;
        int GO_TO_NEXT_INSERT = 3;
        int GO_TO_PREVIOUS = -1;
        int REMOVE_GO_TO_PREVIOUS = -2;
        int GO_TO_PREVIOUS_INSERT = -3;
    }
}
