/*
 * Reads and writes the signed-in user's session state: login flags and user JSON through
 * PreferencesUtil, and token, balances, currency names and rates through SharedPreferencesHelper.
 * Balance getters read a stored whole-number count, turn it and the matching rate into strings,
 * and pass both to RateUtils.divide2ScaleHalfUp. The formatted variants then hand that result to
 * NumberUtils. Virtual balances pair with the coin rate and bounty balances with the integral
 * rate. logoutUserInfo resets flags, token, stored user and channel id together.
 */
package com.dalmenex.utils;

import com.dalmenex.base.XApplication;
import com.dalmenex.kit.PreferencesUtil;
import com.dalmenex.mvp.bean.UserBean;

import com.google.gson.Gson;

import java.util.Map;

/**
 * 用户单例类
 */
public class UserManager {
    private Map<String, String> codeMessageMap;
    private UserBean userInfo;

    /**
     * Holder idiom: the JVM creates the instance when getInstance first touches this class, so
     * creation is lazy and happens once.
     */
    public static class UserManagerHolder {
        private static UserManager instance = new UserManager();
    }

    private UserManager() {
    }

    public static UserManager getInstance() {
        return UserManagerHolder.instance;
    }

    public boolean getAutoLoginStatus() {
        return PreferencesUtil.getAutoLoginStatus();
    }

    public String getVirtualBalanceWan() {
        return NumberUtils.wanYuan(getVirtualBalanceDouble());
    }

    /**
     * The stored value must be a Long, or this cast throws ClassCastException. It defaults to 0
     * when absent.
     */
    public Long getVirtualBalance() {
        return (Long) SharedPreferencesHelper.getInstance().getData("virtual_balance", 0L);
    }

    public String getVirtualBalanceString() {
        return String.valueOf(getVirtualBalanceDouble());
    }

    /**
     * Bounty count divided by the integral rate, which defaults to "1", via RateUtils.
     */
    public double getBountyBalanceDouble() {
        return RateUtils.divide2ScaleHalfUp(String.valueOf(getBountyBalance()), getIntegralRateString());
    }

    //赏金余额钱符分隔
    public String getBountyBalanceDoubleQian() {
        return NumberUtils.thousands(getBountyBalanceDouble(), true);
    }

    public double getVirtualBalanceDouble() {
        return RateUtils.divide2ScaleHalfUp(String.valueOf(getVirtualBalance()), getCoinRateString());
    }

    //虚拟余额钱符分隔
    public String getVirtualBalanceDoubleQian() {
        return NumberUtils.thousands(getVirtualBalanceDouble(), true);
    }

    //返回赏金余额-万元
    public String getBountyBalanceWan() {
        return NumberUtils.wanJf(getBountyBalanceDouble());
    }

    public String getBountyBalanceString() {
        return String.valueOf(getBountyBalanceDouble());
    }

    /**
     * Adds the two converted balances, then formats the sum once.
     */
    public String getTotalDoubleQian() {
        double total = getVirtualBalanceDouble() + getBountyBalanceDouble();
        return NumberUtils.thousands(total, true);
    }

    //赏金冻结余额钱符分隔
    public String getBountyFrozenDoubleQian() {
        // Frozen amounts are read with getLong rather than getData, then converted with the same
        // rate as their live balance.
        long frozen = SharedPreferencesHelper.getInstance().getLong("bounty_balance_frozen");
        String frozenStr = String.valueOf(frozen);
        String rate = getIntegralRateString();
        double money = RateUtils.divide2ScaleHalfUp(frozenStr, rate);
        return NumberUtils.thousands(money, true);
    }

    //虚拟冻结余额钱符分隔
    public String getVirtualFrozenDoubleQian() {
        long frozen = SharedPreferencesHelper.getInstance().getLong("virtual_balance_frozen");
        String frozenStr = String.valueOf(frozen);
        String rate = getCoinRateString();
        double money = RateUtils.divide2ScaleHalfUp(frozenStr, rate);
        return NumberUtils.thousands(money, true);
    }

    public boolean getLoginStatus() {
        return PreferencesUtil.getLoginStatus();
    }

    public String getToken() {
        return (String) SharedPreferencesHelper.getInstance().getData("token", "");
    }

    //获取Bounty余额
    public Long getBountyBalance() {
        return (Long) SharedPreferencesHelper.getInstance().getData("bounty_balance", 0L);
    }

    /**
     * 获取积分名称
     * "awt.integral.name","积分"
     */
    public String getIntegralName() {
        return (String) SharedPreferencesHelper.getInstance().getData("awt.integral.name", "积分");
    }

    /**
     * 获取积分率
     */
    public int getIntegralRate() {
        // Integer.parseInt throws NumberFormatException if the stored rate is not a plain integer
        // string.
        return Integer.parseInt(getIntegralRateString());
    }


    /**
     * 获取金币名称
     * "awt.coin.name","金币"
     */
    public String getCoinName() {
        return (String) SharedPreferencesHelper.getInstance().getData("awt.coin.name", "金币");
    }

    /**
     * 获取金币率
     * "awt.coin.rate","100"
     */
    public int getCoinRate() {
        return Integer.parseInt(getCoinRateString());
    }

    /**
     * Returned as a string because RateUtils takes the rate as a string. Defaults to "100" when
     * unset.
     */
    public String getCoinRateString() {
        return (String) SharedPreferencesHelper.getInstance().getData("awt.coin.rate", "100");
    }

    public String getIntegralRateString() {
        return (String) SharedPreferencesHelper.getInstance().getData("awt.integral.rate", "1");
    }

    /**
     * Returns null when nothing is stored. Otherwise each call parses a new UserBean from the
     * saved JSON.
     */
    public UserBean getLastUserInfo() {
        String json = PreferencesUtil.getUserInfo();
        if (null == json) {
            return null;
        }
        UserBean bean = new Gson().fromJson(json, UserBean.class);
        return bean;
    }

    //设置自动登录状态
    public void setAutoLoginStatus(boolean login) {
        PreferencesUtil.setAutoLoginStatus(login);
    }

    //设置登录状态
    public void setLoginStatus(boolean login) {
        PreferencesUtil.setLoginStatus(login);
    }

    public void setToken(String token) {
        SharedPreferencesHelper.getInstance().putData("token", token);
    }

    /**
     * Keeps the bean in memory and saves its Gson JSON, which getLastUserInfo later parses back.
     */
    public void setUserInfo(UserBean user) {
        this.userInfo = user;
        PreferencesUtil.setUserInfo(new Gson().toJson(user));
    }

    //登出用户信息
    public boolean logoutUserInfo() {
        // Clears the session flags, token and saved user, and blanks Channel-Id both in saved
        // prefs and in the shared header map. Always returns true.
        getInstance().setAutoLoginStatus(false);
        getInstance().setLoginStatus(false);
        getInstance().setToken("");
        PreferencesUtil.removeUserInfo();
        SharedPreferencesHelper.getInstance().putData("Channel-Id", "");
        XApplication.getHeaderMap().put("Channel-Id", "");
        return true;
    }
}
