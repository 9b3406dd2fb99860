/**
 * Stands in for the Sophix hot-fix listener that hears how loading a patch went.
 */
package com.taobao.sophix.listener;

public interface PatchLoadStatusListener {
    void onLoad(int mode, int code, String info, int handlePatchVersion);
}
