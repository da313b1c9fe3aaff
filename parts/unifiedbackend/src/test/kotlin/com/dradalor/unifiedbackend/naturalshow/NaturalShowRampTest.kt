/*
 * Checks a natural show's ramp times from three sides. A made-up processor answers each read with
 * one canned natural show, and NaturalShowRepo over LeapDataSource must turn that reply into the
 * same ShowData.Natural the local helpers build. Other tests build ShowData.Natural values
 * directly and check the validity flags. The last test drives a NaturalShowLAG editor through its
 * inputs and reads the four ramp times back. Expected and actual shows both come from the fixed
 * and show helpers, so only the times differ between cases.
 */
package com.dradalor.unifiedbackend.naturalshow

import com.dradalor.leap.common.NativeLeapResponsePostProcessorFactory
import com.dradalor.leap.common.leapdatasource.LeapDataSource
import com.dradalor.leap.common.model.EventFixedTime
import com.dradalor.leap.common.url.NaturalShowHref
import com.dradalor.leap.common.url.base.LeapUrl
import com.dradalor.leap.data.AstronomicEventType
import com.dradalor.leap.time.Time
import com.dradalor.unifiedbackend.MadeUpProcessor
import com.dradalor.unifiedbackend.lag.alert.IOverlayPresenter
import com.dradalor.unifiedbackend.naturalshow.data.domainobject.ShowData
import com.dradalor.unifiedbackend.naturalshow.data.domainobject.ShowInfo
import com.dradalor.unifiedbackend.naturalshow.data.repository.INaturalShowRepo
import com.dradalor.unifiedbackend.naturalshow.data.repository.NaturalShowRepo
import com.dradalor.unifiedbackend.naturalshow.lag.NaturalShowInfoLAG
import com.dradalor.unifiedbackend.naturalshow.lag.NaturalShowLAG
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import java.lang.reflect.Proxy
import kotlin.time.Duration.Companion.hours

/**
 * A natural show's ramps: read through NaturalShowRepo and the LEAP part's data source from a
 * made-up processor, and the timing rules its editor checks before a save.
 */
class NaturalShowRampTest {
    /**
     * The lambda keeps only the third and fourth components of each request, the tag and the url,
     * and echoes both into the reply. Any href asked for is answered with the same show: ramp up
     * 6:00 to 9:00 and ramp down 17:00 to 20:00.
     */
    private val processor = MadeUpProcessor { (_, _, tag, url) ->
        fun step(hour: Int) = """{"EventTime":{"TimeType":"FixedTime","FixedTime":{"Hour":$hour,"Minute":0}}}"""
        // step(6) expands to a fixed-time step at hour 6, minute 0. The four steps therefore line
        // up with fixed(6), fixed(9), fixed(17) and fixed(20) in the first test.
        listOf("""{"CommuniqueType":"ReadResponse","Header":{"ClientTag":"$tag","StatusCode":"200 OK","Url":"$url"},""" +
            """"Body":{"NaturalShow":{"href":"$url","Name":"Circadian","SortOrder":1,"AffectsIntensity":true,""" +
            """"ShowDefinition":{"ShowDefinitionType":"Ramp","RampProperties":{""" +
            """"RampUp":{"StartStep":${step(6)},"StopStep":${step(9)}},"RampDown":{"StartStep":${step(17)},"StopStep":${step(20)}}}}}}}""")
    }

    /**
     * Minute defaults to 0, so fixed(6) is 06:00 and fixed(6, 2) is 06:02.
     */
    private fun fixed(hour: Int, minute: Int = 0) = Time.FixedTime(EventFixedTime(hour = hour, minute = minute))

    /**
     * Every show shares the href /naturalshow/1 and the name Circadian, matching the processor's
     * reply. The arguments go in ramp order: up start, up stop, down start, down stop.
     */
    private fun show(upStart: Time, upStop: Time, downStart: Time, downStop: Time) =
        ShowData.Natural(NaturalShowHref("/naturalshow/1"), "Circadian", upStart, upStop, downStart, downStop)

