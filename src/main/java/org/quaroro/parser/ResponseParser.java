/*
 * Base of the parsers, holding the request spec given through setRequestSpec for subclasses to
 * read while parsing.
 */
package org.quaroro.parser;

import java.io.IOException;

import okhttp3.Response;

import org.quaroro.ApiResult;
import org.quaroro.request.RequestSpec;

/**
 * Turns a successful response into a result.
 */
public abstract class ResponseParser<T> {

    /**
     * null until setRequestSpec is called.
     */
    protected RequestSpec requestSpec;

    public void setRequestSpec(RequestSpec requestSpec) {
        this.requestSpec = requestSpec;
    }

    public abstract ApiResult<T> parse(Response response) throws IOException;
}
