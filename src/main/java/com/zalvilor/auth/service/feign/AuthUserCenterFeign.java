/*
 * Feign client for platform-user-base-service, with its base URL taken from the usercenter.url
 * property and ProtoConfiguration as the client configuration. Every call POSTs a protobuf request
 * message and receives a ResultResponse.ResultSet. Callers pick the lookup key: login credentials,
 * WeChat unionId and openId, channel user id, or mobile number.
 */
package com.zalvilor.auth.service.feign;

import com.zalvilor.config.ProtoConfiguration;
import com.hs.user.base.proto.ResultResponse;
import com.hs.user.base.proto.UserBaseServiceProto;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

/**
 * 用户信息服务
 */
@FeignClient(name = "platform-user-base-service", url = "${usercenter.url}", configuration = ProtoConfiguration.class)
public interface AuthUserCenterFeign {

    /**
     * 用户登录信息
     */
    @RequestMapping(value = "/base/user/info/pd/login", method = RequestMethod.POST, produces = {"application/x-protobuf"}, consumes = {"application/x-protobuf"})
    ResultResponse.ResultSet getUserInfoByLogin(@RequestBody UserBaseServiceProto.UserInfoPdLoginRequest request);

    /**
     * 获取微信绑定信息
     */
    @RequestMapping(value = "/base/user/info/pd/get/by/unionId/openId", method = RequestMethod.POST, produces = {"application/x-protobuf"}, consumes = {"application/x-protobuf"})
    ResultResponse.ResultSet getUserInfoByWx(@RequestBody UserBaseServiceProto.UserInfoUnionIdOpenIdRequest request);

    /**
     * 获取用户信息
     */
    @RequestMapping(value = "/base/user/info/pd/get/by/channelUserId", method = RequestMethod.POST, produces = {"application/x-protobuf"}, consumes = {"application/x-protobuf"})
    ResultResponse.ResultSet getUserInfoByUserId(@RequestBody UserBaseServiceProto.UserInfoRequest request);

    /**
     * Looks up a user by mobile number; like the other calls, it sends and accepts only
     * application/x-protobuf, so the body must be the UserInfoByMobileRequest message.
     */
    @RequestMapping(value = "/base/user/info/pd/get/by/mobile", method = RequestMethod.POST, produces = {"application/x-protobuf"}, consumes = {"application/x-protobuf"})
    ResultResponse.ResultSet getUserInfoByMobile(@RequestBody UserBaseServiceProto.UserInfoByMobileRequest request);


}
