package com.dradalor.programming.protocol.leap;

import com.dradalor.leaplib.leapmodel.LeapRequestResponseModel;
import com.dradalor.model.interfaces.IPresetAssignment;
import com.dradalor.programming.ProgrammingException;

import org.joda.time.format.PeriodFormatter;
import org.joda.time.format.PeriodFormatterBuilder;

/**
 * Builds the LEAP request that writes one preset assignment.
 */
public interface ILeapRequestCreator {
    /**
     * LEAP's delay and fade times: hours, minutes and seconds, two digits each, with milliseconds
     * only when there are any, e.g. "00:01:05" or "00:00:02.500".
     */
    PeriodFormatter HOUR_MINUTE_SECOND_WITH_OPTIONAL_MILLISECOND_FORMAT = new PeriodFormatterBuilder()
            .printZeroAlways()
            .minimumPrintedDigits(2)
            .appendHours()
            .appendSeparator(":")
            .appendMinutes()
            .appendSeparator(":")
            .appendSecondsWithOptionalMillis()
            .toFormatter();

    LeapRequestResponseModel createRequest(IPresetAssignment presetAssignment) throws ProgrammingException;
}
