/*
 * Wraps a single result object of generic type T together with a code, detail text, id and status
 * string. It implements IModel with three checks that all return false whatever the code or data
 * hold.
 */
package com.dalmenex.mvp.bean;

import com.dalmenex.http.IModel;

import java.io.Serializable;

/**
 * 后台统一返回格式
 * 单个对象
 */

public class BaseObject<T> implements IModel, Serializable {
    private T data;
    private int code;
    private String detail;
    private String id;
    private String status;

    public int getCode() {
        return code;
    }

    public T getData() {
        return data;
    }

    public String getDetail() {
        return detail;
    }

    public String getId() {
        return id;
    }

    /**
     * Fixed at false, as are isBizError and isNull below. Callers going through IModel therefore
     * never see an auth error, business error or null result from this wrapper, even when data is
     * null.
     */
    @Override
    public boolean isAuthError() {
        return false;
    }

    @Override
    public boolean isBizError() {
        return false;
    }

    @Override
    public boolean isNull() {
        return false;
    }

    @Override
    public String toString() {
        return "BaseObject{" +
                "data=" + data +
                ", code=" + code +
                ", detail='" + detail + '\'' +
                ", id='" + id + '\'' +
                '}';
    }
}
