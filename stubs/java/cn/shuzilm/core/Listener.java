package cn.shuzilm.core;

/**
 * Stand-in for the Shumeng SDK's event callback: only what this library calls.
 */
public interface Listener {
    void handler(String result);
}
