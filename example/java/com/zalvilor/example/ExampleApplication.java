/*
 * Serves login, current-user and logout endpoints on top of TokenManager. Login has the user
 * center check mobile, area code and password, then asks TokenManager to issue a token for the
 * user it returns. /me and /logout carry @TokenValidate and read that token back from the header
 * or the token parameter. A UserCenterRequestException from any handler of this controller becomes
 * a JsonResult with status 400 and the exception's message.
 */
package com.zalvilor.example;

import com.zalvilor.auth.Interceptor.TokenValidate;
import com.zalvilor.auth.exception.UserCenterRequestException;
import com.zalvilor.auth.service.TokenManager;
import com.zalvilor.utils.JsonResult;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * A short service that uses the library: it scans com.zalvilor, logs users in through the user
 * center, and guards "me" and "logout" with @TokenValidate.
 */
@SpringBootApplication(scanBasePackages = "com.zalvilor")
@RestController
public class ExampleApplication {

    @Autowired
    private TokenManager tokenManager;

    public static void main(String[] args) {
        SpringApplication.run(ExampleApplication.class, args);
    }

    @PostMapping("/login")
    public JsonResult login(String mobile, String areaCode, String pwd) {
        // The user center check runs first and throws on a refused login, so createToken is never
        // reached and no token is issued.
        return new JsonResult(200, "OK", tokenManager.createToken(tokenManager.userLoginQuery(areaCode, mobile, pwd)));
    }

    @TokenValidate
    @GetMapping("/me")
    public JsonResult me(HttpServletRequest request) {
        return new JsonResult(200, "OK", tokenManager.getUserInfo(token(request)));
    }

    @TokenValidate
    @PostMapping("/logout")
    public JsonResult logout(HttpServletRequest request) {
        // getToken resolves the client's token to the stored model, and deleteToken is given that
        // model rather than the raw string.
        tokenManager.deleteToken(tokenManager.getToken(token(request)));
        return new JsonResult(200, "OK", null);
    }

    @ExceptionHandler(UserCenterRequestException.class)
    public JsonResult loginRefused(UserCenterRequestException e) {
        return new JsonResult(400, e.getMessage(), null);
    }

    /** The token as the interceptor reads it: the header, else the parameter. */
    private static String token(HttpServletRequest request) {
        String token = request.getHeader("token");
        return token == null || token.trim().isEmpty() ? request.getParameter("token") : token;
    }
}
