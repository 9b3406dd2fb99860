package com.dalmenex.mvp.bean;

/**
 * The away side of a match, with its score: the same fields as the home side.
 */
public class AwayTeamBean extends HomeTeamBean {
}
