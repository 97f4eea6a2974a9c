/*
 * Reads one request's client address: a header of "a, b" gives "a" with spaces trimmed, and a
 * missing, empty or whitespace-only header falls back to getRemoteAddr.
 */
package com.zalvilor.utils;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.StringUtils;

/**
 * 获取客户端IP：经过代理时取X-Forwarded-For的第一个地址，否则取连接的远端地址。
 */
public class IpUtils {

    public static String getIpAddr(HttpServletRequest request) {
        String forwarded = request.getHeader("X-Forwarded-For");
        if (StringUtils.isNotBlank(forwarded)) {
            return forwarded.split(",")[0].trim();
        }
        return request.getRemoteAddr();
    }
}
