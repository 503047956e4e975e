/*
 * On each timer run, calls i on the owner when it is CONNECTED_SERVICE, c is empty and a plus f is
 * below e's time; otherwise schedules a fresh copy after f.
 */
package com.google.a.a.a;

import java.util.TimerTask;

final class ae extends TimerTask
{
  final z a;

  private ae(z owner)
  {
    this.a = owner;
  }

  // Accessor constructor used by the owning class.
  ae(z owner, byte marker)
  {
    this(owner);
  }

  public final void run()
  {
    if ((this.a.b == ad.CONNECTED_SERVICE) && (this.a.c.isEmpty()) && (this.a.a + this.a.f < this.a.e.a()))
    {
      ar.c("Disconnecting due to inactivity");
      this.a.i();
    }
    else
    {
      this.a.d.schedule(new ae(this.a), this.a.f);
    }
  }
}
