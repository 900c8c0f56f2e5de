/*
 * Callback receiving either a parsed ApiResult or the exception for an HTTP error.
 */
package org.quaroro;

public interface ResponseCallback<T> {
  void onResponse(ApiResult<T> result);

  void onError(Exception e);
}
