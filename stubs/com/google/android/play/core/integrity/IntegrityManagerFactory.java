// Stands in for com.google.android.play:integrity's IntegrityManagerFactory (the Play Store's integrity service
// needs a device): the manager answers every request with the token "integrity:" + the request's nonce,
// through a completed Task.
package com.google.android.play.core.integrity;

import android.content.Context;

import com.google.android.gms.tasks.Tasks;

public class IntegrityManagerFactory {
    public static IntegrityManager create(Context context) {
        return request -> Tasks.forResult(new IntegrityTokenResponse("integrity:" + request.nonce()));
    }
}
