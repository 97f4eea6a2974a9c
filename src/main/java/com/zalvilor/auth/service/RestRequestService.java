/*
 * A base for remote-call services: commonFallbackException logs the given Throwable's text and its
 * stack trace at error level, then returns normally.
 */
package com.zalvilor.auth.service;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 远程请求的公共处理：Hystrix降级时记录原因，不再抛出，降级方法随后返回null。
 */
public class RestRequestService {

    private static final Logger log = LoggerFactory.getLogger(RestRequestService.class);

    protected void commonFallbackException(Throwable throwable) {
        log.error("远程请求降级: {}", String.valueOf(throwable), throwable);
    }
}
