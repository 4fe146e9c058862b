/*
 * Callback interface carrying one boolean result to the caller.
 */
package com.melbevel.hebrew.data;

public interface BooleanCompletionHandler {
    void handle(boolean b);
}
