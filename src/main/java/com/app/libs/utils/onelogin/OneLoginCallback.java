/*
 * Receives notice when the one-click authorization page opens or a login attempt fails.
 */
package com.app.libs.utils.onelogin;

public interface OneLoginCallback {

    void onAuthPageOpened(String url, String section, String section1, String section2);

    void onLoginFailed();

}
