/*
 * Tests the EventStore queue and session refresh in LifecycleTracker. Events are stored per send
 * type; take returns up to a limit of events not already taken and marks them as sending, release
 * and releaseAll make them available again, and remove deletes them. deleteBefore drops events by
 * timestamp, and refresh starts a new session id and count only once the idle gap exceeds the
 * session length.
 */
package app.trackers;

import static org.junit.Assert.*;

import data.event.model.Event;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.analytics.core.util.UserState;
import org.base.app.AppContext;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TrackersTest {
    private EventStore store;

    @Before
    public void setUp() {
        AppContext.init(RuntimeEnvironment.getApplication(), "appId", "channel");
        store = EventStore.getInstance();
    }

    /**
     * offset shifts the event time from now, so deleteBefore can be tested on both sides of a
     * cutoff.
     */
    private void add(int sendType, String name, long offset) {
        Event e = new Event();
        e.setMN(name);
        e.setET(System.currentTimeMillis() + offset);
        e.setEV("ev-" + name);
        store.add(sendType, e);
    }

    private static List<String> names(List<Event> events) {
        List<String> names = new ArrayList<>();
        for (Event e : events) {
            names.add(e.getMN());
        }
        return names;
    }

    @Test
    public void takeMarksSendingUntilReleasedOrRemoved() {
        add(7, "a", 0);
        add(7, "b", 0);
        add(8, "c", 0);
        // Limit 1 takes only the first added, "a", and leaves "b" for the next take.
        List<Event> a = store.take(7, 1);
        assertEquals(Arrays.asList("a"), names(a));
        assertEquals(Arrays.asList("b"), names(store.take(7, 100)));
        // Both type-7 events are now marked, so a further take is empty.
        assertTrue(store.take(7, 100).isEmpty());
        store.release(a);
        // The released "a" can be taken again with its value intact.
        assertEquals("ev-a", store.take(7, 100).get(0).getEV());
        store.releaseAll();
        List<Event> all = store.take(7, 100);
        assertEquals(Arrays.asList("a", "b"), names(all));
        // remove deletes the rows outright, so even releaseAll brings nothing back, while type 8's
        // "c" was never touched.
        store.remove(all);
        store.releaseAll();
        assertTrue(store.take(7, 100).isEmpty());
        assertEquals(Arrays.asList("c"), names(store.take(8, 100)));
    }

    @Test
    public void deleteBeforeDropsOnlyOlderEvents() {
        add(7, "old", -1000);
        add(7, "new", 1000);
        // The cutoff is now: -1000 ms is older and +1000 ms is newer.
        store.deleteBefore(System.currentTimeMillis());
        assertEquals(Arrays.asList("new"), names(store.take(7, 100)));
    }

    @Test
    public void refreshStartsNewSessionOnlyAfterSessionLength() {
        long now = System.currentTimeMillis();
        // Length 60 acts as seconds here: a 10 s gap keeps s1 and only renews the timestamp, and a
        // 61 s gap starts a new id and raises the count from 3 to 4.
        UserState.setSessionLength(60);
        UserState.setSessionId("s1");
        UserState.setSessionCount(3);
        UserState.setTimestamp(now - 10000);
        LifecycleTracker.getInstance().refresh();
        assertEquals("s1", UserState.getSessionId());
        assertEquals(3, UserState.getSessionCount());
        assertTrue(UserState.getTimestamp() >= now);
        UserState.setTimestamp(now - 61000);
        LifecycleTracker.getInstance().refresh();
        assertNotEquals("s1", UserState.getSessionId());
        assertEquals(4, UserState.getSessionCount());
    }
}
