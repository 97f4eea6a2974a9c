/*
 * Holds one reply's status, message and payload as a mutable bean: the no-argument constructor and
 * setters let a JSON mapper fill it field by field, while the three-argument constructor builds a
 * complete reply in one call.
 */
package com.zalvilor.utils;

/**
 * 服务间统一的JSON应答：状态码、消息和数据。
 */
public class JsonResult {

    /**
     * Boxed rather than int, so the status stays null when built with the no-argument constructor
     * or read from JSON that lacks it.
     */
    private Integer status;

    private String msg;

    private Object data;

    public JsonResult() {
    }

    public JsonResult(Integer status, String msg, Object data) {
        this.status = status;
        this.msg = msg;
        this.data = data;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
