/*
 * String-to-string map of header names and values, converted by ResponseHeaders.toHeaders.
 */
package com.dorletix.android.renlebex.base;

import java.util.HashMap;

public class Header extends HashMap<String, String> {
}
