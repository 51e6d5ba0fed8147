/*
 * Stand-in for the TinkerPatch SDK (not served by Maven): told what a patch request to the
 * TinkerPatch server found. The stand-in has no server, so every request finds no patch.
 */
package com.tinkerpatch.sdk.server.callback;

import android.util.Log;

public class TinkerPatchRequestCallback {

    public void onPatchNotFound() {
        Log.i("TinkerPatch", "no patch found for this version");
    }
}
