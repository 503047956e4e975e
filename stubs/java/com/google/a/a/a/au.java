// Stand-in for part of the analytics library: the service is not rebuilt; hits are written to the log.
package com.google.a.a.a;

import java.util.HashMap;
import java.util.Map;

public final class au
{
  public static au b()
  {
    return new au();
  }

  public final Map a()
  {
    Map hit = new HashMap();
    hit.put("&t", "appview");
    return hit;
  }
}
