package analytics.upload;

import android.os.Bundle;

import analytics.schema.StateEntry;
import analytics.schema.StateList;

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
    protected void writeBody(i.f.c.a encoder) {
        int count = 0;
        // The array is sized from size() before iterating.
        int[] pack = new int[states.size()];

        for (String key : states.keySet()) {
            Object s = states.get(key);
            // Every value is stored as a string, so a null value becomes "null".
            String value = String.valueOf(s);

            int SK = encoder.q(key);
            int SV = encoder.q(value);

            // The key and value strings are added before the entry that references them, as the
            // builder requires.
            pack[count] = StateEntry.create(encoder, SK, SV);
            count++;
        }

        int wrapper = StateList.createStatesVector(encoder, pack);
        wrapper = StateList.create(encoder, wrapper);
        encoder.v(wrapper);
    }

}
