/*
 * Holds the ARouter path strings for activity routes, grouped by module into nested classes. Each
 * path is the group's private root segment joined to a page name, as in "/main" + "/Main".
 * openFragmentActivity uses one of these paths to open a shared fragment host with an index and a
 * payload.
 */
package com.dalmenex.router;

import com.alibaba.android.arouter.launcher.ARouter;

import java.io.Serializable;

public class RouterActivityPath {
    public static class Main {
        /**
         * The root stays private, so callers can only use the finished paths.
         */
        private static final String MAIN = "/main";
        public static final String PAGER_MAIN = MAIN + "/Main";
        public static final String MAIN_FRAGMENT = MAIN + "/fragment";
        public static final String SINGLE_WEB = MAIN + "/SingleWeb";
        public static final String X5_WEB = MAIN + "/X5Web";
        public static final String X5_WX_WEB = MAIN + "/X5WxWeb";
        public static final String X5_PRICE = MAIN + "/X5Price";
        public static final String X5_POP = MAIN + "/X5Pop";
    }

    public static class Home {
        private static final String HOME = "/home";
        public static final String SEARCH = HOME + "/searchActivity";
        public static final String SEARCH_RESULT = HOME + "/searchResultActivity";
    }

    public static class User{
        private static final String USER = "/user";
        public static final String USER_RECHARGE = USER + "/UserRecharge";
        public static final String USER_RECHARGE2 = USER + "/UserRecharge2";
        public static final String USER_GUESS_DETAIL = USER + "/UserGuessDetail";
    }


    public static class Ticket{
        private static final String TICKET = "/ticket";
        public static final String TICKET_LIST = TICKET + "/TicketList";
        public static final String TICKET_LIST_CONTENT = TICKET + "/TicketListContent";
        /**
         * Holds the same string as TICKET_LIST_CONTENT, so both constants name one route.
         */
        public static final String TICKET_LIST_CONTENT_V3 = TICKET + "/TicketListContent";
        public static final String TICKET_FOLDER_LIST = TICKET + "/TicketFolderList";
        public static final String TICKET_DETAIL = TICKET + "/TicketDetail";
    }


    public static class Live{
        private static final String LIVE = "/live";
        public static final String LIVE_LIST = LIVE + "/LiveRoom";
    }


    /**
     * 聊天
     */
    public static class Chat{
        private static final String CHAT = "/chat";
        public static final String CHAT_MAIN = CHAT + "/main";
    }

    /**
     * 登录
     */
    public static class Login{
        private static final String LOGIN = "/login";
        public static final String LOGIN_LOGIN = LOGIN + "/login";
        public static final String LOGIN_LOGIN2 = LOGIN + "/login2";
        public static final String LOGIN_LOGIN3 = LOGIN + "/login3";
        public static final String LOGIN_LOGIN4 = LOGIN + "/login4";
    }


    //多个fragment的Activity 通用
    public static void openFragmentActivity(int index,Object bean){
        // The cast to Serializable throws ClassCastException for a non-serializable bean before
        // any navigation happens; a null bean passes the cast. The host reads the extras under the
        // keys "index" and "bean".
        ARouter.getInstance()
                .build(Main.MAIN_FRAGMENT)
                .withInt("index",index)
                .withSerializable("bean",(Serializable) bean)
                .navigation();
    }

}
