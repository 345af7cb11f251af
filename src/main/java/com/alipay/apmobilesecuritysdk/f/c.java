/*
 * Drains the queue's task list in order on the current thread, and clears the queue's thread field
 * once the list is empty or a task throws.
 */
package com.alipay.apmobilesecuritysdk.f;

final class c implements Runnable {
  final b_2 a;

  c(b_2 queue) {
    a = queue;
  }

  @Override
  public final void run() {
    try {
      android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_DEFAULT);
      while (true) {
        Runnable runnable;
        // Checking for an empty list and clearing b happen under one lock.
        synchronized (a) {
          if (a.c.isEmpty()) {
            a.b = null;
            return;
          }
          runnable = a.c.remove(0);
        }
        // The task runs outside the lock, so other threads can add tasks meanwhile.
        if (runnable != null)
          runnable.run();
      }
    } catch (Exception exception) {
      return;
    } finally {
      synchronized (a) {
        // Clears b only if it still refers to this thread.
        if (a.b == Thread.currentThread())
          a.b = null;
      }
    }
  }
}
