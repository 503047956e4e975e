// Stand-in for part of the analytics library: the service is not rebuilt; hits are written to the log.
package com.google.a.a.a;

import android.app.Activity;
import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public final class p
{
  private static p a;
  private final Context b;
  private final Map c = new HashMap();

  private p(Context context)
  {
    this.b = context.getApplicationContext();
  }

  public static synchronized p a(Context context)
  {
    if (a == null)
      a = new p(context);
    return a;
  }

  /**
   * Keeps the field for every later hit.
   */
  public final synchronized void a(String key, String value)
  {
    this.c.put(key, value);
  }

  public final synchronized void a(Map hit)
  {
    Map all = new HashMap(this.c);
    all.putAll(hit);
    ao.a(this.b).a(all);
  }

  /**
   * Activity start: sends a screen view named after the activity class.
   */
  public final void a(Activity activity)
  {
    a("&cd", activity.getClass().getCanonicalName());
    a(au.b().a());
  }

  /**
   * Activity stop: the sender dispatches what it holds.
   */
  public final void a()
  {
    ai.a(this.b).c();
  }
}
