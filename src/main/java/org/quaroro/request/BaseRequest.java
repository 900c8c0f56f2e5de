package org.quaroro.request;

/**
 * A request whose name is its User-Agent suffix.
 */
public abstract class BaseRequest extends RequestSpec {

    public abstract String getName();

    @Override
    public String getUserAgentSuffix() {
        // A null name means no User-Agent suffix is added.
        return getName();
    }
}
