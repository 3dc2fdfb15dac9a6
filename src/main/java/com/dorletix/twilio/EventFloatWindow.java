/*
 * Empty serializable type with no fields or methods, so its instances carry no data.
 */
package com.dorletix.twilio;

import java.io.Serializable;

public class EventFloatWindow implements Serializable {
}
