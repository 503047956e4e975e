// Stand-in for part of the analytics library: the service is not rebuilt; hits are written to the log.
package com.google.a.a.a;

import android.content.Context;

import java.util.Map;
import java.util.Queue;
import java.util.Timer;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentLinkedQueue;

final class z
  implements h
{
  long a;
  final ad b = ad.CONNECTED_SERVICE;
  final Queue c = new ConcurrentLinkedQueue();
  Timer d;
  final l e = new aa(this);
  final long f = 300000L;

  z(Context context)
  {
  }

  public final void a(Map hit)
  {
    this.a = this.e.a();
    this.c.add(hit);
    f();
  }

  public final void c()
  {
    f();
  }

  public final void d()
  {
    // No service connection to close.
  }

  /**
   * Logs and removes every pending hit, fields sorted by key.
   */
  final void f()
  {
    Object hit;
    while ((hit = this.c.poll()) != null)
      ar.c(new TreeMap((Map)hit).toString());
  }

  final void g()
  {
    f();
  }

  final void h()
  {
    f();
  }

  final void i()
  {
    // No service connection to drop.
  }
}
