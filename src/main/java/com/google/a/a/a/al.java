/*
 * Runnable that calls d on the owner's h field.
 */
package com.google.a.a.a;

final class al
  implements Runnable
{
  final ai a;

  al(ai owner)
  {
    this.a = owner;
  }

  public final void run()
  {
    this.a.h.d();
  }
}
