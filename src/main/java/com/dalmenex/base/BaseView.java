/*
 * View callbacks that report a request's success or failure by an integer code.
 */
package com.dalmenex.base;

/**
 * View 的基类
 */

public interface BaseView {

    public void onSuccess(int code);

    public void onFailure(int code);

}
