/*
 * Checked exception that carries the failures ApiRequest reports; both constructors reject a null
 * message.
 */
package l.a.c.request;

import kotlin.jvm.internal.Intrinsics;

public final class RequestException extends Exception {
    public RequestException(String message) {
        super();
        Intrinsics.checkNotNullParameter(message, "message");
    }

    public RequestException(int code, String message) {
        this(message);
    }
}
