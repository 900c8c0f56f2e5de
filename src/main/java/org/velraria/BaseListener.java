/*
 * Empty abstract base so callers can pass SDK listeners to reportEvent.
 */
package org.velraria;

import cn.shuzilm.core.Listener;

public abstract class BaseListener implements Listener {
}
