/*
 * Keeps one process-wide analytics manager that owns the trackers, builds encoded event records
 * and wakes the trackers on system signals. init must run first: it creates the session config,
 * then posts a set-up step to the core tracker that registers the broadcast receiver, gathers
 * parameter keys, updates stored user state and schedules the first uploads and collections.
 * sendEvent and sendVadEvent build an Event through buildEvent and hand it to the core or the page
 * tracker. Screen-on and network broadcasts, and flag bundles routed through StartupEventHandler,
 * reschedule the same trackers, while collectBundles merges data from registered providers and
 * registry contributors.
 */
package app.stats;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.display.DisplayManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Base64;
import android.util.SparseIntArray;
import android.view.Display;

import app.events.EventConstants;
import app.reporting.EventReporter;
import app.trackers.AlarmTracker;
import app.trackers.LifecycleTracker;
import app.trackers.NetworkTracker;
import app.trackers.PageTracker;
import app.trackers.PowerTracker;
import app.trackers.SceneTracker;
import app.trackers.TimerTracker;

import org.base.app.AppContext;

import data.event.model.Event;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicLong;

import org.analytics.core.EventParams;
import org.analytics.core.FeatureSwitch;
import org.analytics.core.api.BundleProvider;
import org.analytics.core.session.EventLogger;
import org.analytics.core.session.SessionConfig;
import org.analytics.core.session.VadMode;
import org.analytics.core.util.BundleUtils;
import org.analytics.core.util.DeviceInfo;
import org.analytics.core.util.LogConfig;
import org.app.core.util.NetworkUtils;
import org.analytics.core.util.Prefs;
import org.analytics.core.util.ProcessUtils;
import org.analytics.core.util.StartupTasks;
import org.analytics.core.util.UserState;
import org.launch.origin.OriginTracker;
import org.platform.base.config.ExtensionRegistry;
import org.stat.core.util.DeviceUtils;
import org.platform.base.util.PayloadCodec;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Analytics Manager
 */
public class AnalyticsManager {

    /**
     * Created in init from the app key and null until then; the receiver, getSessionConfig and
     * StartupEventHandler read it when reporting.
     */
    private SessionConfig sessionConfig;
    /**
     * Filled by addListener; collectBundles calls the providers in insertion order, so a later
     * provider's keys overwrite an earlier one's.
     */
    private List<BundleProvider> bundleProviders;
    /**
     * Volatile so isInitialized and the second check inside the posted task see the value written
     * on the core tracker's thread; it turns true only after setUp returns.
     */
    private volatile boolean initialized;
    /**
     * Maps a counter id to its latest count; addCounter replaces the value for an id rather than
     * adding to it.
     */
    private SparseIntArray counters;
    private Set<String> eventParamKeys;
    /**
     * Elapsed-realtime value of the moment the screen was seen on during set-up; it stays 0 if the
     * screen was off then.
     */
    private AtomicLong lastActiveTime;
    /**
     * The trackers are singletons fetched once in the constructor; StartupEventHandler reaches
     * them through the package-private getters.
     */
    private LifecycleTracker coreTracker;
    private PageTracker secondaryTracker;
    private TimerTracker timerTracker;
    private AlarmTracker alarmTracker;
    private NetworkTracker networkTracker;
    private SceneTracker sceneTracker;
    private PowerTracker powerTracker;

    /**
     * Decodes flag bits from bundles and acts on the same trackers, reaching them through
     * getInstance.
     */
    private StartupEventHandler startupEvents;

    /**
     * Class initialization of Holder creates the single instance lazily and thread-safely on the
     * first getInstance call.
     */
    private static class Holder {
        private static final AnalyticsManager INSTANCE = new AnalyticsManager();
    }

