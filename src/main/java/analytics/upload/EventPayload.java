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
        // A null list writes nothing and leaves the encoder empty.
        if (events == null) {
            return;
        }

        int size = events.size();
        // Each entry is created before the vector that references it, and the vector before the
        // batch table. The builder needs children to exist first.
        int[] refs = new int[size];

        for (int i = 0; i < size; i++) {
            Event e = events.get(i);
            //pre-allocate strings
            int EI0 = e.getEN();
            // The getNT value is truncated to a single byte.
            byte TF2 = (byte) e.getNT();
            long ET = e.getET();
            int EN, schemaKey, EV, CI, MN, IV;

            EN = encoder.createString(e.getEV());
            schemaKey = encoder.createString(String.valueOf(EI0));
            EV = encoder.createString("");
            CI = e.getVC();
            MN = encoder.createString(e.getVN());
            IV = encoder.createString(e.getCI());
            String MN2 = e.getMN();
            int schemaName = encoder.createString(MN2);
            // Every entry carries type "4" and an empty EV string. CI is the raw version-code
            // value, not a string reference.
            int type = encoder.createString("4");

            //reference string
            refs[i] = EventEntry.create(encoder, schemaKey, EN, ET, TF2, (byte) 0, EV, CI, MN, IV, schemaName, type);
        }

        int wrapper = EventBatch.createEventsVector(encoder, refs);
        wrapper = EventBatch.create(encoder, wrapper);
        encoder.finish(wrapper);
    }

}
