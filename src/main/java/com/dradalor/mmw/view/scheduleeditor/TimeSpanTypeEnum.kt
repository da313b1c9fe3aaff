/*
 * Lists the three schedule modes that the schedule editor selects between.
 */
package com.dradalor.mmw.view.scheduleeditor

enum class TimeSpanTypeEnum
{
    AllDay,
    OnlyNight,
    Custom
}
