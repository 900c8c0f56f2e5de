package analytics.upload;

import analytics.schema.EventBatch;
import analytics.schema.EventEntry;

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
    protected void writeBody(i.f.c.a encoder) {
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

            EN = encoder.q(e.getEV());
            schemaKey = encoder.q(String.valueOf(EI0));
            EV = encoder.q("");
            CI = e.getVC();
            MN = encoder.q(e.getVN());
            IV = encoder.q(e.getCI());
            String MN2 = e.getMN();
            int schemaName = encoder.q(MN2);
            // Every entry carries type "4" and an empty EV string. CI is the raw version-code
            // value, not a string reference.
            int type = encoder.q("4");

            //reference string
            refs[i] = EventEntry.create(encoder, schemaKey, EN, ET, TF2, (byte) 0, EV, CI, MN, IV, schemaName, type);
        }

        int wrapper = EventBatch.createEventsVector(encoder, refs);
        wrapper = EventBatch.create(encoder, wrapper);
        encoder.v(wrapper);
    }

}
