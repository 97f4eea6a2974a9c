/*
 * Set once through the three-argument constructor, with no setters; userType has no getter, so
 * callers read only the token and user info.
 */
package com.zalvilor.pojo;

/**
 * 授权中台的token信息：token、用户类型（角色序号加一）和用户信息。
 */
public class TokenModel {

    private String token;

    private int userType;

    private UserInfoBase userInfo;

    private TokenModel() {
    }

    public TokenModel(String token, int userType, UserInfoBase userInfo) {
        this.token = token;
        this.userType = userType;
        this.userInfo = userInfo;
    }

    public String getToken() {
        return token;
    }

    public UserInfoBase getUserInfo() {
        return userInfo;
    }
}
