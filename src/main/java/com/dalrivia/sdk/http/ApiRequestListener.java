/*
 * ApiAsyncTask calls exactly one of these once per request, on the main thread.
 */
package com.dalrivia.sdk.http;

public interface ApiRequestListener {
    void onSuccess(Object result);

    void onError(int errCode);
}
