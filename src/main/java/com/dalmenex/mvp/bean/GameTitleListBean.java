/*
 * Groups game titles into two lists, select and unselect, each set and read whole. Both stay null
 * until set, and nothing stops one title from appearing in both lists.
 */
package com.dalmenex.mvp.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 游戏大分类 Bean
 */
public class GameTitleListBean implements Serializable {

    private List<GameTitleBean> select;
    private List<GameTitleBean> unselect;

    public List<GameTitleBean> getSelect() {
        return select;
    }

    public List<GameTitleBean> getUnselect() {
        return unselect;
    }

    public void setSelect(List<GameTitleBean> select) {
        this.select = select;
    }

    public void setUnselect(List<GameTitleBean> unselect) {
        this.unselect = unselect;
    }
}