    /**
     * Runs once per set-up. While the stored flag is unset, a new install in the main process has
     * its user timestamp reset to 0, and the flag is then stored so later launches skip that
     * block. With process logging enabled it also logs a process_start record with the process
     * name and origin type.
     */
    private void reportInitialState() {
        if (!Prefs.getBoolean("s_p_f_f", false)) {
            if (DeviceInfo.isNewInstall(AppContext.getContext()) && AppContext.isMainProcess()) {
                UserState.setTimestamp(0L);
            }
            Prefs.putBoolean("s_p_f_f", true);
        }

        // log process start
        if (LogConfig.isProcessLogEnabled()) {
            Bundle data = new Bundle();
            data.putString("name_s", "process_start");
            data.putString("pro_name_s", ProcessUtils.getProcessName());
            data.putInt("origin_type_l", OriginTracker.getOriginType());
            EventLogger.getInstance().log(67301493, data);
        }
    }

    /**
     * Adds every value in counters, e.g. ids 3→5 and 9→2 give 7; an empty array gives 0.
     */
    private int sumCounters() {
        int sum = 0;
        if (counters != null) {
            for (int i = 0; i < counters.size(); i++) {
                sum += counters.valueAt(i);
            }
        }
        return sum;
    }

    /**
     * Private so only Holder creates the instance; the collections start empty and sessionConfig
     * stays null until init.
     */
    private AnalyticsManager() {
        bundleProviders = new ArrayList<>();
        counters = new SparseIntArray();
        // Synchronized because the posted set-up step fills it on the core tracker's thread.
        eventParamKeys = Collections.synchronizedSet(new HashSet<String>());
        lastActiveTime = new AtomicLong(0L);
        coreTracker = LifecycleTracker.getInstance();
        secondaryTracker = PageTracker.getInstance();
        timerTracker = TimerTracker.getInstance();
        alarmTracker = AlarmTracker.getInstance();
        networkTracker = NetworkTracker.getInstance();
        sceneTracker = SceneTracker.getInstance();
        powerTracker = PowerTracker.getInstance();
        startupEvents = new StartupEventHandler();
    }

    public static AnalyticsManager getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Fills the event header from app and network state, adds common keys to the params bundle,
     * copies every bundle entry into a JSON object, and stores that as UTF-8 bytes passed through
     * PayloadCodec and then Base64. A non-null caller bundle is changed in place.
     */
    private Event buildEvent(int eventId, String eventName, Bundle params, int logicType, int sendingChannel, long eventUpdateTime, boolean autoGenSession, boolean isDeferredEvent, String partKey, String partVersion) {
        Event event = new Event();
        event.setEN(eventId);           // event id
        event.setMN(eventName);         // event name
        event.setET(eventUpdateTime);               // event time
        event.setNT(NetworkUtils.getNetworkType(AppContext.getContext()));      // network type
        event.setVC(AppContext.getVersionCode());               // version code
        event.setVN(AppContext.getVersionName());               // version name
        event.setCI(AppContext.getChannelId());                // channel id
        // event params
        if (params == null) params = new Bundle();
        // These keys are written into every event and overwrite any caller values under the same
        // names.
        params.putBoolean("is_old_user_acm", UserState.isOldUser());
        params.putBoolean("has_sim_card_acm", DeviceUtils.hasSimCard(AppContext.getContext()));
        ExtensionRegistry.AbTestProvider abTestTagProvider = ExtensionRegistry.getAbTestProvider();
        if (abTestTagProvider != null) {
            String abTestTag = abTestTagProvider.getTag();
            // Only a non-empty tag is added.
            if (!TextUtils.isEmpty(abTestTag)) {
                params.putString("ab_test_tag_acm", abTestTag);
            }
        }
        // The three vad_ fields are added only when VAD mode is enabled.
        if (VadMode.isEnabled(AppContext.getContext())) {
            params.putString("vad_app_name_acm", DeviceInfo.getAppName(AppContext.getContext()));
            params.putString("vad_device_model_acm", DeviceInfo.getDeviceModel());
            params.putString("vad_platform_type_acm", "Android");
        }
        // These are put even when null; the loop below then writes them as the text NULL.
        params.putString("part_key_acm", partKey);
        params.putString("part_version_acm", partVersion);
        JSONObject json = new JSONObject();
        for (String key : params.keySet()) {
            try {
                // A null value becomes the text NULL so the key still appears, since
                // JSONObject.put with a null value removes the key instead.
                if (params.get(key) == null) {
                    json.put(key, "NULL");
                } else {
                    json.put(key, params.get(key));
                }
            } catch (JSONException e) {

            }
        }

        try {
            // Base64.DEFAULT is 0, so the flags amount to NO_WRAP and give a single-line string;
            // if the encoding failed the value would stay unset.
            event.setEV(Base64.encodeToString(PayloadCodec.encode(json.toString().getBytes("UTF-8")), Base64.DEFAULT | Base64.NO_WRAP));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return event;
    }

    /**
     * Registered in setUp for screen-on, screen-off and connectivity actions; only screen-on and a
     * change to an available network do any work.
     */
    private class ActionReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent == null) {
                return;
            }

