/*
 * The private constructor admits subclasses only inside this class, so a result is either Success
 * with the body string or Failure with its RequestException, and callers tell them apart with
 * instanceof.
 */
package l.a.c.request;

/**
 * Outcome of ApiRequest.send: the answer body on success, the exception on failure.
 */
public abstract class RequestResult {
    private RequestResult() {
    }

    public static final class Success extends RequestResult {
        private final String data;

        public Success(String data) {
            this.data = data;
        }

        public final String getData() {
            return data;
        }
    }

    public static final class Failure extends RequestResult {
        private final RequestException exception;

        public Failure(RequestException exception) {
            this.exception = exception;
        }

        public final RequestException getException() {
            return exception;
        }
    }
}
