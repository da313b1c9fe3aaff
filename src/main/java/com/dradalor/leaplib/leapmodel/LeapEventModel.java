/*
 * Describes one timeclock event as Jackson maps it to and from JSON. It records when the event
 * runs (schedule type, weekday flags, a time of day or an astronomic event with an offset, begin
 * and end dates, and four date lists), plus its name, href and links to a parent and a programming
 * model. Every getter and setter reads or writes one field directly, except the end date, which
 * goes through a NullablePropertyWrapper kept for the object's whole life. No method checks that
 * the schedule type agrees with which fields are set, so keeping them consistent is left to
 * callers.
 */
package com.dradalor.leaplib.leapmodel;

import androidx.annotation.Nullable;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.dradalor.leaplib.leapenum.ScheduleType;

import java.util.List;

public class LeapEventModel {
    /**
     * Weekday flags are boxed Booleans, so null means the day was absent from the JSON, which
     * differs from an explicit false.
     */
    @JsonProperty("Friday")
    private Boolean mFriday;
    /**
     * NON_EMPTY lets Jackson drop EndDate when the wrapper's serializer reports it empty. The
     * field is final and built once, so setEndDate and getEndDate always work through this one
     * wrapper instead of swapping objects.
     */
    @JsonInclude(JsonInclude.Include.NON_EMPTY)
    @JsonProperty("EndDate")
    private final NullablePropertyWrapper<LeapLutDateModel> mEndDate = new NullablePropertyWrapper<>();
    @JsonProperty("Monday")
    private Boolean mMonday;
    /**
     * The JSON key BeginDate maps here and is exposed as the start date.
     */
    @JsonProperty("BeginDate")
    private LeapLutDateModel mStartDate;
    @JsonProperty("Saturday")
    private Boolean mSaturday;
    @JsonProperty("ScheduleType")
    private ScheduleType mScheduleType;
    @JsonProperty("Sunday")
    private Boolean mSunday;
    @JsonProperty("Thursday")
    private Boolean mThursday;
    @JsonProperty("ProgrammingModel")
    private LeapHrefModel mProgrammingModelHref;
    /**
     * The JSON key Parent holds the link to the owning timeclock and is exposed through
     * getTimeClockHref.
     */
    @JsonProperty("Parent")
    private LeapHrefModel mTimeClockHref;
    /**
     * The offset and the astronomic event type are kept as the JSON's text, and nothing here
     * parses them or checks them against the time of day.
     */
    @JsonProperty("AstronomicTimeOffset")
    private String mAstronomicTimeOffset;
    @JsonProperty("AstronomicEventType")
    private String mAstronomicEventType;
    @JsonProperty("href")
    private String mHref;
    @JsonProperty("Tuesday")
    private Boolean mTuesday;
    @JsonProperty("Wednesday")
    private Boolean mWednesday;
    /**
     * The JSON key TimeclockEventType maps to this field and its getEventType accessor.
     */
    @JsonProperty("TimeclockEventType")
    private String mEventType;
    @JsonProperty("Name")
    private String mName;
    @JsonProperty("TimeOfDay")
    private LeapTimeOfDayModel mTimeOfDay;
    /**
     * With NON_NULL, a null list is left out of the written JSON while an empty list is still
     * written; both exception lists have this rule, but the two execution lists do not.
     */
    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonProperty("AnnuallyReoccurringExceptionDates")
    private List<LeapLutDateModel> mRecurringExceptionDates;
    /**
     * With no inclusion rule, a null here follows the mapper's default, which in Jackson's
     * standard setting writes an explicit null.
     */
    @JsonProperty("AnnuallyReoccurringDates")
    private List<LeapLutDateModel> mRecurringExecutionDates;
    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonProperty("ExceptionDates")
    private List<LeapLutDateModel> mNonRecurringExceptionDates;
    @JsonProperty("Dates")
    private List<LeapLutDateModel> mNonRecurringExecutionDates;

    @Nullable
    public String getAstronomicEventType() {
        return mAstronomicEventType;
    }

    @Nullable
    public String getAstronomicTimeOffset() {
        return mAstronomicTimeOffset;
    }

    /**
     * Reads the value out of the wrapper rather than from a plain field.
     */
    @Nullable
    public LeapLutDateModel getEndDate() {
        return mEndDate.getWrappedProperty();
    }

    public String getEventType() {
        return mEventType;
    }

