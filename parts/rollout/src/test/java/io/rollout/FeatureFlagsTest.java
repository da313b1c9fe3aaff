/*
 * Checks the Rox feature-flag API the way the app uses it. A RoxContainer's public flag fields are
 * registered under a namespace, read with their defaults, overridden and cleared on the device
 * through Rox.getOverrides(), and read again through the dynamic API. It then checks Rox.setup
 * with and without an app key; the keyed case waits on the returned future before reading the
 * rox.now custom property.
 */
package io.rollout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import androidx.test.core.app.ApplicationProvider;

import io.rollout.android.Rox;
import io.rollout.client.Core;
import io.rollout.client.CoreState;
import io.rollout.configuration.RoxContainer;
import io.rollout.flags.RoxFlag;
import io.rollout.flags.RoxInt;
import io.rollout.flags.RoxString;
import io.rollout.properties.CustomProperty;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Date;
import java.util.concurrent.TimeUnit;

/**
 * Flags as the app declares them: a container registered with Rox, read with their defaults and overridden on the device.
 */
@RunWith(RobolectricTestRunner.class)
public class FeatureFlagsTest {
    /**
     * Each field's name, joined to the namespace with a dot, becomes the flag name, so whatsNew
     * registered under ff is ff.whatsNew.
     */
    public static class Flags implements RoxContainer {
        public final RoxFlag whatsNew = new RoxFlag(false);
        public final RoxInt privacyNoticeVersion = new RoxInt(2);
        public final RoxString testingGroup = new RoxString("");
    }

    @Test
    public void registeredFlagsReadTheirDefaultsUntilOverridden() {
        Flags flags = new Flags();
        Rox.register("ff", flags);

        assertEquals("ff.whatsNew", flags.whatsNew.getName());
        assertFalse(flags.whatsNew.isEnabled());
        assertEquals(2, flags.privacyNoticeVersion.getValue());

        // Override values are strings parsed to the flag's type, so "3" reads back as the integer
        // 3.
        Rox.getOverrides().setOverride("ff.whatsNew", "true");
        Rox.getOverrides().setOverride("ff.privacyNoticeVersion", "3");
        assertTrue(flags.whatsNew.isEnabled());
        assertEquals(3, flags.privacyNoticeVersion.getValue());
        // peekOriginalValue still gives the default while an override is in force.
        assertEquals("false", flags.whatsNew.peekOriginalValue());

        // Clearing the override brings the flag back to its default of false.
        Rox.getOverrides().clearOverride("ff.whatsNew");
        assertFalse(Rox.getOverrides().hasOverride("ff.whatsNew"));
        assertFalse(flags.whatsNew.isEnabled());

        // a namespace is registered once
        assertThrows(IllegalArgumentException.class, () -> Rox.register("ff", new Flags()));
        // the dynamic API registers a flag it has not seen, with the default given
        assertTrue(Rox.dynamicAPI().isEnabled("ff.unseen", true));
        // and reads a registered one as it stands
        assertEquals("", Rox.dynamicAPI().getValue("ff.testingGroup", "fallback"));

        // without an app key nothing is set up
        Rox.setup((Application) ApplicationProvider.getApplicationContext());
        assertSame(CoreState.Initial, Core.getState());
        assertNull(Core.getInstance());
    }

    @Test
    public void targetingReadsTheTimeOfEachEvaluation() throws Exception {
        // get blocks for up to 10 s on the future that setup returns, so Core is ready before its
        // custom properties are read.
        Rox.setup((Application) ApplicationProvider.getApplicationContext(), "0123456789abcdef01234567").get(10, TimeUnit.SECONDS);
        try {
            CustomProperty now = Core.getCustomPropertiesRepository().getCustomPropertyByName("rox.now");
            // The test sleeps 20 ms and then takes the time, so a value fixed when the property
            // was fetched would fall before later; rox.now passes only if it is read at the moment
            // getValue runs.
            Thread.sleep(20);
            Date later = new Date();
            assertFalse(((Date) now.getValue(null)).before(later));
        } finally {
            // shutdown runs in finally so Core is torn down even when an assertion fails.
            Rox.shutdown();
        }
    }
}
