/*
 * Wraps one NetworkState value, which can be replaced through setState.
 */
package com.tornetec.event.bus;

/**
 * 网络状态的封装
 *
 */
public class NetworkStateHolder {

    private NetworkState state;

    public NetworkStateHolder(NetworkState state) {
        this.state = state;
    }

    public NetworkState getState() {
        return state;
    }

    public void setState(NetworkState state) {
        this.state = state;
    }

    /**
     * Besides the three connection kinds, EXIT_FULL is a member too, so the same holder type also
     * carries the exit full screen state.
     */
    public enum NetworkState {
        /**
         * 退出全屏
         */
        EXIT_FULL,
        /**
         * 移动网络
         */
        NETWORK_MOBILE,
        /**
         * 没有网络
         */
        NETWORK_NONE,
        /**
         * wifi网络
         */
        NETWORK_WIFI

    }
}
