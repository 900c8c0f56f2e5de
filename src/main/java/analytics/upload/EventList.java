/*
 * Holds one upload batch, a list of events plus a Bundle of state values, and serves it to
 * UploadRequest through PayloadSource. The flags byte is 1 when there are events, 2 when there are
 * only states, and 0 when both are null or empty. getPayloads builds its list once, on first call:
 * one EventPayload for each distinct getMN() value, then one StatesPayload for a non-empty Bundle;
 * later calls return that same list.
 */
package analytics.upload;

import android.os.Bundle;

import data.event.model.Event;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 待发送事件列表
 */
public class EventList implements PayloadSource {
    private byte flags;
    private final List<Event> events;
    private Bundle bundle;
    private String deviceId;
    private int sendType;
    private ArrayList<Payload> payloads;

    public EventList(List<Event> events, Bundle bundle, String deviceId, int sendType) {
        flags = 0;

        // Setup original data
        this.events = events;
        this.bundle = bundle;
        this.deviceId = deviceId;
        this.sendType = sendType;

        boolean hasEvents = events != null && !events.isEmpty();
        boolean hasStates = bundle != null && !bundle.isEmpty();
        if (hasEvents || hasStates) {
            // Events take precedence, so a batch with both events and states still gets 1.
            flags = (byte) (hasEvents ? 1 : 2);
        }
    }

    @Override
    public boolean isEnabled() {
        // Always true, so UploadRequest writes the encrypted client block for every EventList.
        return true;
    }

    /**
     * Does nothing, so a success reported by ValidationParser leaves this batch's data as it is.
     */
    @Override
    public void clearPending() {
    }

    @Override
    public byte getFlags() {
        return flags;
    }

    @Override
    public String getDeviceId() {
        return deviceId;
    }

    @Override
    public int getSendType() {
        return sendType;
    }

    @Override
    public List<Payload> getPayloads() {
        // The null check makes the grouping run once; the list must not be modified, since every
        // later call returns it.
        if (payloads == null) {
            payloads = new ArrayList<Payload>();

            // [1] Events
            if (events != null && !events.isEmpty()) {
                //1.1 分类
                final HashMap<String, List<Event>> map = new HashMap<>();
                // Events with equal getMN() values share one list in their input order; because
                // this is a HashMap, the order of the resulting segments is unspecified.
                for (Event event : events) {
                    String key = event.getMN();
                    List<Event> list = map.get(key);
                    if (list == null) {
                        list = new ArrayList<>();
                        map.put(key, list);
                    }
                    list.add(event);
                }

                //2.制作
                Set<Map.Entry<String, List<Event>>> sets = map.entrySet();
                for (Map.Entry<String, List<Event>> entry : sets) {
                    EventPayload payload = new EventPayload(entry.getKey(), entry.getValue());
                    payloads.add(payload);
                }
            }

            // [2] Bundle
            if (bundle != null && !bundle.isEmpty()) {
                StatesPayload statesPayload = new StatesPayload(bundle);
                payloads.add(statesPayload);
            }
        }
        return payloads;
    }
}
