// Stand-in for part of the analytics library: the service is not rebuilt; hits are written to the log.
package com.google.a.a.a;

import android.util.Log;

final class ar
{
  static void c(String msg)
  {
    Log.i("GAV2", msg);
  }
}
