/*
 * Stand-in for the push SDK (com.avos.avoscloud, not served by a registry): the error a save
 * reports to its callback.
 */
package com.avos.avoscloud;

public class AVException extends Exception {
    public AVException(String message) {
        super(message);
    }
}
