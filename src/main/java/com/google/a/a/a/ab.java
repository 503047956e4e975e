/*
 * Runnable that calls f on the owner it was built with.
 */
package com.google.a.a.a;

final class ab
  implements Runnable
{
  final z a;

  ab(z owner)
  {
    this.a = owner;
  }

  public final void run()
  {
    this.a.f();
  }
}
