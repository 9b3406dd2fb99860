/*
 * Represents one logistics tracking entry: a message time, an operator and content text, all kept
 * as Strings and exposed through plain accessors.
 */
package com.dalmenex.mvp.bean;

public class LogisticsBean {

    /**
     * msgTime is text, so ordering entries by time requires parsing it.
     */
    private String msgTime;
    private String operator;
    private String content;

    public String getContent() {
        return content;
    }

    public String getMsgTime() {
        return msgTime;
    }

    public String getOperator() {
        return operator;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setMsgTime(String msgTime) {
        this.msgTime = msgTime;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }
}
