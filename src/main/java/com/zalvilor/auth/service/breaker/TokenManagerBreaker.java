/*
 * Fallback targets for the Hystrix commands in TokenManagerImpl: each takes the guarded method's
 * parameters plus the Throwable, hands the Throwable to the inherited commonFallbackException,
 * then returns null.
 */
package com.zalvilor.auth.service.breaker;

import com.zalvilor.auth.service.RestRequestService;
import com.zalvilor.pojo.UserInfoBase;

public class TokenManagerBreaker extends RestRequestService {

    /**
     * @Description: 自定义截断异常
     */
    public UserInfoBase userInfoQueryFallback(Long userId, Long mobile, String openId, String unionId, Throwable throwable) {
        this.commonFallbackException(throwable);
        return null;
    }

    /**
     * @Description: 自定义截断异常
     */
    public UserInfoBase getUserInfoByUserIdFallback(String userId, Throwable throwable) {
        this.commonFallbackException(throwable);
        return null;
    }
}
