package com.tornetec.event.ui.x5;

/**
 * A live guessing page: extras "url" and "title". BaseActivity2 leaves this one free to rotate.
 */
public class X5GuessLiveActivity extends X5WebActivity {
}
