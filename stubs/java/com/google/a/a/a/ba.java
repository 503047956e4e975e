// Stand-in for part of the analytics library: the service is not rebuilt; hits are written to the log.
package com.google.a.a.a;

import android.content.Context;
import android.util.DisplayMetrics;

final class ba
{
  private static ba a;
  private final DisplayMetrics b;

  private ba(Context context)
  {
    this.b = context.getResources().getDisplayMetrics();
  }

  static synchronized ba a(Context context)
  {
    if (a == null)
      a = new ba(context);
    return a;
  }

  static synchronized ba a()
  {
    return a;
  }

  /**
   * Screen resolution for "&sr"; null for any other field.
   */
  final String a(String field)
  {
    return "&sr".equals(field) ? this.b.widthPixels + "x" + this.b.heightPixels : null;
  }
}
