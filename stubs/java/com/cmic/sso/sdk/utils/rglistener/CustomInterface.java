/**
 * Stands in for the CMCC SSO listener of a view added to the carrier auth page.
 */
package com.cmic.sso.sdk.utils.rglistener;

import android.content.Context;

public interface CustomInterface {
    void onClick(Context context);
}
