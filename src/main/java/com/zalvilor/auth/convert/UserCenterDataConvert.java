/*
 * Maps the user center's protobuf user record onto UserInfoBase in one static call. Numeric proto
 * fields use -1 to mean "not set" and leave the target field untouched. Optional timestamps treat
 * zero or negative values as absent, and plain strings are copied as they are.
 */
package com.zalvilor.auth.convert;

import com.zalvilor.pojo.UserInfoBase;
import com.hs.user.base.proto.UserBaseServiceProto;

import java.util.Date;

import org.apache.commons.lang.StringUtils;

/**
 * 用户中心数据对接实体转换
 */
public class UserCenterDataConvert {


    /**
     * 把用户中心protobuf定义的userInfoPdCombine转换为UserInfoBase
     */
    public static UserInfoBase convertToUserInfoBase(UserBaseServiceProto.userInfoPdCombine protoUserInfo) {
        UserInfoBase userInfo = new UserInfoBase();

        userInfo.setUserId(Long.valueOf(protoUserInfo.getUserId()));
        userInfo.setNickName(protoUserInfo.getNickName());
        userInfo.setName(protoUserInfo.getName());
        userInfo.setHeaderImg(protoUserInfo.getHeaderImg());
        // Without an area code the mobile is stored as a number in mobile (null when blank, as for
        // a WeChat-only user). With one, the code and the raw mobile go to areaCode and intlMobile.
        if (StringUtils.isEmpty(protoUserInfo.getMobileAreaCode())) {
            // A mobile that is not blank but not numeric makes Long.valueOf throw
            // NumberFormatException.
            userInfo.setMobile(StringUtils.isNotBlank(protoUserInfo.getMobile()) ? Long.valueOf(protoUserInfo.getMobile()) : null);
        } else {
            userInfo.setAreaCode(protoUserInfo.getMobileAreaCode());
            userInfo.setIntlMobile(protoUserInfo.getMobile());
        }
        // QQ follows the same rule: blank becomes null, digits become a Long, and anything else
        // throws NumberFormatException.
        userInfo.setQq(StringUtils.isNotBlank(protoUserInfo.getQq()) ? Long.valueOf(protoUserInfo.getQq()) : null);
        userInfo.setAliNo(protoUserInfo.getAliNo());
        // The creation time is converted unconditionally, so 0 becomes the epoch, whereas the
        // optional times below map zero or negative values to null.
        userInfo.setCreateTime(new Date(protoUserInfo.getCreateTime()));
        userInfo.setActivateTime(protoUserInfo.getActivateTime() > 0 ? new Date(protoUserInfo.getActivateTime()) : null);
        userInfo.setUpdateTime(protoUserInfo.getUpdateTime() > 0 ? new Date(protoUserInfo.getUpdateTime()) : null);
        userInfo.setAgentTime(protoUserInfo.getAgentTime() > 0 ? new Date(protoUserInfo.getAgentTime()) : null);
        userInfo.setOperatorTime(protoUserInfo.getOperatorTime() > 0 ? new Date(protoUserInfo.getOperatorTime()) : null);
        // Sex is kept as the text of the number; for example, 1 becomes "1".
        userInfo.setSex(String.valueOf(protoUserInfo.getSex()));
        userInfo.setPushNo(protoUserInfo.getPushNo());
        userInfo.setRcImToken(protoUserInfo.getRcImToken());

        userInfo.setAppWxOpenId(protoUserInfo.getAppWxOpenId());
        userInfo.setCardNo(protoUserInfo.getCardNo());


        // Enum fields are chosen by ordinal: ifAuth 0 picks the first Auth constant and 1 the
        // second. A value at or beyond the number of constants throws
        // ArrayIndexOutOfBoundsException, so the enum order must match the user center's
        // numbering.
        if (protoUserInfo.getIfAuth() > -1) {
            userInfo.setIfAuth(UserInfoBase.Auth.values()[protoUserInfo.getIfAuth()]);
        }
        if (protoUserInfo.getStatus() > -1) {
            userInfo.setStatus(UserInfoBase.Status.values()[protoUserInfo.getStatus()]);
        }
        if (protoUserInfo.getRole() > -1) {
            userInfo.setRole(UserInfoBase.Role.values()[protoUserInfo.getRole()]);
        }
        // From here on, -1 leaves each field at whatever default UserInfoBase gives it.
        if (protoUserInfo.getOperator() > -1) {
            userInfo.setOperator(protoUserInfo.getOperator());
        }
        if (protoUserInfo.getGrandfatherId() > -1) {
            userInfo.setGrandfatherId(protoUserInfo.getGrandfatherId());
        }
        if (protoUserInfo.getFatherId() > -1) {
            userInfo.setFatherId(protoUserInfo.getFatherId());
        }
        if (protoUserInfo.getIsSecret() > -1) {
            userInfo.setIsSecret(protoUserInfo.getIsSecret());
        }
        if (protoUserInfo.getCompanyId() > -1) {
            userInfo.setCompanyId(protoUserInfo.getCompanyId());
        }

        if (protoUserInfo.getUserTagStatus() > -1) {
            userInfo.setUserTagStatus(protoUserInfo.getUserTagStatus());
        }
        return userInfo;
    }
}
