/*
 * Logger that discards every message, used where logging should stay silent.
 */
package com.dorletix.android.dorletixBase.logging;

public class NoOpLogger implements Logger {
  @Override public void trace(Object... messages) {

  }

  @Override public void warn(Object... messages) {

  }

  @Override public void info(Object... messages) {

  }
}
