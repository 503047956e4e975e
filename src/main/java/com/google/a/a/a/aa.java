/*
 * Returns System.currentTimeMillis from a; the stored owner is never read here.
 */
package com.google.a.a.a;

final class aa
  implements l
{
  final z a;

  aa(z owner)
  {
    this.a = owner;
  }

  public final long a()
  {
    return System.currentTimeMillis();
  }
}
