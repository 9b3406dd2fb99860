// Stand-in for MaterialRefreshLayout (com.cjj.ProgressInterpolator): the pull progress, kept
// between 0 and the given maximum.
package com.cjj;

public class ProgressInterpolator {
    public static float interpolate(float max, float progress) {
        return Math.max(0, Math.min(max, progress));
    }
}
