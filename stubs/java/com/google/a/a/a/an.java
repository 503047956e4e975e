// Stand-in for part of the analytics library: the service is not rebuilt; hits are written to the log.
package com.google.a.a.a;

enum an
{
  SET_DRY_RUN, GET_DRY_RUN, GET_APP_OPT_OUT
}
