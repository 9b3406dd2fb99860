/*
 * Wraps a throwable as a checked exception tagged with one of six integer error types (0 to 5) and
 * takes its message from the wrapped cause.
 */
package com.dalmenex.http;

public class NetError extends Exception {

    public static final int ParseError = 0;
    public static final int NoConnectError = 1;
    //0:解析错误 1:无网络 2:授权失败错误 3:无数据错误 4:业务错误（非授权，无数据外其它业务错误） 5：其它错误
    public static final int AuthError = 2;
    public static final int NoDataError = 3;
    public static final int BusinessError = 4;
    public static final int OtherError = 5;
    private Throwable exception;
    /**
     * The only constructor overwrites this default, so type always holds the value the caller
     * passed in.
     */
    private int type = NoConnectError;

    public NetError(Throwable e, int errorType) {
        this.exception = e;
        this.type = errorType;
    }

    @Override
    public String getMessage() {
        // Returns null when the wrapped cause is null.
        return null != exception ? exception.getMessage() : null;
    }

    public int getType() {
        return type;
    }
}
