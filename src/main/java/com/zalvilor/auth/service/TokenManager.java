package com.zalvilor.auth.service;

import com.zalvilor.pojo.TokenModel;
import com.zalvilor.pojo.UserInfoBase;

import javax.servlet.http.HttpServletRequest;

/**
 * token 管理
 */
public interface TokenManager {

    /**
     * 根据token获取缓存的用户信息
     * @param token  token
     * @return 返回缓存的用户信息
     */
    UserInfoBase getUserInfo(String token);


    /**
     * 根据userId 获取缓存的用户信息
     * @param userId 用户id
     * @return 用户信息
     */
    UserInfoBase getUserInfoCacheByUserId(Long userId);

    /**
     * 根据用户id获取用户信息
     * @param userId
     * @return
     */
    UserInfoBase getUserInfoByUserId(String userId);

    /**
     * 创建一个对应的token, 并返回token信息
     * @param userInfo user基本信息
     * @return TokenModel 的token信息
     * @throws RuntimeException
     */
    TokenModel createToken(UserInfoBase userInfo) throws RuntimeException;



    /**
     * token验证，返回错误消息
     * @param token
     * @return 返回字符串 错误信息，若为 null 则验证成功
     * @throws RuntimeException
     */
    String checkToken(String token, HttpServletRequest request) throws RuntimeException;

    /**
     * 获取TokenModel
     * @param token 获取token的信息
     * @return TokenMode 返回的 token信息
     * @throws RuntimeException
     */
    TokenModel getToken(String token)throws RuntimeException ;


    /**
     * 删除 token缓存
     * @param tokenModel
     * @throws RuntimeException
     */
    void deleteToken(TokenModel tokenModel) throws RuntimeException;

    /**
     * 退出登录，根据用户ID清除token
     *
     * @param userId
     * @throws RuntimeException
     */
    void deleteTokenByUserId(Long userId) throws RuntimeException;

    /**
     * 根据渠道获取用户信息
     * @param userId 渠道用户ID
     * @return UserInfoBase 用户信息
     * @throws RuntimeException
     */
    UserInfoBase userInfoQuery(Long userId, Long mobile, String openId, String unionId) throws RuntimeException;

    /**
     * 用户登录
     * @param areaCode
     * @param mobile
     * @param pwd
     * @return
     * @throws RuntimeException
     */
    UserInfoBase userLoginQuery(String areaCode, String mobile, String pwd) throws RuntimeException;
}
