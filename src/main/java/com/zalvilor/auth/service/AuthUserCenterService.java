/*
 * Queries the user center through AuthUserCenterFeign with protobuf requests tagged with channel
 * 1, and converts matching records to UserInfoBase through UserCenterDataConvert. Each lookup
 * follows the same shape: build the request, call the remote service, accept only a zero code with
 * non-empty packed data, unpack it as userInfoPdCombine, then convert. Remote or unpacking errors
 * surface as UserCenterRequestException; a miss returns null.
 */
package com.zalvilor.auth.service;

import com.zalvilor.auth.convert.UserCenterDataConvert;
import com.zalvilor.auth.exception.UserCenterRequestException;
import com.zalvilor.auth.service.feign.AuthUserCenterFeign;
import com.zalvilor.pojo.UserInfoBase;
import com.hs.user.base.constant.UserCenterExceptionConstant;
import com.hs.user.base.proto.ResultResponse;
import com.hs.user.base.proto.UserBaseServiceProto;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.StringUtils;

/**
 * 用户中心业务服务
 */
@Service
public class AuthUserCenterService {

    private static final Logger log = LoggerFactory.getLogger(AuthUserCenterService.class);


    /**
     * Channel id sent with every request built here.
     */
    public final static long CHANNEL_ID = 1; //用户渠道
    @Autowired
    private AuthUserCenterFeign authUserCenterFeign;


    /**
     * 通过登录名和密码,获取用户信息
     *
     * @param areaCode 地区代码
     * @param mobile   登入手机号
     * @param pwd      登入手机密码
     * @return
     * @throws UserCenterRequestException
     */
    public UserInfoBase queryUserInfoByLogin(String areaCode, String mobile, String pwd) throws UserCenterRequestException {
        UserBaseServiceProto.UserInfoPdLoginRequest.Builder builder = UserBaseServiceProto.UserInfoPdLoginRequest.newBuilder()
                .setChannelId(CHANNEL_ID).setMobile(mobile).setPwd(pwd);

        // Only null is skipped here, so an empty area code is still sent; queryUserInfoByMobile
        // skips empty values as well.
        if (areaCode != null) {
            builder.setMobileAreaCode(areaCode);
        }

        try {
            ResultResponse.ResultSet resultSet = authUserCenterFeign.getUserInfoByLogin(builder.build());
            // Success needs both a zero code and a non-empty Any payload; a zero code with empty
            // data falls through to a null return.
            if (resultSet.getCodeValue() == 0 && !resultSet.getData().getValue().isEmpty()) {

                //兼容 proto   到老的mode原来的出处
                UserBaseServiceProto.userInfoPdCombine protoUserInfo = resultSet.getData().unpack(UserBaseServiceProto.userInfoPdCombine.class);

                // Logs the mobile and status of each successful login lookup.
                log.info("protoUserInfo mobile:{}, status:{}", protoUserInfo.getMobile(), protoUserInfo.getStatus());

                //转换UserInfoBase
                return UserCenterDataConvert.convertToUserInfoBase(protoUserInfo);

            } else if (UserCenterExceptionConstant.hasExceptionCode(resultSet.getBusinessExceptionCode())) {
                // Only business codes known to UserCenterExceptionConstant become exceptions
                // carrying that code and message; unknown failure codes end in a null return.
                throw new UserCenterRequestException(resultSet.getBusinessExceptionCode(), resultSet.getMsg());
            }
        } catch (UserCenterRequestException ue) {
            // The exception thrown above lands here and is rethrown as it is, so its business code
            // is kept instead of being rewrapped by the generic catch below.
            ue.printStackTrace();
            throw ue;
        } catch (Exception e) {
            e.printStackTrace();
            // Any other failure, such as a Feign error or a mismatched unpack type, is rewrapped
            // from its message alone.
            throw new UserCenterRequestException(e.getMessage());
        }
        return null;

    }


