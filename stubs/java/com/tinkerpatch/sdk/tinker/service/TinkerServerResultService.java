/*
 * Stand-in for the TinkerPatch SDK (not served by Maven): the Tinker result service that hands the
 * result of applying a patch to the ResultCallBack set on TinkerPatch, then to Tinker's default
 * handling.
 */
package com.tinkerpatch.sdk.tinker.service;

import com.tencent.tinker.lib.service.DefaultTinkerResultService;
import com.tencent.tinker.lib.service.PatchResult;
import com.tinkerpatch.sdk.TinkerPatch;

public class TinkerServerResultService extends DefaultTinkerResultService {

    @Override
    public void onPatchResult(PatchResult result) {
        TinkerPatch.with().onPatchResult(result);
        super.onPatchResult(result);
    }
}
