/*
 * Records usage markers in one process-wide instance: each enum value goes into a sorted set and
 * is appended as the alphabet character at its ordinal, unless the flag set by a(boolean) is true.
 * b and c each drain one record.
 */
package com.google.a.a.a;

import java.util.SortedSet;
import java.util.TreeSet;

final class am
{
  private static final am d = new am();
  private SortedSet a = new TreeSet();
  private StringBuilder b = new StringBuilder();
  private boolean c = false;

  private am()
  {
  }

  public static am a()
  {
    return d;
  }

  public final synchronized void a(an op)
  {
    if (!this.c)
    {
      this.a.add(op);
      this.b.append("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-_".charAt(op.ordinal()));
    }
  }

  public final synchronized void a(boolean enabled)
  {
    this.c = enabled;
  }

  /**
   * Packs ordinals into 6-bit groups, one character per group; {0, 2, 7} gives ch 5 ('F') then 2
   * ('C'), so "FC", and an empty set gives "A".
   */
  public final synchronized String b()
  {
    StringBuilder opsStr = new StringBuilder();
    int factor = 6;
    int ch = 0;
    while (this.a.size() > 0)
    {
      an op = (an)this.a.first();
      this.a.remove(op);
      int place = op.ordinal();
      while (place >= factor)
      {
        opsStr.append("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-_".charAt(ch));
        factor += 6;
        ch = 0;
      }
      ch += (1 << op.ordinal() % 6);
    }
    if ((ch > 0) || (opsStr.length() == 0))
      opsStr.append("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-_".charAt(ch));
    this.a.clear();
    return opsStr.toString();
  }

  /**
   * Returns "" when nothing is pending, otherwise the characters after a dot, and starts a fresh
   * buffer.
   */
  public final synchronized String c()
  {
    if (this.b.length() > 0)
      this.b.insert(0, ".");
    String pending = this.b.toString();
    this.b = new StringBuilder();
    return pending;
  }
}
