package com.melbevel.hebrew.data;

import org.json.JSONObject;

public interface JSONCompletionHandler {
    void handle(boolean success, JSONObject object, int httpCode);
}
