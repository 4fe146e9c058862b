/*
 * Callback reporting whether an action succeeded, with an error string.
 */
package com.melbevel.hebrew.data;

public interface StringCompletionHandler {
    void handle(boolean success, String errorString);
}
