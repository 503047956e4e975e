package com.google.a.a.a;

import java.util.TimerTask;

final class af extends TimerTask
{
  final z a;

  private af(z owner)
  {
    this.a = owner;
  }

  // Accessor constructor used by the owning class.
  af(z owner, byte marker)
  {
    this(owner);
  }

  public final void run()
  {
    // Acts only if still connecting when the timer fires.
    if (this.a.b == ad.CONNECTING)
      this.a.g();
  }
}
