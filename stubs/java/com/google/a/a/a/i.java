// Stand-in for part of the analytics library: the service is not rebuilt; hits are written to the log.
package com.google.a.a.a;

import android.content.Context;

final class i
{
  static void a(Context context)
  {
    // Nothing here reads the values the library would initialise.
  }
}
