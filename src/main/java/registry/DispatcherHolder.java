/*
 * Keeps one static TaskDispatcher reference next to a static lock object.
 */
package registry;

import threading.TaskDispatcher;

public final class DispatcherHolder {
   public static TaskDispatcher dispatcher;
   public static final Object lock = new Object();
}
