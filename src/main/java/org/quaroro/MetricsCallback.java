/*
 * Listener taking one RequestMetrics record; registered through HttpRequester.registerListener.
 */
package org.quaroro;

public interface MetricsCallback {

  void onMetrics(RequestMetrics metrics);
}
