/*
 * Maps an integer state code from 0 to 9 to one of ten Chinese status labels.
 */
package com.dalmenex.utils;

/**
 * switch 工具类，避免switch多重嵌套的情况
 */

public class SwitchUtils {

    /**
     * 返回当申赛事的状态
     *
     * @param competition_state 赛事状态
     */
    public static String getCompetitionStates(int competition_state) {
        String state = null;
        // A code outside 0 to 9 matches no case and leaves the result null, so 3 gives 结束 and 10
        // gives null.
        switch (competition_state) {
            case 0:
                state = "未开始";
                break;
            case 1:
                state = "即将开始";
                break;
            case 2:
                state = "进行中";
                break;
            case 3:
                state = "结束";
                break;
            case 4:
                state = "取消";
                break;
            case 5:
                state = "延期";
                break;
            case 6:
                state = "中断";
                break;
            case 7:
                state = "作废";
                break;
            case 8:
                state = "报道丢失";
                break;
            case 9:
                state = "未知";
                break;
        }
        return state;
    }

}
