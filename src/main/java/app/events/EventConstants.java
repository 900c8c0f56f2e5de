/*
 * Aliases platform broadcast action strings, so comparisons with a received intent's action match
 * the system values exactly.
 */
package app.events;

import android.content.Intent;
import android.net.ConnectivityManager;

/**
 * Broadcast actions the analytics manager listens to.
 */
public final class EventConstants {
    public static final String ACTION_SCREEN_ON = Intent.ACTION_SCREEN_ON;
    public static final String ACTION_SCREEN_OFF = Intent.ACTION_SCREEN_OFF;
    public static final String ACTION_NETWORK_CHANGED = ConnectivityManager.CONNECTIVITY_ACTION;

    private EventConstants() {}
}