            String action = intent.getAction();

            if (action == null) {
                return;
            }

            // SCREEN [ON]
            if (action.equals(EventConstants.ACTION_SCREEN_ON)) {

                // The tag is logged only in the main process, while the trackers are woken in
                // every process.
                if (AppContext.isMainProcess()) {
                    EventLogger.getInstance().logTag("xalex_screen_on");
                }
                coreTracker.scheduleUpload("screen", 500); // поймали скрин
                secondaryTracker.scheduleUpload("screen", 500); // поймали скрин
                powerTracker.notifyTrigger(1);
                coreTracker.refresh();
                timerTracker.scheduleCollect("screen", 500);
                alarmTracker.scheduleCollect("screen", 500);
                networkTracker.scheduleCollect("screen", 500);

                Bundle bundle = new Bundle();
                bundle.putInt("a_bg_cad_key", 128);
                startupEvents.handleLaunchFlags(bundle);
                // sessionConfig is already set here, because init creates it before the posted
                // set-up step registers this receiver.
                EventReporter.report(context, AnalyticsManager.this.sessionConfig, "screen_on");

            } else if (action.equals(EventConstants.ACTION_NETWORK_CHANGED)) {
                // Returns early for a null context or a missing or failing connectivity service.
                if (context == null) {
                    return;
                }

                ConnectivityManager cm;
                try {
                    cm = (ConnectivityManager) context
                            .getSystemService(Context.CONNECTIVITY_SERVICE);
                    if(cm == null){
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
                NetworkInfo network = null;
                try {
                    // A failure here leaves network null, which is handled like having no
                    // connection.
                    network = cm.getActiveNetworkInfo();
                } catch (Exception e) {
                }
                // Only a change to an available network triggers work; losing the connection does
                // nothing.
                if (network != null && network.isAvailable()) {
                    powerTracker.notifyTrigger(3);
                    coreTracker.refresh();
                    coreTracker.scheduleUpload("network", 500); // поймали сеть
                    secondaryTracker.scheduleUpload("network", 500); // поймали сеть
                    timerTracker.scheduleCollect("network", 500); // поймали сеть
                    alarmTracker.scheduleCollect("network", 500); // поймали сеть
                    networkTracker.scheduleCollect("network", 500); // поймали сеть
                    EventReporter.report(context, AnalyticsManager.this.sessionConfig, "network_changed");
                }

            }

        }
    }

