/*
 * Implements TokenManager by delegating to two remote services. Token creation, lookup, validation
 * and removal go to the auth central service, whose JsonResult counts as successful only with
 * status 200. Profile and login lookups go to the user center service. userInfoQuery and
 * getUserInfoByUserId run as Hystrix commands that use the fallbacks inherited from
 * TokenManagerBreaker.
 */
package com.zalvilor.auth.service.impl;

import com.zalvilor.auth.exception.PromptException;
import com.zalvilor.auth.exception.UserCenterRequestException;
import com.zalvilor.auth.service.AuthCentralServiceFeign;
import com.zalvilor.auth.service.AuthUserCenterService;
import com.zalvilor.auth.service.TokenManager;
import com.zalvilor.auth.service.breaker.TokenManagerBreaker;
import com.zalvilor.pojo.TokenModel;
import com.zalvilor.pojo.UserInfoBase;
import com.zalvilor.utils.JsonResult;
import com.zalvilor.utils.JsonUtils;
import com.netflix.hystrix.contrib.javanica.annotation.HystrixCommand;

import feign.RetryableException;

import javax.servlet.http.HttpServletRequest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class TokenManagerImpl extends TokenManagerBreaker implements TokenManager {
    Logger logger = LoggerFactory.getLogger(TokenManagerImpl.class);
    @Autowired
    private AuthCentralServiceFeign authCentralServiceFeign;

    @Autowired
    private AuthUserCenterService authUserCenterService;

    /**
     * Returns null for a null userInfo or a non-200 response.
     */
    @Override
    public TokenModel createToken(UserInfoBase userInfo) throws RuntimeException {
        TokenModel tokenModel = null;
        if (userInfo != null) {
            String userInfoStr = JsonUtils.objectToJson(userInfo);
            JsonResult jsonResult = authCentralServiceFeign.createToken(userInfoStr);
            if (200 == jsonResult.getStatus()) {
                // The data arrives as a generic object, so it is serialized back to JSON and then
                // parsed to obtain a TokenModel.
                tokenModel = JsonUtils.jsonToPojo(JsonUtils.objectToJson(jsonResult.getData()), TokenModel.class);
            }
        }
        return tokenModel;
    }

    @Override
    public TokenModel getToken(String authentication) throws RuntimeException {
        if (authentication == null || authentication.length() == 0) {
            return null;
        }
        // Example: "abc_x_y" gives three parts and only "abc" is queried, while "abc_x" returns
        // null without any remote call.
        String[] param = authentication.split("_");
        if (param.length != 3) {
            return null;
        }
        String token = param[0];

        //调用授权中台查询token信息
        String jsonString = null;
        JsonResult jsonResult = authCentralServiceFeign.getToken(token);
        if (200 == jsonResult.getStatus()) {
            jsonString = (String) jsonResult.getData();
        }
        if (jsonString == null || jsonString.isEmpty()) {
            return null;
        }
        UserInfoBase userInfo = JsonUtils.jsonToPojo(jsonString, UserInfoBase.class);
        // The second TokenModel argument is the role's ordinal plus one, so the first declared
        // Role constant gives 1.
        return new TokenModel(token, userInfo.getRole().ordinal() + 1, userInfo);
    }

    /**
     * Returns an empty string when the token is accepted and a message for the user otherwise; the
     * suffixes 0x1, 0x2 and 0x3 separate a malformed token, a Feign RetryableException and any
     * other failure.
     */
    @Override
    public String checkToken(String tokenStr, HttpServletRequest request) throws RuntimeException {
        if (tokenStr == null) {
            return "请先登录";
        }
        String[] params = tokenStr.split("_");
        if (params.length != 3) {
            return "请先登录[0x1]";
        }
        try {
            String appInfo = request.getHeader("appInfo");
            // Unlike getToken, the whole three-part string is sent, together with the appInfo
            // header, which is null when the request lacks it.
            JsonResult jsonResult = authCentralServiceFeign.checkToken(tokenStr, appInfo);
            if (200 == jsonResult.getStatus()) {
                return "";
            } else {
                return jsonResult.getMsg();
            }
        } catch (RetryableException re) {
            re.printStackTrace();
            return "请先登录[0x2]";
        } catch (Exception e) {
            e.printStackTrace();
            return "请先登录[0x3]";
        }
    }

    @Override
    public void deleteToken(TokenModel tokenModel) throws RuntimeException {
        // Sends the token id along with its owner's user id; tokenModel and its user info must
        // both be non-null.
        authCentralServiceFeign.deleteToken(tokenModel.getToken(), tokenModel.getUserInfo().getUserId());
    }

    @Override
    public void deleteTokenByUserId(Long userId) throws RuntimeException {
        authCentralServiceFeign.deleteTokenByUserId(userId);
    }

    /**
     * A non-200 status gives null, but a 200 without data, or any other failure, raises a
     * PromptException with the login prompt.
     */
    @Override
    public UserInfoBase getUserInfo(String token) {
        try {
            // Only the text before the first underscore is sent, and unlike getToken the number of
            // parts is not checked.
            JsonResult jsonResult = authCentralServiceFeign.getToken(token.split("_")[0]);
            if (200 != jsonResult.getStatus()) {
                return null;
            }
            if (jsonResult.getData() == null) {
                throw new PromptException("请先登录或注册哦！");
            }
            return JsonUtils.jsonToPojo((String) jsonResult.getData(), UserInfoBase.class);
        } catch (PromptException pe) {
            throw pe;
        } catch (Exception e) {
            e.printStackTrace();
            throw new PromptException("请先登录或注册哦！");
        }
    }

    /**
     * Uses exactly one key, in the priority order userId, then mobile, then openId or unionId. If
     * userId 5 and a mobile are both given, only userId is queried. If all four are null, it
     * returns null. Any failure becomes a RuntimeException, which routes the call to
     * userInfoQueryFallback.
     */
    @Override
    @HystrixCommand(fallbackMethod = "userInfoQueryFallback")
    public UserInfoBase userInfoQuery(Long userId, Long mobile, String openId, String unionId) throws RuntimeException {
        UserInfoBase userInfo = null;
        try {
            if (userId != null) {
                userInfo = authUserCenterService.queryUserInfoByUserId(userId);
            } else if (mobile != null) {
                userInfo = authUserCenterService.queryUserInfoByMobile(String.valueOf(mobile), null);
            } else if (openId != null || unionId != null) {
                userInfo = authUserCenterService.queryUserInfoByWx(openId, unionId);
            }

            return userInfo;
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException("获取用户信息出错！");
        }

    }

    @Override
    public UserInfoBase userLoginQuery(String areaCode, String mobile, String pwd) throws RuntimeException {
        try {
            return authUserCenterService.queryUserInfoByLogin(areaCode, mobile, pwd);
        } catch (UserCenterRequestException e) {
            throw e;
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException("获取用户信息出错！");
        }

    }

    /**
     * Reads the user from the auth central service and returns it only when its status is unset or
     * Activate; other statuses and non-200 responses give null.
     */
    @Override
    public UserInfoBase getUserInfoCacheByUserId(Long userId) {
        try {
            JsonResult jsonResult = authCentralServiceFeign.getUserInfoByUserId(userId);
            if (200 != jsonResult.getStatus()) {
                return null;
            }
            UserInfoBase userInfo = JsonUtils.jsonToPojo(JsonUtils.objectToJson(jsonResult.getData()), UserInfoBase.class);
            if (userInfo.getStatus() == null || userInfo.getStatus().equals(UserInfoBase.Status.Activate)) {
                return userInfo;
            } else {
                return null;
            }
        } catch (PromptException pe) {
            throw pe;
        } catch (Exception e) {
            e.printStackTrace();
            throw new PromptException("请先登录或注册哦！");
        }
    }

    @Override
    @HystrixCommand(fallbackMethod = "getUserInfoByUserIdFallback")
    public UserInfoBase getUserInfoByUserId(String userId) throws RuntimeException {
        try {
            // userId must parse as a Long: "12a" throws NumberFormatException, which is wrapped
            // and so reaches the Hystrix fallback.
            UserInfoBase userInfo = authUserCenterService.queryUserInfoByUserId(Long.valueOf(userId));
            // A null result is passed through; otherwise the same status filter as in
            // getUserInfoCacheByUserId applies.
            if (userInfo == null || userInfo.getStatus() == null || userInfo.getStatus().equals(UserInfoBase.Status.Activate)) {
                return userInfo;
            } else {
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException("获取用户信息出错！");
        }

    }


}
