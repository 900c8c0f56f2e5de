/*
 * Checked exception carrying an HTTP error status message for callbacks.
 */
package org.quaroro;

public class HttpStatusException extends Exception {

  public HttpStatusException(String message) {
    super(message);
  }
}
