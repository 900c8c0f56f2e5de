package app.stats;

import android.app.Application;
import app.trackers.*;
import backend.*;
import org.base.app.AppContext;
import org.analytics.core.util.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import analytics.upload.*;
import org.quaroro.*;
import java.util.*;
import data.event.model.Event;

@RunWith(RobolectricTestRunner.class)
public class ZzScratchTest {
    @Test
    public void t() throws Exception {
        Application ctx = RuntimeEnvironment.getApplication();
        AppContext.init(ctx, "appId", "channel");
        StubServer server = StubServer.start();
        server.writeProps(ctx, "process_log=true", "vad=true");
        System.out.println("proc=" + ProcessUtils.getProcessName(ctx) + " main=" + AppContext.isMainProcess());
        AnalyticsManager am = AnalyticsManager.getInstance();
        System.out.println("vn=" + AppContext.getVersionName()+" vc="+AppContext.getVersionCode());
        am.init(UploadHandler.APP_KEY);
        LifecycleTracker.getInstance().post(() -> {});
        java.lang.reflect.Field f = app.trackers.BaseTracker.class.getDeclaredField("scheduler"); f.setAccessible(true);
        java.util.concurrent.ScheduledExecutorService ses = (java.util.concurrent.ScheduledExecutorService) f.get(LifecycleTracker.getInstance());
        
        Thread.sleep(1500);
        ses.submit(() -> {}).get();
        System.out.println("init=" + am.isInitialized() + " packets=" + server.upload.packets.size());
        Event e = new Event(); e.setMN("x"); e.setEV("AA==");
        EventStore.getInstance().add(1, e);
        List<Event> events = EventStore.getInstance().take(1, 100);
        System.out.println("taken " + events.size());
        EventList list = new EventList(events, null, org.stat.core.util.DeviceUtils.getDeviceId(ctx), 1);
        UploadRequest request = new UploadRequest(ctx, am.getSessionConfig(), list, 0);
        ApiResult<Object> result = new HttpRequester<>(ctx, request, new ValidationParser(ctx, list), false, null, "alex").execute();
        System.out.println("status=" + result.status + " body=" + result.body + " code=" + result.httpCode);
        if (result.error != null) result.error.printStackTrace(System.out);
        for (UploadHandler.Packet p : server.upload.packets) System.out.println("packet code " + p.code + " " + p.events.size());
    }
}
