/*
 * Stand-in for the TinkerPatch SDK (not served by Maven): told the dynamic configuration fetched
 * from the TinkerPatch server, or why fetching it failed.
 */
package com.tinkerpatch.sdk.server.callback;

import java.util.HashMap;

public interface ConfigRequestCallback {
    void onSuccess(HashMap<String, String> configs);

    void onFail(Exception e);
}
