/*
 * Feeds three pressure readings into SingleSensorEventHandler and checks that readings in the same
 * window are averaged into one value stamped in wall-clock time.
 */
package com.draradex.locationengine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.draradex.locationengine.lib.data.SingleSensorEventHandler;
import com.draradex.locationengine.lib.model.ModelSingleSensorData;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/**
 * The pressure sensor's readings are averaged over 66 ms windows.
 */
public class SingleSensorAveragingTest {
    @Test
    public void anAverageIsStampedInTheWindowItsReadingsCameIn() {
        List<ModelSingleSensorData> averages = new ArrayList<>();
        long start = System.currentTimeMillis();
        SingleSensorEventHandler handler = new SingleSensorEventHandler(averages::add);
        long now = System.nanoTime();

        // The first two readings share a time, so they fall in one window: (1000 + 1002) / 2 =
        // 1001.
        handler.onSingleSensorEvent(now, 1000f);
        handler.onSingleSensorEvent(now, 1002f);
        // A reading 500 ms later is past that window; it closes the first window and is itself
        // still pending, so only one average has been emitted.
        handler.onSingleSensorEvent(now + 500_000_000L, 990f);

        assertEquals(1, averages.size());
        assertEquals(1001.0, averages.get(0).getX(), 0.0);
        // The events carry System.nanoTime values, yet the stamp is compared with
        // currentTimeMillis and must fall within 100 ms of the test's start.
        assertTrue(averages.get(0).toString(), averages.get(0).getTimestamp() < start + 100);
    }
}
