/*
 * Carries boolean flags for top, end, end2, end3 and null-data that subclasses inherit. All of
 * them start false and change only through the setters or, for end2 and end3, through direct
 * writes to the fields.
 */
package com.dalmenex.mvp.bean;

public class BaseRefreshEntity {
    private boolean isTop = false;
    private boolean isEnd = false;
    private boolean isNullData = false;
    /**
     * Public, unlike the three fields above, so code may set it directly as well as through
     * setEnd2; the same holds for isEnd3.
     */
    public boolean isEnd2 = false;
    public boolean isEnd3 = false;

    public boolean isEnd() {
        return isEnd;
    }

    public boolean isEnd2() {
        return isEnd2;
    }

    public boolean isEnd3() {
        return isEnd3;
    }

    public boolean isNullData() {
        return isNullData;
    }

    public boolean isTop() {
        return isTop;
    }

    /**
     * The setter names drop the "is" prefix: setEnd writes isEnd, and setTop and setNullData
     * follow the same pattern.
     */
    public void setEnd(boolean end) {
        isEnd = end;
    }

    public void setEnd2(boolean end2) {
        isEnd2 = end2;
    }

    public void setEnd3(boolean end3) {
        isEnd3 = end3;
    }

    public void setNullData(boolean nullData) {
        isNullData = nullData;
    }

    public void setTop(boolean top) {
        isTop = top;
    }
}
