package com.dradalor.mmw.datastore.dao.model;

/**
 * A fixed time of day, as hours and minutes. Either may be null while an event is being edited.
 */
public class TimeOfDay
{
    private Integer hours;
    private Integer minutes;

    public Integer getHours()
    {
        return hours;
    }

    public void setHours(Integer hours)
    {
        this.hours = hours;
    }

    public Integer getMinutes()
    {
        return minutes;
    }

    public void setMinutes(Integer minutes)
    {
        this.minutes = minutes;
    }
}
