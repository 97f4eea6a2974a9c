/*
 * Declarative HTTP client for the service registered as auth-central. It covers checking,
 * creating, reading and deleting tokens, plus user lookup by id. Each call returns the remote
 * JsonResult unchanged, so the result status is left to the caller.
 */
package com.zalvilor.auth.service;

import com.zalvilor.utils.JsonResult;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

@FeignClient(value = "auth-central")
public interface AuthCentralServiceFeign {
    @RequestMapping(value = "/auth/checkToken", method = RequestMethod.GET)
    JsonResult checkToken(@RequestParam("token")String token, @RequestHeader("appInfo")String appInfo);

    @RequestMapping(value = "/auth/createToken", method = RequestMethod.POST)
    JsonResult createToken(@RequestParam("userInfoStr")String userInfoStr);

    @RequestMapping(value = "/auth/getToken", method = RequestMethod.GET)
    JsonResult getToken(@RequestParam("token")String token);

    @RequestMapping(value = "/auth/getUserInfoByUserId", method = RequestMethod.GET)
    JsonResult getUserInfoByUserId(@RequestParam("userId")Long userId);

    @RequestMapping(value = "/auth/deleteToken", method = RequestMethod.DELETE)
    JsonResult deleteToken(@RequestParam("token")String token, @RequestParam("userId")Long userId);

    @RequestMapping(value = "/auth/deleteTokenByUserId", method = RequestMethod.DELETE)
    JsonResult deleteTokenByUserId(@RequestParam("userId")Long userId);
}
