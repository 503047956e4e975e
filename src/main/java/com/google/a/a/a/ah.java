package com.google.a.a.a;

import java.util.TimerTask;

final class ah extends TimerTask
{
  final z a;

  private ah(z owner)
  {
    this.a = owner;
  }

  // Accessor constructor used by the owning class.
  ah(z owner, byte marker)
  {
    this(owner);
  }

  /**
   * Delegates to the owner's h when the timer fires.
   */
  public final void run()
  {
    this.a.h();
  }
}
