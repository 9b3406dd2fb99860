/*
 * Both static fields start null and hold whatever was assigned to them last.
 */
package com.app.libs.utils;

/**
 * App ids that the pay screens take from the server's pay order: WeChat's and the mini-program's.
 */
public class AppConfig {
    public static String wxAppId;
    public static String appId;
}