    /**
     * Check if the screen is on
     *
     * @param context   a context
     * @return True if the screen is on, otherwise false
     */
    private boolean isScreenOn(Context context) {
        boolean screenOn = false;
        int sdkVersion = Build.VERSION.SDK_INT;
        try {
            // Below API 20 the PowerManager answers directly; from API 20 every display is checked
            // and any exception yields false.
            if (sdkVersion < Build.VERSION_CODES.KITKAT_WATCH) {
                PowerManager powerManager = (PowerManager) context.
                        getSystemService(Context.POWER_SERVICE);
                return powerManager.isScreenOn();
            }

            DisplayManager dm = (DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE);
            // Any display in a state other than STATE_OFF counts, so a dozing display also reports
            // the screen as on.
            for (Display display : dm.getDisplays()) {
                if (display.getState() != Display.STATE_OFF) {
                    screenOn = true;
                }
            }
        } catch (Exception e) {
        }

        return screenOn;
    }

    /**
     * Package-private so StartupEventHandler can reach the trackers.
     */
    AlarmTracker getAlarmTracker() {
        return alarmTracker;
    }

    NetworkTracker getNetworkTracker() {
        return networkTracker;
    }

    SceneTracker getSceneTracker() {
        return sceneTracker;
    }

    PowerTracker getPowerTracker() {
        return powerTracker;
    }

    /**
     * Pauses the core tracker.
     */
    public void pauseTracking() {
        if (coreTracker != null) {
            coreTracker.pause();
        }
    }

    /**
     * Resumes the core tracker after {@link #pauseTracking()}
     */
    public void resumeTracking() {
        if (coreTracker != null) {
            coreTracker.resume();
        }
    }

    /**
     * Only with the ENABLE_ALEX switch on, stores count under counterId and returns the total over
     * all ids; e.g. (1,4), then (2,3), then (1,1) returns 1+3=4. With the switch off nothing is
     * stored and 0 is returned.
     */
    public int addCounter(int counterId, int count) {
        int s = 0;
        if (FeatureSwitch.ENABLE_ALEX.isEnabled()) {
            if (counters != null) {
                counters.put(counterId, count);
            }
            s = sumCounters();
        }
        return s;
    }

    /**
     * Send key-values to {@link StartupEventHandler StartupEventHandler}
     *
     * @param params    the bundle containing key-values
     */
    public void dispatchStartupFlags(Bundle params) {
        // With the switch off the flags are dropped without any action.
        if (FeatureSwitch.ENABLE_ALEX.isEnabled()) {
            if (startupEvents != null) {
                startupEvents.handleLaunchFlags(params);
            }
        }
    }

    /**
     * Dispatch the given flag bits to the startup event handler
     *
     * @param flag  an integer
     */
    public void triggerBackgroundEvent(int flag) {
        // Wraps the bits under the key StartupEventHandler reads; e.g. 0x800|0x40 schedules the
        // back work and refreshes the core tracker.
        Bundle bundle = new Bundle();
        bundle.putInt("a_bg_cad_key", flag);
        getInstance().dispatchStartupFlags(bundle);
    }

