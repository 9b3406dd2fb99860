/*
 * Plain data holder with nine string fields, each with a getter and a setter that store and return
 * the value as is, with no parsing or validation. Fields named like times or codes therefore stay
 * text, and callers must convert them themselves.
 */
package com.dalmenex.http.http_client;

public class ResultBean {
    /**
     * Every field starts null until a setter, or a field-based JSON mapper, writes it; the getters
     * do not supply defaults, so callers must handle null.
     */
    private String app_id;
    private String client_time;
    private String clienttype;
    private String code;
    private String operatorType;
    private String pre_token_time;
    private String process_id;
    private String request_token_time;
    private String sdk;

    public String getApp_id() {
        return app_id;
    }

    public String getClient_time() {
        return client_time;
    }

    public String getClienttype() {
        return clienttype;
    }

    public String getCode() {
        return code;
    }

    public String getOperatorType() {
        return operatorType;
    }

    public String getPre_token_time() {
        return pre_token_time;
    }

    public String getProcess_id() {
        return process_id;
    }

    public String getRequest_token_time() {
        return request_token_time;
    }

    public String getSdk() {
        return sdk;
    }

    public void setApp_id(String app_id) {
        this.app_id = app_id;
    }

    public void setClient_time(String client_time) {
        this.client_time = client_time;
    }

    public void setClienttype(String clienttype) {
        this.clienttype = clienttype;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setOperatorType(String operatorType) {
        this.operatorType = operatorType;
    }

    public void setPre_token_time(String pre_token_time) {
        this.pre_token_time = pre_token_time;
    }

    public void setProcess_id(String process_id) {
        this.process_id = process_id;
    }

    public void setRequest_token_time(String request_token_time) {
        this.request_token_time = request_token_time;
    }

    public void setSdk(String sdk) {
        this.sdk = sdk;
    }
}