    @Test
    fun aShowsRampsAreReadFromTheProcessor() = runBlocking {
        // The factory offers no post-processor for any url.
        val repo = NaturalShowRepo(LeapDataSource(processor.manager(), object : NativeLeapResponsePostProcessorFactory {
            override fun getPostProcessor(url: LeapUrl) = null
        }))

        // The processor's 6, 9, 17 and 20 o'clock steps must come back in ramp order.
        assertEquals(show(fixed(6), fixed(9), fixed(17), fixed(20)), repo.getNaturalShow(NaturalShowHref("/naturalshow/1")))
    }

    @Test
    fun aRampMustRunForwardAtLeastTwoMinutes() {
        // 06:00 to 06:02 is two minutes and passes, while 06:00 to 06:01 is one minute and fails.
        // Two minutes is therefore the smallest valid length.
        assertFalse(show(fixed(6), fixed(6, 2), fixed(17), fixed(20)).isRampUpInvalid)
        assertTrue(show(fixed(6), fixed(6, 1), fixed(17), fixed(20)).isRampUpInvalid)
        // A ramp down from 20:00 back to 17:00 runs backward, so it is invalid on its own.
        assertTrue(show(fixed(6), fixed(9), fixed(20), fixed(17)).isRampDownInvalid)
    }

    @Test
    fun rampDownMustStartAfterRampUpEndsWhenBothAreOfOneKind() {
        // Ramp up ends at 18:00 but ramp down starts at 17:00, so the two ramps overlap.
        assertTrue(show(fixed(6), fixed(18), fixed(17), fixed(20)).areRampsInvalid())

        // Sunrise + 3 h is taken as 10:00 and sunset as 19:00 when both ramps are astronomic.
        val sunrise = Time.AstronomicTime(AstronomicEventType.Sunrise, 3.hours)
        val sunset = Time.AstronomicTime(AstronomicEventType.Sunset, 0.hours)
        // Ramp up ending at 10:00 comes before ramp down starting at 19:00, so the order holds.
        // Each ramp here has equal start and stop, but only the cross-ramp check is asserted.
        assertFalse(show(sunrise, sunrise, sunset, sunset).areRampsInvalid())

        // An astronomic ramp up and a fixed ramp down are never compared.
        assertFalse(show(sunrise, Time.AstronomicTime(AstronomicEventType.Sunset, 1.hours), fixed(8), fixed(20)).areRampsInvalid())
    }

    /**
     * Builds a JDK dynamic proxy whose every method returns null. T must be an interface, since
     * Proxy implements only interfaces.
     */
    private inline fun <reified T> unused(): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, _, _ -> null } as T

    @Test
    fun theSwitchGivesBothTimesOfARampItsKind() {
        // Unconfined runs launched work on the calling thread until it first suspends, so each
        // input can take effect before the next line runs.
        val scope = CoroutineScope(Dispatchers.Unconfined)
        // The editor starts from a show with fixed ramps of 6 to 9 and 17 to 20.
        val editor = NaturalShowLAG(scope, NaturalShowInfoLAG(scope, ShowInfo.NaturalInfo(), {}, {}),
            show(fixed(6), fixed(9), fixed(17), fixed(20)), unused<INaturalShowRepo>(), unused<IOverlayPresenter>(), {}, {})

        // A sunrise start and a sunset end, picked on fixed ramps, turn the switches to astronomic;
        // switched back to fixed, each ramp gets fixed times again.
        editor.rampUpStartTime.input(NaturalShowLAG.DataWithState(Time.AstronomicTime(AstronomicEventType.Sunrise, 0.hours)))
        editor.rampDownStopTime.input(NaturalShowLAG.DataWithState(Time.AstronomicTime(AstronomicEventType.Sunset, 0.hours)))
        // Each switch is turned back to fixed after an astronomic time was picked on its ramp.
        editor.isRampUpAstronomic.input(false)
        editor.isRampDownAstronomic.input(false)
        // data.value.value reaches the Time inside each attribute's current state. The test
        // expects the show's original fixed times, not the astronomic picks.
        assertEquals(listOf(fixed(6), fixed(9), fixed(17), fixed(20)),
            listOf(editor.rampUpStartTime, editor.rampUpStopTime, editor.rampDownStartTime, editor.rampDownStopTime).map { it.data.value.value })
    }
}
