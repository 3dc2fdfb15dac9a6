/*
 * Stand-in for the push SDK (com.avos.avoscloud, not served by a registry): told when a save in
 * the background ends, with null on success.
 */
package com.avos.avoscloud;

public abstract class SaveCallback {
    public abstract void done(AVException e);
}
