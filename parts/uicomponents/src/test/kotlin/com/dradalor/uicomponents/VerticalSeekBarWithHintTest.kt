/*
 * Checks that VerticalSeekBarWithHint turns its max, min, step and progress attributes into an
 * inner seek bar counted in steps, and turns steps back into values.
 */
package com.dradalor.uicomponents

import android.app.Activity
import com.dradalor.uicomponents.views.VerticalSeekBarWithHint
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class VerticalSeekBarWithHintTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    /**
     * Builds the AttributeSet from the given pairs, as inflating from XML would.
     */
    private fun inflate(vararg attributes: Pair<Int, String>): VerticalSeekBarWithHint {
        val builder = Robolectric.buildAttributeSet()
        attributes.forEach { (attr, value) -> builder.addAttribute(attr, value) }
        return VerticalSeekBarWithHint(activity, builder.build())
    }

    @Test
    fun itsAttributesSetTheRangeAndTheProgressInSteps() {
        val view = inflate(R.attr.max to "100", R.attr.min to "20", R.attr.step to "10", R.attr.progress to "55")

        // (100 - 20) / 10 steps; 55 falls in step 3, which reads back as 50
        assertEquals(8, view.verticalSeekBar.max)
        assertEquals(3, view.verticalSeekBar.progress)
        assertEquals(50, view.progress)

        // 100 is (100 - 20) / 10 = step 8, the top of the inner bar.
        view.progress = 100
        assertEquals(8, view.verticalSeekBar.progress)
        assertEquals(100, view.progress)
    }
}
