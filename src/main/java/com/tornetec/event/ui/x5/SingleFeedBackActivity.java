package com.tornetec.event.ui.x5;

/**
 * The feedback web page: extras "title" and "webUrl", as SingleWebActivity.
 */
public class SingleFeedBackActivity extends SingleWebActivity {
}
