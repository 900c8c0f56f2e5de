/*
 * Callback that edits a per-request OkHttp client builder before it is built.
 */
package org.quaroro;

import okhttp3.OkHttpClient;

public interface ClientConfigurer {
  void configure(OkHttpClient.Builder builder);
}
