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

    private void add(int sendType, String name, long time) {
        Event e = new Event();
        e.setMN(name);
        e.setET(time);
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
        add(1, "a", 5);
        add(1, "b", 5);
        add(2, "c", 5);
        List<Event> a = store.take(1, 1);
        assertEquals(Arrays.asList("a"), names(a));
        assertEquals(Arrays.asList("b"), names(store.take(1, 100)));
        assertTrue(store.take(1, 100).isEmpty());
        store.release(a);
        assertEquals("ev-a", store.take(1, 100).get(0).getEV());
        store.releaseAll();
        List<Event> all = store.take(1, 100);
        assertEquals(Arrays.asList("a", "b"), names(all));
        store.remove(all);
        store.releaseAll();
        assertTrue(store.take(1, 100).isEmpty());
        assertEquals(Arrays.asList("c"), names(store.take(2, 100)));
    }

    @Test
    public void deleteBeforeDropsOnlyOlderEvents() {
        add(1, "old", 100);
        add(1, "new", 200);
        store.deleteBefore(200);
        assertEquals(Arrays.asList("new"), names(store.take(1, 100)));
    }

    @Test
    public void refreshStartsNewSessionOnlyAfterSessionLength() {
        long now = System.currentTimeMillis();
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
