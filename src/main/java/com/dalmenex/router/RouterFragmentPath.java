/*
 * Holds ARouter path strings for fragment pages, each built from its nested class's private root.
 * The Home and User roots match those used in RouterActivityPath.
 */
package com.dalmenex.router;

public class RouterFragmentPath {
    public static class Home{
        private static final String HOME = "/home";
        public static final String PAGER_HOME = HOME + "/Home";
    }

    public static class Msg{
        private static final String MSG = "/msg";
        /**
         * The segment repeats, so the full path is "/msg/msg/Msg".
         */
        public static final String PAGER_MSG = MSG + "/msg/Msg";
    }


    public static class Work{
        private static final String WORK = "/work";
        public static final String PAGER_WORK = WORK + "/Work";
    }

    public static class User{
        private static final String USER = "/user";
        public static final String PAGER_ME = USER + "/Me";
    }
}