    /**
     * Does nothing when the switch is off or once set-up has finished. A SessionConfig failure is
     * rethrown unchecked on the caller's thread; the rest runs later as a task on the core
     * tracker, whose own initialized check stops a second set-up when init was called twice before
     * the first task ran.
     */
    public void init(final String appKey){
        if (FeatureSwitch.ENABLE_ALEX.isEnabled()) {
            if(initialized){
                return;
            }
            try{
                sessionConfig = new SessionConfig(appKey);
            }catch (Exception e){
                throw new RuntimeException(e);
            }
            coreTracker.post(new Runnable() {
                @Override
                public void run() {
                    if(initialized){
                        return;
                    }
                    // initialized is set only after setUp returns, so an exception in setUp leaves
                    // it false and a later init call posts the set-up again.
                    setUp();
                    initialized = true;
                    // The main process runs the storage, pending, job and clean-up tasks and
                    // schedules first work with delay 500; other processes skip those tasks and
                    // use 3500.
                    if(AppContext.isMainProcess()) {
                        StartupTasks.prepareStorage();
                        StartupTasks.restorePending();
                        StartupTasks.registerJobs();
                        StartupTasks.cleanUp();
                        AnalyticsManager.this.coreTracker.scheduleUpload("init", 500);
                        AnalyticsManager.this.secondaryTracker.scheduleUpload("init", 500);
                        AnalyticsManager.this.timerTracker.scheduleCollect("init", 500);
                        AnalyticsManager.this.alarmTracker.scheduleCollect("init", 500);
                        AnalyticsManager.this.networkTracker.scheduleCollect("init", 500);
                        AnalyticsManager.this.sceneTracker.scheduleCollect("init", 500);
                    }else{
                        AnalyticsManager.this.coreTracker.scheduleUpload("init", 3500);
                        AnalyticsManager.this.secondaryTracker.scheduleUpload("init", 3500);
                        AnalyticsManager.this.timerTracker.scheduleCollect("init", 3500);
                        AnalyticsManager.this.alarmTracker.scheduleCollect("init", 3500);
                        AnalyticsManager.this.networkTracker.scheduleCollect("init", 3500);
                        AnalyticsManager.this.sceneTracker.scheduleCollect("init", 3500);
                    }

                    // Notified with trigger 0 in every process after scheduling.
                    AnalyticsManager.this.powerTracker.notifyTrigger(0);

                }

                // Refreshes the switches, registers one receiver for three actions, records
                // parameter keys, marks old users, keeps the larger session length, stamps
                // lastActiveTime if the screen is on, reports initial state, and starts the core
                // tracker in the main process only.
                private void setUp(){
                    FeatureSwitch.refresh();
                    Context context = AppContext.getContext();
					/* register actions */
                    ActionReceiver receiver = new ActionReceiver();
                    context.registerReceiver(receiver, new IntentFilter(EventConstants.ACTION_SCREEN_ON));
                    context.registerReceiver(receiver, new IntentFilter(EventConstants.ACTION_SCREEN_OFF));
                    // A failure to register the network action is ignored, leaving the screen
                    // actions registered.
                    try{
                        context.registerReceiver(receiver, new IntentFilter(EventConstants.ACTION_NETWORK_CHANGED));
                    }catch (Exception e){

                    }

                    collectAllEventParamKeys();

                    UserState.setOldUser(!DeviceInfo.isNewInstall(context));
                    /* keep the longer of the configured and the stored session length */
                    int currentSes = sessionConfig.getSessionLength();
                    int lastSes = UserState.getSessionLength();
                    // E.g. stored 30 with configured 60 stores 60, while stored 90 with configured
                    // 60 keeps 90.
                    if (lastSes < currentSes) {
                        UserState.setSessionLength(currentSes);
                    }

                    /* store lastActiveTime when the screen is on */
                    if (AnalyticsManager.this.isScreenOn(context)) {
                        AnalyticsManager.this.lastActiveTime.set(SystemClock.elapsedRealtime());
                    }

                    reportInitialState();

                    if(AppContext.isMainProcess()) {
                        AnalyticsManager.this.coreTracker.start();
                    }
                }

                // Reads the public fields of the class; only String fields whose name starts with
                // EVENT_PARAM add their value. An instance field makes f.get(null) throw and is
                // skipped by the catch, and a null value is still added.
                private void collectEventParamKeys(final Class<?> parserClass) {
                    Field[] fields = parserClass.getFields();
                    for (Field f : fields) {
                        if (f.getType() == String.class) {
                            try {
                                String key = (String) f.get(null);

                                if (f.getName().startsWith("EVENT_PARAM")) {
                                    eventParamKeys.add(key);
                                }
                            } catch (Exception e) {
                            }
                        }
                    }
                }

                private void collectAllEventParamKeys() {
                    collectEventParamKeys(EventParams.class);
                    collectEventParamKeys(EventConstants.class);
                }
            });
        }
    }

