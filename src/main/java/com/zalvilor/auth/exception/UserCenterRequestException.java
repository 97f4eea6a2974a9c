package com.zalvilor.auth.exception;

/**
 * 用户中心请求异常；unchecked, the code is the user center's business error code when it sent one.
 */
public class UserCenterRequestException extends RuntimeException {

    private int code;

    public UserCenterRequestException(int code, String message) {
        super(message);
        this.code = code;
    }

    public UserCenterRequestException(String message) {
        super(message);
    }

    public int getCode() {
        return code;
    }
}
