/*
 * Holds an order's detail rows as a list under data. Each row is read-only except value, whose
 * setter lets code replace a row's value after parsing. is_show is an int flag kept as received.
 */
package com.dalmenex.mvp.bean;

import java.util.List;

/**
 * The detail rows of an order: each a key, a title and a value.
 */
public class ShopOrderDetailsBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String key;
        private String title;
        private String value;
        private int is_show;

        public String getKey() {
            return key;
        }

        public String getTitle() {
            return title;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public int getIs_show() {
            return is_show;
        }
    }
}
