/*
 * Runnable that calls c on the owner's h field.
 */
package com.google.a.a.a;

final class ak
  implements Runnable
{
  final ai a;

  ak(ai owner)
  {
    this.a = owner;
  }

  public final void run()
  {
    this.a.h.c();
  }
}
