package org.evtelin.core;

/**
 * The tracker StatsBroadcaster hands out; nothing calls into it yet.
 */
public class EventTracker {
}
