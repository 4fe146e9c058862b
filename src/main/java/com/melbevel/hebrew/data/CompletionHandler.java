/*
 * Callback carrying a boolean flag and an untyped payload object.
 */
package com.melbevel.hebrew.data;

public interface CompletionHandler {
    void handle(boolean b, Object o);
}
