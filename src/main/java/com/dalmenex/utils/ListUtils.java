/*
 * Static helpers that turn JSON into order-detail and navigation beans, read one price entry and
 * format it, and split lists. getCouponValueString builds on getCouponValueDouble and formats its
 * result with NumberUtils.thousands. The two list helpers are generic: one cuts a list into chunks
 * of a fixed size, the other cuts it into a fixed number of nearly equal parts.
 */
package com.dalmenex.utils;

import com.dalmenex.mvp.bean.NavigationBean;
import com.dalmenex.mvp.bean.NavigationListBean;
import com.dalmenex.mvp.bean.ShopOrderDetailsBean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class ListUtils {
    public static double getCouponValueDouble(String json) {
        List<ShopOrderDetailsBean.DataBean> dataList = new ArrayList<>();
        // Scans the data entries for the first one keyed market_price and divides its value by
        // 100, so "12345" gives 123.45. If the JSON gives no bean, no data or no such key, the
        // result is 0.
        ShopOrderDetailsBean infoBase = new Gson().fromJson(json, ShopOrderDetailsBean.class);
        if (infoBase != null && infoBase.getData() != null && infoBase.getData().size() > 0) {
            for (int i = 0; i < infoBase.getData().size(); i++) {
                ShopOrderDetailsBean.DataBean bean = infoBase.getData().get(i);
                if (bean.getKey().equals("market_price")) {
                    return Double.parseDouble(bean.getValue()) / 100.0;
                }
            }
        }
        return 0;
    }

    public static String getCouponValueString(String json) {
        // Passing true formats with thousand separators and two decimals, so 1234567.5 becomes
        // "1,234,567.50".
        return NumberUtils.thousands(getCouponValueDouble(json), true);
    }

    public static ArrayList<NavigationBean> getListNav(String json) {
        ArrayList<NavigationBean> navigationBeans = new Gson().fromJson(json, new TypeToken<ArrayList<NavigationBean>>() {
        }.getType());
        // A parse that yields null or an empty list returns null, not an empty list.
        if (navigationBeans != null && navigationBeans.size() > 0) {
            return navigationBeans;
        } else {
            return null;
        }
    }

    public static NavigationListBean getListNavigationListBean(String json) {
        NavigationListBean navListBean = new Gson().fromJson(json, NavigationListBean.class);
        return navListBean;
    }

    /**
     * 将list集合拆分成集合的集合，以供特殊情况下的列表使用
     * @param list 数据源
     * @param splitNumber 拆分数量
     * @param <T> 泛型
     * @return 处理完成的集合
     */
    public static <T> List<List<T>> splitList(List<T> list, int splitNumber) {
        // Null input, an empty list or a chunk size below 1 gives null.
        if (list != null && list.size() != 0 && splitNumber >= 1) {
            List listC = new ArrayList();
            int listSize = list.size();
            // This is ceiling division: 10 items in chunks of 3 gives (10 + 2) / 3 = 4 chunks.
            int num = (listSize + splitNumber - 1) / splitNumber;

            for (int i = 0; i < num; ++i) {
                int toIndex = (i + 1) * splitNumber;
                // The last chunk is cut off at the end of the list, so for 10 items in chunks of 3
                // it covers index 9 only.
                if (toIndex > listSize) {
                    toIndex = listSize;
                }
                int fromIndex = i * splitNumber;
                // Each chunk is copied into a new list, so later changes to the source do not show
                // in the result.
                List listB = new ArrayList(list.subList(fromIndex, toIndex));
                listC.add(listB);
            }

            return listC;
        } else {
            return null;
        }
    }

    /**
     * Makes exactly n parts whose sizes differ by at most one, and the first (size % n) parts take
     * one extra item: 10 items into 3 gives sizes 4, 3 and 3. The parts are subList views of
     * source, not copies. An n of 0 throws ArithmeticException.
     */
    public static <T> List<List<T>> averageAssign(List<T> source, int n) {
        List<List<T>> result = new ArrayList();
        int remaider = source.size() % n;  //(先计算出余数)
        int number = source.size() / n;  //然后是商
        int offset = 0;//偏移量
        for (int i = 0; i < n; i++) {
            List<T> value = null;
            if (remaider > 0) {
                // offset counts how many earlier parts took an extra item and shifts every later
                // start by that much. For 10 into 3, part 0 is [0,4), part 1 is [4,7) and part 2
                // is [7,10).
                value = source.subList(i * number + offset, (i + 1) * number + offset + 1);
                remaider--;
                offset++;
            } else {
                value = source.subList(i * number + offset, (i + 1) * number + offset );
            }
            result.add(value);
        }
        return result;
    }
}
