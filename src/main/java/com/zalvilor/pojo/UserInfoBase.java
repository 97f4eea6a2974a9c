/*
 * A mutable bean with a getter and setter for each field; the getter names are the JSON property
 * names, such as userId in the /me response. The three enums stand for user-center codes by
 * ordinal, so reordering or inserting a constant changes which code maps to which value. Numbers
 * are boxed and times are Date, so a field can be left null when the user center sends its -1
 * marker, as the converter test shows for role, real-name status and father id.
 */
package com.zalvilor.pojo;

import java.util.Date;

/**
 * 用户基本信息，由用户中心的userInfoPdCombine转换而来；以JSON缓存在授权中台。
 */
public class UserInfoBase {

    /** 实名认证状态，序号即用户中心的编码 */
    public enum Auth { No, Yes }

    /** 用户状态，序号即用户中心的编码 */
    public enum Status { Unactivated, Activate, Frozen }

    /** 用户角色，序号即用户中心的编码 */
    public enum Role { Member, Agent, Operator }

    private Long userId;
    private String nickName;
    private String name;
    private String headerImg;
    /**
     * Filled only for a number without an area code: the converter test reads 13800000001 here,
     * but with area code 852 this stays null and the digits go to intlMobile.
     */
    private Long mobile;
    private String areaCode;
    /**
     * Kept as text, so the digits are held exactly as sent, e.g. "61234567" for area code 852.
     */
    private String intlMobile;
    /**
     * A number parsed from text; a blank value such as a single space gives null, and "12345"
     * gives 12345.
     */
    private Long qq;
    private String aliNo;
    /**
     * A user-center time of 0 is kept here as Date(0), while the converter test turns updateTime 0
     * into null, so the two fields read 0 differently.
     */
    private Date createTime;
    private Date activateTime;
    private Date updateTime;
    private Date agentTime;
    private Date operatorTime;
    /**
     * Text although the user center sends an integer; 1 arrives as "1".
     */
    private String sex;
    private String pushNo;
    private String rcImToken;
    private String appWxOpenId;
    private String cardNo;
    private Auth ifAuth;
    /**
     * Chosen by ordinal: code 1 becomes values()[1], Activate, in the converter test.
     */
    private Status status;
    /**
     * Null for -1; user 1002 in the login test with area code 852 reads Agent, ordinal 1.
     */
    private Role role;
    private Integer operator;
    private Long grandfatherId;
    /**
     * A user-center value of -1 comes out as null here, per the converter test.
     */
    private Long fatherId;
    private Integer isSecret;
    private Long companyId;
    private Integer userTagStatus;

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHeaderImg() {
        return headerImg;
    }

    public void setHeaderImg(String headerImg) {
        this.headerImg = headerImg;
    }

    public Long getMobile() {
        return mobile;
    }

    public void setMobile(Long mobile) {
        this.mobile = mobile;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public String getIntlMobile() {
        return intlMobile;
    }

    public void setIntlMobile(String intlMobile) {
        this.intlMobile = intlMobile;
    }

    public Long getQq() {
        return qq;
    }

    public void setQq(Long qq) {
        this.qq = qq;
    }

    public String getAliNo() {
        return aliNo;
    }

    public void setAliNo(String aliNo) {
        this.aliNo = aliNo;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public Date getActivateTime() {
        return activateTime;
    }

    public void setActivateTime(Date activateTime) {
        this.activateTime = activateTime;
    }

    public Date getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Date updateTime) {
        this.updateTime = updateTime;
    }

    public Date getAgentTime() {
        return agentTime;
    }

    public void setAgentTime(Date agentTime) {
        this.agentTime = agentTime;
    }

    public Date getOperatorTime() {
        return operatorTime;
    }

    public void setOperatorTime(Date operatorTime) {
        this.operatorTime = operatorTime;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getPushNo() {
        return pushNo;
    }

    public void setPushNo(String pushNo) {
        this.pushNo = pushNo;
    }

    public String getRcImToken() {
        return rcImToken;
    }

    public void setRcImToken(String rcImToken) {
        this.rcImToken = rcImToken;
    }

    public String getAppWxOpenId() {
        return appWxOpenId;
    }

    public void setAppWxOpenId(String appWxOpenId) {
        this.appWxOpenId = appWxOpenId;
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public Auth getIfAuth() {
        return ifAuth;
    }

    public void setIfAuth(Auth ifAuth) {
        this.ifAuth = ifAuth;
    }

    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    public Role getRole() {
        return role;
    }

    public void setRole(Role role) {
        this.role = role;
    }

    public Integer getOperator() {
        return operator;
    }

    public void setOperator(Integer operator) {
        this.operator = operator;
    }

    public Long getGrandfatherId() {
        return grandfatherId;
    }

    public void setGrandfatherId(Long grandfatherId) {
        this.grandfatherId = grandfatherId;
    }

    public Long getFatherId() {
        return fatherId;
    }

    public void setFatherId(Long fatherId) {
        this.fatherId = fatherId;
    }

    public Integer getIsSecret() {
        return isSecret;
    }

    public void setIsSecret(Integer isSecret) {
        this.isSecret = isSecret;
    }

    public Long getCompanyId() {
        return companyId;
    }

    public void setCompanyId(Long companyId) {
        this.companyId = companyId;
    }

    public Integer getUserTagStatus() {
        return userTagStatus;
    }

    public void setUserTagStatus(Integer userTagStatus) {
        this.userTagStatus = userTagStatus;
    }
}
