/*
 * Keeps one tracker per process, created by the first a(Context) call from the application context
 * and a sender from ai.a. a(Map) stamps a hit with "&ul" from the default locale and "&sr", adds
 * am's pending usage string as "&_u", empties am's sorted set, then hands the map to the sender.
 * The other public methods record a usage marker in am before setting or reading their flag.
 */
package com.google.a.a.a;

import android.content.Context;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class ao extends bg
{
  private static ao g;
  private h b;
  private as f;
  private boolean a;
  private volatile Boolean d = Boolean.valueOf(false);
  private final Map e = new HashMap();
  private Context c;

  private ao(Context context)
  {
    this(context, ai.a(context));
  }

  private ao(Context context, h sender)
  {
    if (context == null)
      throw new IllegalArgumentException("context cannot be null");
    this.c = context.getApplicationContext();
    this.b = sender;
    i.a(this.c);
    ba.a(this.c);
    j.a(this.c);
    this.f = new m();
  }

  /**
   * Returns null until a(Context) has created the tracker.
   */
  static ao a()
  {
    synchronized (ao.class)
    {
      ao tracker = g;
      return tracker;
    }
  }

  public static ao a(Context context)
  {
    synchronized (ao.class)
    {
      if (g == null)
        g = new ao(context);
      ao tracker = g;
      return tracker;
    }
  }

  final void a(Map hit)
  {
    synchronized (this)
    {
      if (hit == null)
        throw new IllegalArgumentException("hit cannot be null");
      bh.a(hit, "&ul", bh.a(Locale.getDefault()));
      bh.a(hit, "&sr", ba.a().a("&sr"));
      hit.put("&_u", am.a().c());
      am.a().b();
      this.b.a(hit);
    }
  }

  public final void a(boolean dryRun)
  {
    am.a().a(an.SET_DRY_RUN);
    this.a = dryRun;
  }

  public final boolean b()
  {
    am.a().a(an.GET_DRY_RUN);
    return this.a;
  }

  public final boolean c()
  {
    am.a().a(an.GET_APP_OPT_OUT);
    return this.d.booleanValue();
  }

  public final as d()
  {
    return this.f;
  }
}
