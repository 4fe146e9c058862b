/*
 * Callback reporting success, whether to show an error, the error text and a user JSON object.
 */
package com.melbevel.hebrew.data;

import org.json.JSONObject;

public interface SocialHandlingCompletionHandler {
    
    void handle(boolean success, boolean showError, String errorString, JSONObject userJson);
    
}
