/*
 * Turns the bits of one integer in a bundle into tracker and reporter actions on the trackers
 * owned by the AnalyticsManager singleton. Each bit is tested on its own, so one call can fire
 * several actions, and untested bits are ignored.
 */
package app.stats;

import android.os.Bundle;

import app.reporting.EventReporter;
import app.trackers.BaseTracker;
import app.trackers.PowerTracker;
import app.trackers.TriggerTracker;

import org.base.app.AppContext;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Fires tracker and reporter actions depending on the flag bits passed in a bundle
 *
 */
public class StartupEventHandler {

    public StartupEventHandler() {
        new ConcurrentHashMap<>();
    }

    /**
     * Handle the launch flag passed through the bundle
     *
     * @param bundle    the bundle holding the flag bits under "a_bg_cad_key"
     */
    void handleLaunchFlags(Bundle bundle) {
        // The trackers are read from the singleton on every call rather than stored.
        BaseTracker coreTracker = AnalyticsManager.getInstance().getCoreTracker();
        BaseTracker secondaryTracker = AnalyticsManager.getInstance().getSecondaryTracker();
        TriggerTracker timerTracker = AnalyticsManager.getInstance().getTimerTracker();
        TriggerTracker alarmTracker = AnalyticsManager.getInstance().getAlarmTracker();
        TriggerTracker networkTracker = AnalyticsManager.getInstance().getNetworkTracker();
        TriggerTracker sceneTracker = AnalyticsManager.getInstance().getSceneTracker();

        PowerTracker powerTracker = AnalyticsManager.getInstance().getPowerTracker();

        // A missing key reads as 0, so no action fires.
        int flag= bundle.getInt("a_bg_cad_key", 0);

        if ((flag & 2) == 2) {
            powerTracker.notifyTrigger(2);
        }

        // Bits 4, 0x100000 and 0x200000 report process_start, app_background and app_foreground
        // with the manager's session config, which is null before init.
        if ((flag & 4) == 4) {
            EventReporter.report(AppContext.getContext(), AnalyticsManager.getInstance().getSessionConfig(), "process_start");
        }

        if ((flag & 0x40) == 0x40) {
            coreTracker.refresh();
        }

        if ((flag & 0x100000) == 0x100000) {
            EventReporter.report(AppContext.getContext(), AnalyticsManager.getInstance().getSessionConfig(), "app_background");
        }

        if ((flag & 0x200000) == 0x200000) {
            EventReporter.report(AppContext.getContext(), AnalyticsManager.getInstance().getSessionConfig(), "app_foreground");
        }

        // Bit 0x800 schedules the back work on all six trackers with delay 500; e.g. flag 0x802
        // first notifies the power tracker as well.
        if ((flag & 0x800) == 0x800) {
            coreTracker.scheduleUpload("back", 500); // поймали бэк
            secondaryTracker.scheduleUpload("back", 500); // поймали бэк
            timerTracker.scheduleCollect("back", 500);
            alarmTracker.scheduleCollect("back", 500);
            networkTracker.scheduleCollect("back", 500);
            sceneTracker.scheduleCollect("back", 500);
        }
    }
}
