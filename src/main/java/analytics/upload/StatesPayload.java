/*
 * Encodes every Bundle entry as a key and String.valueOf value pair in a FlatBuffers StateList,
 * sent as the ALEX_STATES segment.
 */
package analytics.upload;

import android.os.Bundle;

import analytics.schema.StateEntry;
import analytics.schema.StateList;

import com.google.flatbuffers.FlatBufferBuilder;

public class StatesPayload extends EncodedPayload {
    private Bundle states;

    public StatesPayload(Bundle source) {
        this.states = source;
    }

    @Override
    public String getName() {
        return "ALEX_STATES";
    }

    @Override
    protected void writeBody(FlatBufferBuilder encoder) {
        int count = 0;
        // The array is sized from the Bundle up front, and count tracks the next slot because
        // keySet gives no index.
        int[] pack = new int[states.size()];

        for (String key : states.keySet()) {
            Object s = states.get(key);
            // String.valueOf turns a null value into "null", so every key still gets an entry.
            String value = String.valueOf(s);

            int keyOffset = encoder.createString(key);
            int valueOffset = encoder.createString(value);

            pack[count] = StateEntry.create(encoder, keyOffset, valueOffset);
            count++;
        }

        int wrapper = StateList.createStatesVector(encoder, pack);
        wrapper = StateList.create(encoder, wrapper);
        encoder.finish(wrapper);
    }

}
