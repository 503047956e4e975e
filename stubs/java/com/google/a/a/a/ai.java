// Stand-in for part of the analytics library: the service is not rebuilt; hits are written to the log.
package com.google.a.a.a;

import android.content.Context;

final class ai
{
  private static ai a;
  final h h;

  private ai(Context context)
  {
    this.h = new z(context);
  }

  static synchronized h a(Context context)
  {
    if (a == null)
      a = new ai(context);
    return a.h;
  }
}
