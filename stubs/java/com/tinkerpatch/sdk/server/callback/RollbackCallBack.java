/*
 * Stand-in for the TinkerPatch SDK (not served by Maven): told when the server rolls the installed
 * patch back.
 */
package com.tinkerpatch.sdk.server.callback;

public interface RollbackCallBack {
    void onPatchRollback();
}