    /**
     * 根据用户ID，获取用户信息
     *
     * @param userId 用户ID
     * @return 用户信息
     * @throws UserCenterRequestException
     */
    public UserInfoBase queryUserInfoByUserId(Long userId) throws UserCenterRequestException {
        UserBaseServiceProto.UserInfoRequest.Builder builder = UserBaseServiceProto.UserInfoRequest.newBuilder()
                .setChannelId(CHANNEL_ID).setChannelUserId(String.valueOf(userId));
        try {
            ResultResponse.ResultSet resultSet = authUserCenterFeign.getUserInfoByUserId(builder.build());
            // Unlike the login lookup, failure codes here never throw; any answer that is not a
            // success gives null.
            if (resultSet.getCodeValue() == 0 && !resultSet.getData().getValue().isEmpty()) {
                //兼容 proto   到老的mode原来的出处
                UserBaseServiceProto.userInfoPdCombine protoUserInfo = resultSet.getData().unpack(UserBaseServiceProto.userInfoPdCombine.class);

                //转换UserInfoBase
                return UserCenterDataConvert.convertToUserInfoBase(protoUserInfo);

            }
        } catch (Exception e) {
            e.printStackTrace();
            throw new UserCenterRequestException(e.getMessage());
        }
        return null;
    }

    /**
     * 根据手机号和国家码，获取用户信息
     *
     * @param mobile   用户登入的手机号码
     * @param areaCode 用户登入的手机号码的区号
     * @return 用户信息
     * @throws UserCenterRequestException
     */
    public UserInfoBase queryUserInfoByMobile(String mobile, String areaCode) throws UserCenterRequestException {
        UserBaseServiceProto.UserInfoByMobileRequest.Builder builder = UserBaseServiceProto.UserInfoByMobileRequest.newBuilder()
                .setChannelId(CHANNEL_ID).setMobile(mobile);
        // Spring's isEmpty treats both null and "" as empty, so either one skips the area code.
        if (!StringUtils.isEmpty(areaCode)) {
            builder.setMobileAreaCode(areaCode);
        }
        try {
            ResultResponse.ResultSet resultSet = authUserCenterFeign.getUserInfoByMobile(builder.build());
            if (resultSet.getCodeValue() == 0 && !resultSet.getData().getValue().isEmpty()) {
                //兼容 proto   到老的mode原来的出处
                UserBaseServiceProto.userInfoPdCombine protoUserInfo = resultSet.getData().unpack(UserBaseServiceProto.userInfoPdCombine.class);
                //转换UserInfoBase
                return UserCenterDataConvert.convertToUserInfoBase(protoUserInfo);
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw new UserCenterRequestException(e.getMessage());
        }
        return null;
    }

    /**
     * 微信登录获取用户信息
     * unionID 和 openID
     *
     * @param openId  微信服务公众号ID
     * @param unionId
     * @return
     */
    public UserInfoBase queryUserInfoByWx(String openId, String unionId) throws UserCenterRequestException {
        UserBaseServiceProto.UserInfoUnionIdOpenIdRequest.Builder builder = UserBaseServiceProto.UserInfoUnionIdOpenIdRequest.newBuilder().setChannelId(CHANNEL_ID);
        // Either identifier may be absent, and empty ones are not set; a request with neither
        // carries only the channel.
        if (!StringUtils.isEmpty(openId)) {
            builder.setOpenId(openId);
        }
        if (!StringUtils.isEmpty(unionId)) {//不为空
            builder.setUnionId(unionId);
        }
        try {
            ResultResponse.ResultSet resultSet = authUserCenterFeign.getUserInfoByWx(builder.build());
            if (resultSet.getCodeValue() == 0 && !resultSet.getData().getValue().isEmpty()) {
                //兼容 proto   到老的mode原来的出处
                UserBaseServiceProto.userInfoPdCombine protoUserInfo = resultSet.getData().unpack(UserBaseServiceProto.userInfoPdCombine.class);
                //转换UserInfoBase
                if (StringUtils.isEmpty(protoUserInfo.getAppWxOpenId()) && StringUtils.isEmpty(protoUserInfo.getCardNo())) {
                    return null;
                }
                return UserCenterDataConvert.convertToUserInfoBase(protoUserInfo);
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw new UserCenterRequestException(e.getMessage());
        }
        return null;
    }
}
