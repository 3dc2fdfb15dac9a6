/*
 * Immutable pair of two long values set once in the constructor; the class only carries them and
 * defines no equality or hashing of its own.
 */
package com.dorletix.im.pojo;

/**
 * Two longs posted together to the dispatcher, e.g. a chat id and a message id.
 */
public class LongPair {
    private final long first;
    private final long second;

    public LongPair(long first, long second) {
        this.first = first;
        this.second = second;
    }

    public long getFirst() {
        return first;
    }

    public long getSecond() {
        return second;
    }
}
