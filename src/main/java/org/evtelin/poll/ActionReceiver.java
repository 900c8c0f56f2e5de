/*
 * Broadcast receiver base whose package-private onAction receives the action names that
 * StatsBroadcaster.notifyReceiver forwards.
 */
package org.evtelin.poll;

import android.content.BroadcastReceiver;

public abstract class ActionReceiver extends BroadcastReceiver {

    abstract void onAction(String action);

}
