/*
 * Models two kinds of show schedule behind one sealed type: a Natural show with four ramp times
 * and a DayNight mode with two start times that appear as the ramp starts. Each subtype exposes
 * its ramp times, its own validity checks and its localized labels. The checks convert times with
 * getFixedTime, compare hour and minute, and then require a minimum gap from
 * getTimeDifferenceInMinutes. When a check fails, it stores a localized message in the shared
 * errorMessage field as a side effect, so callers read that field after a check returns true.
 */
package com.dradalor.unifiedbackend.naturalshow.data.domainobject

import com.dradalor.leap.common.url.DayNightModeHref
import com.dradalor.leap.common.url.NaturalShowHref
import com.dradalor.leap.time.Time
import com.dradalor.unifiedbackend.data.getFixedTime
import com.dradalor.unifiedbackend.data.getTimeDifferenceInMinutes
import com.dradalor.unifiedbackend.utility.L10n

sealed class ShowData {
    /**
     * Only the invalidity checks write this field, and they only ever set a message, so a message
     * from an earlier failure stays until someone outside this type clears it.
     */
    var errorMessage: String? = null

    abstract val name: String
    abstract var rampUpStart: Time?
    abstract var rampUpStop: Time?
    abstract var rampDownStart: Time?
    abstract var rampDownStop: Time?
    abstract val isRampUpAstronomic: Boolean
    abstract val isRampDownAstronomic: Boolean
    abstract val isRampUpInvalid: Boolean
    abstract val isRampDownInvalid: Boolean
    abstract fun areRampsInvalid(): Boolean
    abstract val showHeaderLabel: String?
    abstract val rampUpLabel: String
    abstract val rampDownLabel: String
    abstract val invalidParameterAlertMessage: String
    abstract val learnMoreLabel: String?

    val showInfo: ShowInfo
        get() = when (this) {
            is DayNight -> ShowInfo.DayNightInfo()
            is Natural -> ShowInfo.NaturalInfo()
        }

    /**
     * Uses each data class's generated copy, which keeps the same href and Time references;
     * reassigning a var on the copy leaves the original untouched.
     */
    fun copyShowData(): ShowData = when (this) {
        is DayNight -> this.copy()
        is Natural -> this.copy()
    }

    data class Natural(
        val href: NaturalShowHref,
        override val name: String,
        override var rampUpStart: Time?,
        override var rampUpStop: Time?,
        override var rampDownStart: Time?,
        override var rampDownStop: Time?,
    ) : ShowData() {
        /**
         * Whether a ramp counts as astronomic depends only on its start time; the stop time is
         * never inspected.
         */
        override val isRampDownAstronomic: Boolean get() = rampDownStart is Time.AstronomicTime
        override val isRampUpAstronomic: Boolean get() = rampUpStart is Time.AstronomicTime

        override val isRampUpInvalid: Boolean
            get() {
                // A missing time, or one with no fixed form, makes the ramp count as valid rather
                // than invalid.
                val rampUpStartFixed = rampUpStart?.getFixedTime() ?: return false
                val rampUpStopFixed = rampUpStop?.getFixedTime() ?: return false
                val areTimesInvalid = areTimesInvalid(rampUpStartFixed, rampUpStopFixed)
                if (areTimesInvalid) {
                    // Ramp-up and ramp-down failures report the same message, so the text does not
                    // tell which ramp failed.
                    this.errorMessage = L10n.lblNaturalShowTimeError()
                }
                return areTimesInvalid
            }

        override val isRampDownInvalid: Boolean
            get() {
                val rampDownStartFixed = rampDownStart?.getFixedTime() ?: return false
                val rampDownStopFixed = rampDownStop?.getFixedTime() ?: return false
                val areTimesInvalid = areTimesInvalid(rampDownStartFixed, rampDownStopFixed)
                if (areTimesInvalid) {
                    this.errorMessage = L10n.lblNaturalShowTimeError()
                }
                return areTimesInvalid
            }

        override fun areRampsInvalid(): Boolean {
            // When exactly one ramp is astronomic, the order between the ramps is not checked and
            // they count as valid.
            if (isRampUpAstronomic != isRampDownAstronomic) return false

            val rampUpStopFixed = rampUpStop?.getFixedTime() ?: return false
            val rampDownStartFixed = rampDownStart?.getFixedTime() ?: return false
            // Checks the gap between the ramps: ramp-up must stop at least 2 minutes before
            // ramp-down starts.
            val areTimesInvalid = areTimesInvalid(rampUpStopFixed, rampDownStartFixed)
            if (areTimesInvalid) {
                this.errorMessage = L10n.lblNaturalShowRampError()
            }
            return areTimesInvalid
        }

        // Invalid when time1 is after time2 or less than 2 minutes before it
        private fun areTimesInvalid(
            time1: Time.FixedTime,
            time2: Time.FixedTime
        ): Boolean {
            if ((time1.FixedTime?.hour ?: 0) > (time2.FixedTime?.hour ?: 0)) return true
            // The hour on the right is not defaulted, so when time2 has no hour this equality
            // never holds and the minute comparison is skipped.
            if ((time1.FixedTime?.hour ?: 0) == time2.FixedTime?.hour &&
                (time1.FixedTime?.minute ?: 0) > (time2.FixedTime?.minute ?: 0)
            ) return true

            // Reached only when time1 is not later than time2 by hour and minute, so this catches
            // times that are equal or 1 minute apart.
            val diffInMinutes = time1.getTimeDifferenceInMinutes(time2)
            return diffInMinutes < 2
        }

        override val showHeaderLabel: String? = null
        override val rampUpLabel: String get() = L10n.lblRampUp()
        override val rampDownLabel: String get() = L10n.lblRampDown()
        override val invalidParameterAlertMessage: String get() = L10n.alertMessageNaturalShowConflict()
        override val learnMoreLabel: String? = null
    }

