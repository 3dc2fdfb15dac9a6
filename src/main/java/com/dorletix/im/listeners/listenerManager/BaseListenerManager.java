/*
 * Keeps a duplicate-free set of listeners for one kind of IM event, which subclasses notify from
 * their own callbacks. The set is a plain HashSet, and getListeners returns that live set, so
 * changes made through it change the manager.
 */
package com.dorletix.im.listeners.listenerManager;

import com.dorletix.im.packets.SJBResponse;

import java.util.HashSet;
import java.util.Iterator;

/**
 * 管理监听的base类
 * 重复监听的去重，监听的管理
 */
public abstract class BaseListenerManager<T> {
    protected HashSet<T> listeners = new HashSet<T>();

    public abstract void onResponse(SJBResponse response);

    public void addListener(T listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void clearListeners() {
        this.listeners.clear();
    }

    public boolean containsListener(T listener) {
        return listeners.contains(listener);
    }

    public HashSet<T> getListeners() {
        return listeners;
    }

    /**
     * 删除监听
     */
    public void removeListener(T listener) {
        // Removes the first element that equals the argument, and does nothing if none does.
        Iterator<T> iterator = listeners.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().equals(listener)) {
                iterator.remove();
                return;
            }
        }
    }
}
