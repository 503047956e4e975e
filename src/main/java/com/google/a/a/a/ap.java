/*
 * Holds two fixed longs, a string set to "https:" and a null string.
 */
package com.google.a.a.a;

final class ap
{
  final long b;
  final long c;
  String d = "https:";
  String a = null;

  ap(long first, long second)
  {
    this.b = first;
    this.c = second;
  }
}
