package com.dradalor.uicomponents.interfaces

import com.dradalor.model.enums.AstronomicOffsetEnum
import com.dradalor.model.enums.AstronomicTypeEnum
import com.dradalor.model.enums.TimeEventTypeEnum
import com.dradalor.model.time.ITime

/*****************************************************************************************************
 * Defines the interface to generate text for an ITime.
*****************************************************************************************************/
interface ITimeStringStrategy : IDurationStringer
{
    /*****************************************************************************************************
     * Function to get ITime text.
     * @param time ITime.
     * @return ITime text.
     *****************************************************************************************************/
    fun asString(time: ITime): String

    /*****************************************************************************************************
     * Function to get time text based on type.
     * @param timeType Integer representing time type.
     * @return Time type text.
     *****************************************************************************************************/
    fun asString(timeType: Int): String

    /*****************************************************************************************************
     * Function to get time event type.
     * @param type TimeEventType.
     * @return TimeEventType text.
     *****************************************************************************************************/
    fun asString(type: TimeEventTypeEnum): String

    /*****************************************************************************************************
     * Function to get astronomic type.
     * @param type AstronomicType.
     * @return AstronomicType text.
     *****************************************************************************************************/
    fun asString(type: AstronomicTypeEnum): String

    /*****************************************************************************************************
     * Function to get astronomic offset.
     * @param type AstronomicOffsetType.
     * @return AstronomicOffsetType text.
     *****************************************************************************************************/
    fun asString(type: AstronomicOffsetEnum): String
}
