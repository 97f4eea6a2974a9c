/*
 * Unchecked exception for failed remote requests; the no-argument form uses a fixed message.
 */
package com.zalvilor.auth.exception;

public class RestRequestException extends RuntimeException {
    public RestRequestException() {
        super("请求发生异常！");
    }
    public RestRequestException(String message) {
        super(message);
    }

}
