package com.hs.user.base.constant;

import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the user center's client jar (platform-user-base-service), which can't be had:
 * the business error codes the user center answers in ResultSet.businessExceptionCode.
 */
public class UserCenterExceptionConstant {

    /** 手机号不存在 */
    public static final int MOBILE_NOT_EXIST = 10001;
    /** 密码错误 */
    public static final int PASSWORD_ERROR = 10002;
    /** 用户不存在 */
    public static final int USER_NOT_EXIST = 10003;

    private static final List<Integer> CODES = Arrays.asList(MOBILE_NOT_EXIST, PASSWORD_ERROR, USER_NOT_EXIST);

    public static boolean hasExceptionCode(int code) {
        return CODES.contains(code);
    }
}