    /**
     * Builds an event and hands it to the core tracker
     *
     * @param eventName     the name of the event
     * @param eventId       the id of the event
     * @param eventParams   parameters stored with the event
     * @param severity      passed to the tracker together with the event
     * @param eventUpdateTime   the event time
     * @param partKey       the group name of this particular part
     * @param partVersion   the version of this particular part
     * @see #init(String) 
     */
    public void sendEvent(final String eventName, final int eventId, final Bundle eventParams, final int eventCatalog, final int severity, final long eventUpdateTime, final boolean autoGenSession, final boolean isDeferredEvent, final String partKey, final String partVersion) {
        // Builds the event on the caller's thread, then passes it to the core tracker with
        // severity; the caller's bundle gains the common keys.
        final Event event = buildEvent(eventId, eventName, eventParams, eventCatalog, severity, eventUpdateTime, autoGenSession, isDeferredEvent, partKey, partVersion);
        coreTracker.track(event, severity);
    }

    public void sendVadEvent(final String eventName, final int eventId, final Bundle eventParams, final int eventCatalog, final int severity, final long eventUpdateTime, final boolean autoGenSession, final boolean isDeferredEvent, final String partKey, final String partVersion) {
        // When VAD mode is on the name gets a _VAD suffix, e.g. login becomes login_VAD, and the
        // event goes to the page tracker rather than the core tracker.
        final Event event = buildEvent(eventId, VadMode.isEnabled(AppContext.getContext()) ? eventName + "_VAD" : eventName, eventParams, eventCatalog, severity, eventUpdateTime, autoGenSession, isDeferredEvent, partKey, partVersion);
        secondaryTracker.track(event, severity);
    }

    /**
     * Null listeners are ignored and duplicates are kept, so a provider added twice fills twice.
     */
    public void addListener(BundleProvider listener){
        if(FeatureSwitch.ENABLE_ALEX.isEnabled()) {
            if (listener == null) {
                return;
            }
            bundleProviders.add(listener);
        }
    }

    /**
     * Null until init has run.
     */
    public SessionConfig getSessionConfig(){
        return sessionConfig;
    }

    public void setSessionId(String sessionId){
        coreTracker.setSessionId(sessionId);
    }

    /**
     * Gives each provider its own bundle, then merges them in order, so later providers win on
     * duplicate keys. A RuntimeException from a provider propagates out of this method; any other
     * exception is swallowed, keeping whatever that provider had already put.
     */
    public Bundle collectBundles() {
        final int count = bundleProviders.size();
        List<Bundle> bundles = new ArrayList<>(count);
        for (int i = 0; i < count; i++) {
            try{
                Bundle buffer = new Bundle(20);
                bundles.add(buffer);
                bundleProviders.get(i).fill(buffer);
            }catch (Exception e){
                if(e instanceof RuntimeException){
                    throw (RuntimeException)e;
                }
            }
        }

        Bundle b = new Bundle();
        final int t = bundles.size();
        for(int i=0;i<t;i++){
            b.putAll(bundles.get(i));
        }
		/* custom bundles */
        Bundle bundle = new Bundle();
        Bundle resultBundle = new Bundle();
        try{
            // Each contributor fills a scratch bundle that is copied and merged and then cleared;
            // any exception ends the loop but keeps the keys merged so far, and the result is
            // still returned.
            for(ExtensionRegistry.BundleContributor provider : ExtensionRegistry.getBundleContributors()){
                provider.contribute(bundle, AppContext.getContext());
                BundleUtils.copy(resultBundle, bundle);
                b.putAll(resultBundle);
                bundle.clear();
            }
        }catch (Exception e){

        }

        return b;
    }

    /**
     * True only after the posted set-up step completes, not as soon as init returns.
     */
    public boolean isInitialized(){
        return initialized;
    }

    /**
     * StartupEventHandler holds these as BaseTracker or TriggerTracker.
     */
    LifecycleTracker getCoreTracker() {
        return coreTracker;
    }

    PageTracker getSecondaryTracker() {
        return secondaryTracker;
    }

    TimerTracker getTimerTracker() {
        return timerTracker;
    }
}