    /**
     * Holds only day and night start times, which serve as the ramp-start properties; both ramp
     * stops are always null.
     */
    data class DayNight(
        val href: DayNightModeHref,
        override val name: String = L10n.lstTitleDayNightMode(),
        var dayStart: Time?,
        var nightStart: Time?
    ) : ShowData() {
        override val isRampDownAstronomic: Boolean get() = nightStart is Time.AstronomicTime
        override val isRampUpAstronomic: Boolean get() = dayStart is Time.AstronomicTime
        /**
         * These stay false because this mode has no stop times, so areRampsInvalid is its only
         * validation.
         */
        override val isRampUpInvalid: Boolean = false
        override val isRampDownInvalid: Boolean = false

        override var rampUpStart: Time?
            get() = dayStart
            set(value) { dayStart = value }

        /**
         * Always returns null and ignores assignments, so any stop time set through ShowData is
         * lost.
         */
        override var rampUpStop: Time?
            get() = null
            set(value) {}

        override var rampDownStart: Time?
            get() = nightStart
            set(value) { nightStart = value }

        override var rampDownStop: Time?
            get() = null
            set(value) {}

        override fun areRampsInvalid(): Boolean {
            if (isRampUpAstronomic != isRampDownAstronomic) return false

            val dayStartFixed = dayStart?.getFixedTime() ?: return false
            val nightStartFixed = nightStart?.getFixedTime() ?: return false
            // Unlike Natural, the error message is chosen inside the helper, which tells an
            // ordering failure apart from a gap that is too short.
            return areTimesInvalid(dayStartFixed, nightStartFixed)
        }

        // Invalid when day start is after night start or less than 62 minutes before it
        private fun areTimesInvalid(
            time1: Time.FixedTime,
            time2: Time.FixedTime
        ): Boolean {
            if ((time1.FixedTime?.hour ?: 0) > (time2.FixedTime?.hour ?: 0)) {
                // Day start later than night start reports the day error.
                this@DayNight.errorMessage = L10n.lblDayError()
                return true
            }
            if ((time1.FixedTime?.hour ?: 0) == time2.FixedTime?.hour &&
                (time1.FixedTime?.minute ?: 0) > (time2.FixedTime?.minute ?: 0)
            ) {
                this@DayNight.errorMessage = L10n.lblDayError()
                return true
            }

            val diffInMinutes = time1.getTimeDifferenceInMinutes(time2)
            // The gap must be at least 62 minutes. If the difference is measured from day to
            // night, day 06:00 with night 07:00 gives 60 and fails, while night 07:02 gives 62 and
            // passes.
            if (diffInMinutes < 62) {
                this@DayNight.errorMessage = L10n.lblNightError()
                return true
            }
            return false
        }

        /**
         * Of the two show types, only DayNight supplies a header and a learn-more label.
         */
        override val showHeaderLabel: String get() = L10n.headerDayNight()
        override val rampUpLabel: String get() = L10n.lblDayMode()
        override val rampDownLabel: String get() = L10n.lblNightMode()
        override val invalidParameterAlertMessage: String get() = L10n.alertMessageDayNightConflict()
        override val learnMoreLabel: String get() = L10n.alertOptionLearnMore()
    }

}
