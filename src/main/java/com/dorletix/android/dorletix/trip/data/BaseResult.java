/*
 * Base for result objects that carry an int status and an optional Throwable, with the payload
 * fields added by subclasses.
 */
package com.dorletix.android.dorletix.trip.data;

public class BaseResult {
    public Throwable errorException;
    /**
     * Starts at 0 until setResultStatus or a direct write changes it.
     */
    public int resultStatus;

    public Throwable getErrorException() {
        return errorException;
    }

    public int getResultStatus() {
        return resultStatus;
    }

    public void setErrorException(Throwable errorException) {
        this.errorException = errorException;
    }

    public void setResultStatus(int resultStatus) {
        this.resultStatus = resultStatus;
    }
}
