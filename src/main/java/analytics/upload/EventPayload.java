/*
 * Encodes events that share one group name as a FlatBuffers EventBatch holding one EventEntry per
 * event, in list order, for EncodedPayload to transform. getName returns the group name given by
 * EventList, which becomes this segment's name in the upload's key header.
 */
package analytics.upload;

import analytics.schema.EventBatch;
import analytics.schema.EventEntry;

import com.google.flatbuffers.FlatBufferBuilder;

import data.event.model.Event;

import java.util.List;

public class EventPayload extends EncodedPayload {

    private List<Event> events;
    private String name;

    public EventPayload(String name, List<Event> events) {
        this.events = events;
        this.name = name;
    }

    @Override
    public final String getName() {
        return name;
    }

    @Override
    protected void writeBody(FlatBufferBuilder encoder) {
        // A null list writes nothing, so encode gets zero bytes; an empty list still produces a
        // batch with an empty vector.
        if (events == null) {
            return;
        }

        int size = events.size();
        int[] refs = new int[size];

        for (int i = 0; i < size; i++) {
            Event e = events.get(i);
            //pre-allocate strings
            int eventId = e.getEN();
            // The cast keeps only the low eight bits of the network type.
            byte networkType = (byte) e.getNT();
            long time = e.getET();
            int payload, schemaKey, extra, versionCode, versionName, channel;

            // All strings are created before EventEntry.create because a FlatBuffers table can't
            // be built while another object is being written.
            payload = encoder.createString(e.getEV());
            schemaKey = encoder.createString(String.valueOf(eventId));
            extra = encoder.createString("");
            versionCode = e.getVC();
            versionName = encoder.createString(e.getVN());
            channel = encoder.createString(e.getCI());
            int schemaName = encoder.createString(e.getMN());
            // Every entry carries type "4" and an empty extra string. versionCode is the raw
            // value, not a string reference.
            int type = encoder.createString("4");

            //reference string
            refs[i] = EventEntry.create(encoder, schemaKey, payload, time, networkType, (byte) 0, extra, versionCode,
                    versionName, channel, schemaName, type);
        }

        // The vector is built only after every entry and the root table after the vector, then
        // finish marks EventBatch as the buffer's root.
        int wrapper = EventBatch.createEventsVector(encoder, refs);
        wrapper = EventBatch.create(encoder, wrapper);
        encoder.finish(wrapper);
    }

}
