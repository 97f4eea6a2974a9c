/*
 * Unchecked exception that carries only a message for callers to show.
 */
package com.zalvilor.auth.exception;

/**
 * 异常类
 **/
public class PromptException extends RuntimeException {

    public PromptException(String message) {
        super(message);
    }

}
