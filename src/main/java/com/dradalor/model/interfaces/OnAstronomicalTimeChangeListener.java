package com.dradalor.model.interfaces;

import com.dradalor.model.enums.AstronomicTypeEnum;

import org.joda.time.Duration;

/**
 * Told when an astronomical time picker's event (sunrise, sunset) or offset changes.
 */
public interface OnAstronomicalTimeChangeListener {

    void onAstronomicalTimeChange(AstronomicTypeEnum astronomicTypeEnum, Duration duration);
}
