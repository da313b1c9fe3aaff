package com.dradalor.uicomponents.viewmodels

import com.dradalor.model.enums.AstronomicTypeEnum
import com.dradalor.model.enums.TimeEventTypeEnum
import com.dradalor.model.time.AstronomicTime
import com.dradalor.model.time.FixedTime
import com.dradalor.model.time.ITime

import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

import java.util.NoSuchElementException

import org.joda.time.Duration
import org.joda.time.LocalTime

/*****************************************************************************************************
 * Model object for editing a time.
 * @param title Title of time view.
 * @param initialSelection Initial selected time.
 * @param desiredTypesToEdit List of time event types to edit.
 *****************************************************************************************************/
class TimeEditorModel(val title: String, private val initialSelection: ITime, private val desiredTypesToEdit: List<TimeEventTypeEnum>)
{
    // Time values to be updated by user.
    private val timesByType: MutableMap<TimeEventTypeEnum, ITime> = mutableMapOf()

    // BehaviorSubject for time selection.
    private val selectedTimeObservable = BehaviorSubject.create<Observable<out ITime>>()

    // Selected time type.
    private var selectedTimeType: TimeEventTypeEnum

    // Initialization block.
    init
    {

        // Loop through desired types to edit.
        desiredTypesToEdit.forEach()
        {
           // Based on type.
           when (it)
           {
               // Fixed.
               TimeEventTypeEnum.FixedTime ->
                   timesByType[it] = FixedTime(LocalTime().withSecondOfMinute(0).withMillisOfSecond(0))

               // Astronomic.
               TimeEventTypeEnum.Astronomic ->
                   timesByType[it] = AstronomicTime(AstronomicTypeEnum.Sunrise, Duration(0L))
           }
        }

        // Add initial time.
        timesByType[initialSelection.type] = initialSelection

        // Save type and publish selection.
        selectedTimeType = initialSelection.type
        // Every desired type gets a default time, and the initial selection replaces the default
        // for its own type. BehaviorSubject replays this latest time to subscribers that arrive
        // later.
        selectedTimeObservable.onNext(initialSelection.asObservable())
    }

    // Get selected time.
    val selectedTime: ITime
        get() { return timesByType[selectedTimeType]!! }

    // Get list of times.
    val times: List<ITime>
        get() { return timesByType.values.toList() }

    /*****************************************************************************************************
     * Function to select a specific time.
     * @param timeToSelect Time to select.
     *****************************************************************************************************/
    fun selectTime(timeToSelect: ITime)
    {
        // Loop through times.
        timesByType.values.forEach()
        {
            // Check if time is the time to select.
            if (it == timeToSelect)
            {
                // Save type and publish selection.
                selectedTimeType = it.type
                // The match uses ITime equality and only picks times already in the map. This
                // keeps selectedTimeType a key that exists, so the !! in selectedTime holds.
                selectedTimeObservable.onNext(timeToSelect.asObservable())

                // Break from loop.
                return
            }
        }

        // The time to select is not one of the edited times.
        throw NoSuchElementException("Collection contains no element matching the predicate.")
    }

    /*****************************************************************************************************
     * Function to get observable for selected time.
     * @return Observable for selected time.
     *****************************************************************************************************/
    fun selectedTimeAsObservable(): Observable<ITime>
    {
        // switchOnNext drops the previous time's stream on each selection, so only the selected
        // time's changes are emitted.
        return Observable.switchOnNext(selectedTimeObservable)
    }
}
