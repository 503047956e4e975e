// Stand-in for part of the analytics library: the service is not rebuilt; hits are written to the log.
package com.google.a.a.a;

import java.util.Locale;
import java.util.Map;

final class bh
{
  static void a(Map map, String key, String value)
  {
    if (value != null)
      map.put(key, value);
  }

  /**
   * "fr-fr" style; just the language without a country; null without a language.
   */
  static String a(Locale locale)
  {
    String lang = locale.getLanguage();
    if ((lang == null) || (lang.length() == 0))
      return null;
    String country = locale.getCountry();
    return (country.length() == 0 ? lang : lang + "-" + country).toLowerCase(Locale.ROOT);
  }
}
