/*
 * Only nests a DataBean inside this class and a ListBean inside that; none of the three holds a
 * field.
 */
package com.dalmenex.mvp.bean;

/**
 * The tabs of a live room.
 */
public class LiveRoomTabBean {

    public static class DataBean {

        public static class ListBean {
        }
    }
}
