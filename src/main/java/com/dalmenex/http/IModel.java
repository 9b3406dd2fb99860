/*
 * Response models implement these three checks for empty, authorization-failure and business-error
 * results.
 */
package com.dalmenex.http;

public interface IModel {
    boolean isNull();

    boolean isAuthError();

    boolean isBizError();
}
