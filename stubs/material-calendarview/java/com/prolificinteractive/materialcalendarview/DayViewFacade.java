/* Stand-in (stubs/, see README) for material-calendarview 2, which Maven Central does not serve: written from the app's calls. */
package com.prolificinteractive.materialcalendarview;

import android.graphics.drawable.Drawable;
import java.util.ArrayList;
import java.util.List;

/**
 * What the decorators set for one day: spans over its number (all of them, in order), the drawable behind it and whether it
 * can be tapped (the last decorator to set one wins; unset, the calendar's minimum and maximum dates decide).
 */
public final class DayViewFacade {

    final List<Object> spans = new ArrayList<>();
    Drawable selectionDrawable;
    Boolean daysDisabled;

    public void addSpan(Object span) {
        spans.add(span);
    }

    public void setDaysDisabled(boolean daysDisabled) {
        this.daysDisabled = daysDisabled;
    }

    public void setSelectionDrawable(Drawable drawable) {
        selectionDrawable = drawable;
    }
}
