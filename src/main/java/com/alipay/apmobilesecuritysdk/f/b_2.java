package com.alipay.apmobilesecuritysdk.f;

import java.util.LinkedList;

public final class b_2 {
  private static b_2 a = new b_2();

  Thread b = null;
  LinkedList<Runnable> c = new LinkedList<Runnable>();

  public static b_2 a() {
    return a;
  }

  /**
   * Appends under this instance's lock and starts a single worker thread only if none is running.
   */
  public final synchronized void a(Runnable task) {
    c.add(task);
    // start a worker only when none is running; it clears b when the queue drains
    if (b == null) {
      b = new Thread(new c(this));
      b.start();
    }
  }
}
