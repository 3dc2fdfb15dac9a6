package com.dorletix.android.dorletix.network.request;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * Immutable carrier of an int status, optional data and an optional message. The constructor is
 * private, so every instance comes from the static factories.
 */
public class Result<T> {
    @NonNull
    public final int status;
    @Nullable
    public final T data;
    @Nullable
    public final String message;

    private Result(@NonNull int status, @Nullable T data, @Nullable String message) {
        this.status = status;
        this.data = data;
        this.message = message;
    }

    /**
     * Status only; data and message are both null.
     */
    public static <T> Result<T> ofStatus(int status) {
        return new Result<T>(status, null, null);
    }

    public static <T> Result<T> ofStatusMessageData(int status, String message, @Nullable T data) {
        return new Result<T>(status, data, message);
    }

    /**
     * The factories below fix the status themselves. ofMessageData uses STATE_1, ofSuccessData
     * uses STATE_10 and ofDefaultData uses STATE_0; none of them sets a message except
     * ofMessageData.
     */
    public static <T> Result<T> ofMessageData(String message, @Nullable T data) {
        return new Result<T>(ApiConstants.STATE_1, data, message);
    }

    public static <T> Result<T> ofSuccessData(@Nullable T data) {
        return new Result<T>(ApiConstants.STATE_10, data, null);
    }

    public static <T> Result<T> ofStatusData(int status, @NonNull T data) {
        return new Result<T>(status, data, null);
    }

    public static <T> Result<T> ofDefaultData(@NonNull T data) {
        return new Result<T>(ApiConstants.STATE_0, data, null);
    }
}
