/*
 * Base for pollers that wait for a value to appear. refresh runs doPoll on a background-priority
 * thread; if isComplete is still false afterwards, the object registers itself on the
 * SharedPreferences file named by getPrefsName, so a change there can call refresh again. Once
 * complete it unregisters. Calling refresh on a poller that is already complete runs onFinished
 * and stops listening without starting a thread. Subclasses supply the poll, the completion check
 * and the file name.
 */
package org.evtelin.poll;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Process;
import android.text.TextUtils;

import org.base.app.AppContext;

public abstract class PollingMonitor implements SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * Set on entry to refresh and cleared when its work ends, so calls made in between return at
     * once.
     */
    private volatile boolean refreshing = false;

    /**
     * Read and written under this object's monitor, which makes start and stop idempotent, so the
     * listener is registered at most once.
     */
    private boolean listening = false;

    private void startListening() {
        synchronized (this) {
            if (this.listening) {
                return;
            }
            this.listening = true;
        }

        String prefsName = getPrefsName();
        if (!TextUtils.isEmpty(prefsName)) {
            SharedPreferences prefs = AppContext.getContext().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
            prefs.registerOnSharedPreferenceChangeListener(this);
        }
    }

    private void stopListening() {
        synchronized (this) {
            if (!this.listening) {
                return;
            }
            this.listening = false;
        }

        String prefsName = getPrefsName();
        if (!TextUtils.isEmpty(prefsName)) {
            SharedPreferences prefs = AppContext.getContext().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
            prefs.unregisterOnSharedPreferenceChangeListener(this);
        }
    }

    final void refresh() {
        if (this.refreshing) {
            return;
        }
        this.refreshing = true;

        // Already complete: nothing to poll, so the hook runs and the listener is dropped on the
        // caller's thread.
        if (isComplete()) {
            onFinished();
            stopListening();
            this.refreshing = false;
            return;
        }

        // Poll in the background; keep watching the preferences until the value shows up.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
                doPoll();
                // Listening begins only after a failed poll, so a preference change during doPoll
                // does not reach this object's listener yet.
                if (isComplete()) {
                    stopListening();
                } else {
                    startListening();
                }
                refreshing = false;
            }
        }).start();
    }

    protected void onFinished() { }

    protected abstract void doPoll();

    protected abstract boolean isComplete();

    protected abstract String getPrefsName();
}
