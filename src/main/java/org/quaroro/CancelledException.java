/*
 * IOException subclass thrown when a request is found cancelled.
 */
package org.quaroro;

import java.io.IOException;

public class CancelledException extends IOException {}
