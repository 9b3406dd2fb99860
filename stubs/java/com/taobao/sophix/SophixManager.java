/**
 * Stands in for the Sophix hot-fix manager. There is no patch server here, so every load and
 * query ends with the listener hearing that there is no patch; the other calls succeed and change
 * nothing.
 */
package com.taobao.sophix;

import android.app.Application;

import com.taobao.sophix.listener.PatchLoadStatusListener;

public class SophixManager {
    /** The code Sophix reports when the server has no newer patch. */
    private static final int CODE_NO_PATCH = 6;

    private static final SophixManager INSTANCE = new SophixManager();

    private String appVersion;
    private PatchLoadStatusListener listener;

    public static SophixManager getInstance() {
        return INSTANCE;
    }

    public SophixManager setContext(Application context) {
        return this;
    }

    public SophixManager setAppVersion(String appVersion) {
        this.appVersion = appVersion;
        return this;
    }

    /**
     * The three secrets are ignored in this stub, unlike Sophix, which uses them to sign its
     * requests to the patch server.
     */
    public SophixManager setSecretMetaData(String idSecret, String appSecret, String rsaSecret) {
        return this;
    }

    public SophixManager setEnableDebug(boolean enableDebug) {
        return this;
    }

    public SophixManager setEnableFullLog() {
        return this;
    }

    public SophixManager setPatchLoadStatusStub(PatchLoadStatusListener listener) {
        this.listener = listener;
        return this;
    }

    /** No patch is stored, so none is loaded. */
    public void initialize() {
        reportNoPatch();
    }

    /** No patch server answers, so there is no new patch. */
    public void queryAndLoadNewPatch() {
        reportNoPatch();
    }

    /** The real SDK ends the process; under a host that would end the host too, so nothing ends. */
    public void killProcessSafely() {
    }

    private void reportNoPatch() {
        if (listener != null) {
            listener.onLoad(0, CODE_NO_PATCH, "no patch for version " + appVersion, 0);
        }
    }
}
