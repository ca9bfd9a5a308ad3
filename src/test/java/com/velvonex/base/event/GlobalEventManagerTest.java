/*
 * Tests the singleton event bus. Listeners are keyed by the exact event class, a listener
 * registered twice is called once, and delivery waits until the main looper runs.
 */
package com.velvonex.base.event;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GlobalEventManagerTest {
    /**
     * The bus is shared across tests, so each test unregisters what it registered.
     */
    private final GlobalEventManager bus = GlobalEventManager.getInstance();
    private final List<Object> got = new ArrayList<>();
    private final GlobalEventManager.EventListener listener = got::add;

    @Test
    public void postDeliversOnceOnTheMainLooperAfterPostReturns() {
        bus.register(String.class, listener);
        bus.register(String.class, listener);
        bus.post("hello");
        // Nothing has arrived before the looper idles, so post queues delivery instead of calling
        // listeners directly.
        assertEquals(0, got.size());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("hello"), got);
        bus.unregister(String.class, listener);
        bus.post("again");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, got.size());
    }

    @Test
    public void onlyTheExactClassIsDeliveredAndNullIsIgnored() {
        bus.register(CharSequence.class, listener);
        bus.post("hello");
        bus.post(null);
        shadowOf(Looper.getMainLooper()).idle();
        // A String posted to a CharSequence listener is not delivered, so lookup goes by the
        // object's own class; posting null throws nothing and delivers nothing.
        assertEquals(0, got.size());
        bus.unregister(CharSequence.class, listener);
    }
}