    @Nullable
    public Boolean getFriday() {
        return mFriday;
    }

    public String getHref() {
        return mHref;
    }

    @Nullable
    public Boolean getMonday() {
        return mMonday;
    }

    public String getName() {
        return mName;
    }

    @Nullable
    public List<LeapLutDateModel> getNonRecurringExceptionDates() {
        return mNonRecurringExceptionDates;
    }

    @Nullable
    public List<LeapLutDateModel> getNonRecurringExecutionDates() {
        return mNonRecurringExecutionDates;
    }

    public LeapHrefModel getProgrammingModelHref() {
        return mProgrammingModelHref;
    }

    @Nullable
    public List<LeapLutDateModel> getRecurringExceptionDates() {
        return mRecurringExceptionDates;
    }

    @Nullable
    public List<LeapLutDateModel> getRecurringExecutionDates() {
        return mRecurringExecutionDates;
    }

    @Nullable
    public Boolean getSaturday() {
        return mSaturday;
    }

    public ScheduleType getScheduleType() {
        return mScheduleType;
    }

    @Nullable
    public LeapLutDateModel getStartDate() {
        return mStartDate;
    }

    @Nullable
    public Boolean getSunday() {
        return mSunday;
    }

    @Nullable
    public Boolean getThursday() {
        return mThursday;
    }

    public LeapHrefModel getTimeClockHref() {
        return mTimeClockHref;
    }

    @Nullable
    public LeapTimeOfDayModel getTimeOfDay() {
        return mTimeOfDay;
    }

    @Nullable
    public Boolean getTuesday() {
        return mTuesday;
    }

    @Nullable
    public Boolean getWednesday() {
        return mWednesday;
    }

    public void setAstronomicEventType(@Nullable String astronomicEventType) {
        mAstronomicEventType = astronomicEventType;
    }

    public void setAstronomicTimeOffset(@Nullable String astronomicTimeOffset) {
        mAstronomicTimeOffset = astronomicTimeOffset;
    }

    /**
     * Passes the date, null included, to the existing wrapper; the field itself is never replaced.
     */
    public void setEndDate(@Nullable LeapLutDateModel endDate) {
        mEndDate.setWrappedProperty(endDate);
    }

    public void setEventType(String eventType) {
        mEventType = eventType;
    }

    public void setFriday(@Nullable Boolean friday) {
        mFriday = friday;
    }

    public void setHref(String href) {
        mHref = href;
    }

    public void setMonday(@Nullable Boolean monday) {
        mMonday = monday;
    }

    public void setName(String name) {
        mName = name;
    }

    /**
     * Lists are stored as given, not copied, so later changes made by the caller show through this
     * object.
     */
    public void setNonRecurringExceptionDates(@Nullable List<LeapLutDateModel> exceptionDates) {
        mNonRecurringExceptionDates = exceptionDates;
    }

    public void setNonRecurringExecutionDates(@Nullable List<LeapLutDateModel> executionDates) {
        mNonRecurringExecutionDates = executionDates;
    }

    public void setProgrammingModelHref(LeapHrefModel programmingModel) {
        mProgrammingModelHref = programmingModel;
    }

    public void setRecurringExceptionDates(@Nullable List<LeapLutDateModel> exceptionDates) {
        mRecurringExceptionDates = exceptionDates;
    }

    public void setRecurringExecutionDates(@Nullable List<LeapLutDateModel> executionDates) {
        mRecurringExecutionDates = executionDates;
    }

    public void setSaturday(@Nullable Boolean saturday) {
        mSaturday = saturday;
    }

    public void setScheduleType(ScheduleType scheduleType) {
        mScheduleType = scheduleType;
    }

    public void setStartDate(@Nullable LeapLutDateModel startDate) {
        mStartDate = startDate;
    }

    public void setSunday(@Nullable Boolean sunday) {
        mSunday = sunday;
    }

    public void setThursday(@Nullable Boolean thursday) {
        mThursday = thursday;
    }

    public void setTimeClockHref(LeapHrefModel timeclockHref) {
        mTimeClockHref = timeclockHref;
    }

    public void setTimeOfDay(@Nullable LeapTimeOfDayModel time) {
        mTimeOfDay = time;
    }

    public void setTuesday(@Nullable Boolean tuesday) {
        mTuesday = tuesday;
    }

    public void setWednesday(@Nullable Boolean wednesday) {
        mWednesday = wednesday;
    }
}
