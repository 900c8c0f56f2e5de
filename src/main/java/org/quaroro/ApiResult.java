/*
 * Holds the result of one request: a parsed body, or a status code with the HTTP code and any
 * exception.
 */
package org.quaroro;

public class ApiResult<T> {

  /** -1: request failed with an exception, -2: HTTP error status */
  public int status = 0;

  public T body;
  public Throwable error;
  public int httpCode;

  public ApiResult(int state) {
    this.status = state;
  }

  /**
   * Leaves status and httpCode at 0; callers fill in httpCode afterwards.
   */
  public ApiResult(T body) {
    this.body = body;
  }

  public ApiResult(int state, int httpCode) {
    this(state, httpCode, null);
  }

  public ApiResult(int state, int httpCode, Throwable error) {
    this.status = state;
    this.httpCode = httpCode;
    this.error = error;
  }

  @Override
  public String toString() {
    return "";
  }
}
