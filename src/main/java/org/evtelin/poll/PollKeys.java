/*
 * Holds the action string DeviceIdPoller sends once a device list appears, produced by
 * ConstStrings.decode.
 */
package org.evtelin.poll;

import org.base.app.util.ConstStrings;

public class PollKeys {

    public final static String DEVICE_POLL_ACTION = ConstStrings.decode(new byte[]{});

    static {
        ConstStrings.decode(new byte[]{});
    }
}
