/*
 * Feign client for user-service, located by service name rather than a fixed URL, with one user
 * query that returns a JsonResult.
 */
package com.zalvilor.auth.service.feign;

import com.zalvilor.utils.JsonResult;

import java.util.Map;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

/**
 *  用户接口，使用user-service工程的业务接口
 *
 */
@FeignClient(value = "user-service")
public interface AuthUserServiceFeign {
    /**
     * Each entry of the map is sent as a query parameter of the GET request.
     */
    @RequestMapping(value = "member/userInfoQuery", method = RequestMethod.GET)
    JsonResult userInfoQuery(@RequestParam Map<String, String> param);

}
