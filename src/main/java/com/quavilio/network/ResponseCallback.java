/*
 * Main-thread callback for async requests: onError on failure, onSuccess with raw body.
 */
package com.quavilio.network;

public interface ResponseCallback {
    void onError(Exception e);

    void onSuccess(String result) throws Exception;
}
