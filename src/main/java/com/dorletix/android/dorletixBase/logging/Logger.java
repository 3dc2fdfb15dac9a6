/*
 * Variadic logging interface with trace, warn and info levels.
 */
package com.dorletix.android.dorletixBase.logging;

public interface Logger {

  void trace(Object... messages);

  void warn(Object... messages);

  void info(Object... messages);
}
