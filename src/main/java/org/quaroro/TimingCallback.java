/*
 * Callback receiving a duration labelled by a subtype string.
 */
package org.quaroro;

public interface TimingCallback {
  void onTiming(String subtype, long duration);
}
