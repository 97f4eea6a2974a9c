package com.zalvilor.example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.hs.user.base.constant.UserCenterExceptionConstant;
import com.zalvilor.auth.exception.UserCenterRequestException;
import com.zalvilor.auth.service.TokenManager;
import com.zalvilor.auth.service.feign.AuthUserServiceFeign;
import com.zalvilor.pojo.TokenModel;
import com.zalvilor.pojo.UserInfoBase;
import com.zalvilor.stubs.StandInServers;
import com.zalvilor.utils.JsonResult;

import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.cloud.context.refresh.ContextRefresher;
import org.springframework.core.env.ConfigurableEnvironment;
import org.springframework.core.env.MapPropertySource;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;

/**
 * The library's jobs through the example service as it joins the library, against the stand-ins
 * of stubs/ and the Redis on localhost:6379.
 */
@SpringBootTest(classes = ExampleApplication.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class SecurityJobsTest {

    /**
     * Compared as whole text, so a change in field order, spacing or message breaks every test
     * that uses it.
     */
    private static final String NO_TOKEN = "{\"status\":401,\"msg\":\"请先登录\",\"data\":null}";
    private static final HttpServletRequest NO_APP_INFO = new MockHttpServletRequest();

    private static StandInServers standIns;

    @Autowired
    private TestRestTemplate http;
    @Autowired
    private TokenManager tokenManager;
    @Autowired
    private AuthUserServiceFeign userServiceFeign;
    @Autowired
    private StringRedisTemplate redis;
    @Autowired
    private ContextRefresher refresher;
    @Autowired
    private ConfigurableEnvironment environment;

    @DynamicPropertySource
    static void standInProperties(DynamicPropertyRegistry registry) throws IOException {
        standIns = standIns != null ? standIns : new StandInServers(0);
        String server = "localhost:" + standIns.getPort();
        registry.add("usercenter.url", () -> "http://" + server);
        registry.add("auth-central.ribbon.listOfServers", () -> server);
        registry.add("user-service.ribbon.listOfServers", () -> server);
    }

    private String login(String mobile, String areaCode, String pwd) {
        JsonResult result = http.postForObject("/login?mobile={m}&areaCode={a}&pwd={p}", null, JsonResult.class, mobile, areaCode, pwd);
        // data is declared Object, so Jackson reads the TokenModel JSON into a Map and the token
        // is taken by key.
        return (String) ((Map<?, ?>) result.getData()).get("token");
    }

    private String me(String token, String forwardedFor) {
        HttpHeaders headers = headers(token);
        if (forwardedFor != null) {
            headers.set("X-Forwarded-For", forwardedFor);
        }
        // Returns the raw body so callers can compare it with NO_TOKEN or search it; an empty
        // reply gives null.
        return http.exchange("/me", HttpMethod.GET, new HttpEntity<>(headers), String.class).getBody();
    }

    private UserInfoBase aliceLogin() {
        return tokenManager.userLoginQuery(null, "13800000001", "alice123");
    }

    // ---- the jobs a service uses ----

    @Test
    void tokenGuardsMarkedHandler() {
        // An empty area code works like the null one used by the direct logins below.
        String token = login("13800000001", "", "alice123");
        assertTrue(me(token, null).contains("\"userId\":1001"));
        assertEquals(NO_TOKEN, me(null, null));
        assertTrue(http.getForObject("/me?token=" + token, String.class).contains("\"userId\":1001"));
    }

    @Test
    void blacklistedIpIsStopped() {
        redis.opsForValue().set("black_ips_set", "[\"203.0.113.7\"]");
        try {
            // Only the first X-Forwarded-For entry counts: listed first, the blocked address gets
            // an empty reply; listed second, the request reaches the usual no-token answer.
            assertNull(me(null, "203.0.113.7, 198.51.100.1"));
            assertEquals(NO_TOKEN, me(null, "198.51.100.1, 203.0.113.7"));
        } finally {
            // Deleted in finally so a failing check can't leave the address blocked for later
            // tests.
            redis.delete("black_ips_set");
        }
    }

    @Test
    void loginWithAreaCode() {
        UserInfoBase bob = tokenManager.userLoginQuery("852", "61234567", "bob123");
        assertEquals(1002L, bob.getUserId());
        assertEquals("61234567", bob.getIntlMobile());
        assertEquals(UserInfoBase.Role.Agent, bob.getRole());
    }

    @Test
    void createToken() {
        TokenModel model = tokenManager.createToken(aliceLogin());
        assertEquals(3, model.getToken().split("_").length);
        assertEquals(1001L, model.getUserInfo().getUserId());
        // An empty string is checkToken's answer for a live token, even for a request with no app
        // information.
        assertEquals("", tokenManager.checkToken(model.getToken(), NO_APP_INFO));
    }

    @Test
    void resolveToken() {
        String token = tokenManager.createToken(aliceLogin()).getToken();
        TokenModel model = tokenManager.getToken(token);
        // The model keeps only the first part of the token, not the full string the client holds.
        assertEquals(token.split("_")[0], model.getToken());
        assertEquals(1001L, model.getUserInfo().getUserId());
        assertEquals("13800000001", String.valueOf(tokenManager.getUserInfo(token).getMobile()));
    }

    @Test
    void cachedUserOfUserId() {
        tokenManager.createToken(aliceLogin());
        assertEquals("alice", tokenManager.getUserInfoCacheByUserId(1001L).getNickName());
    }

    @Test
    void lookUpInUserCenter() {
        assertEquals("bob", tokenManager.getUserInfoByUserId("1002").getNickName());
        assertEquals(1004L, tokenManager.userInfoQuery(null, 13800000004L, null, null).getUserId());
        assertEquals(1004L, tokenManager.userInfoQuery(null, null, "wx-open-1004", null).getUserId());
        assertEquals(1005L, tokenManager.userInfoQuery(null, null, "wx-open-1005", null).getUserId());
    }

    @Test
    void logout() {
        String token = login("13800000001", "", "alice123");
        http.exchange("/logout", HttpMethod.POST, new HttpEntity<>(headers(token)), String.class);
        assertTrue(me(token, null).contains("\"status\":401"));

        UserInfoBase bob = tokenManager.userLoginQuery("852", "61234567", "bob123");
        String first = tokenManager.createToken(bob).getToken();
        String second = tokenManager.createToken(bob).getToken();
        // One deleteTokenByUserId drops both tokens of user 1002, not only the newest.
        tokenManager.deleteTokenByUserId(1002L);
        assertTrue(me(first, null).contains("\"status\":401"));
        assertTrue(me(second, null).contains("\"status\":401"));
    }

    @Test
    void queryUserService() {
        JsonResult result = userServiceFeign.userInfoQuery(Collections.singletonMap("mobile", "13800000003"));
        assertEquals(200, result.getStatus());
        List<?> users = (List<?>) result.getData();
        assertEquals(1, users.size());
        // Jackson reads a small JSON number into an untyped value as Integer, so 1003 is compared
        // as int, not long.
        assertEquals(1003, ((Map<?, ?>) users.get(0)).get("userId"));
    }

    // ---- the rules the jobs rest on ----

    @Test
    void refusedTokensAndUnmarkedHandlers() {
        // A token without any "_" gets the login prompt with [0x1] appended, while a well-formed
        // token unknown to auth-central gets the expired-login message.
        assertEquals("{\"status\":401,\"msg\":\"请先登录[0x1]\",\"data\":null}", me("no-parts", null));
        assertEquals("{\"status\":401,\"msg\":\"登录已失效，请重新登录\",\"data\":null}", me("unknown_1001_1", null));
        assertTrue(http.postForObject("/login?mobile=13800000001&pwd=alice123", null, String.class).contains("\"token\""));
    }

    @Test
    void blacklistSwitchFollowsConfigRefresh() {
        redis.opsForValue().set("black_ips_set", "[\"203.0.113.7\"]");
        // A property source placed first sets black_ips_onoff to 0, and refresh() makes the
        // running application follow it.
        environment.getPropertySources().addFirst(new MapPropertySource("switch", Collections.singletonMap("black_ips_onoff", "0")));
        try {
            refresher.refresh();
            assertEquals(NO_TOKEN, me(null, "203.0.113.7"));
        } finally {
            environment.getPropertySources().remove("switch");
            // Refreshing again after removing the source turns the switch back on, which the check
            // below relies on.
            refresher.refresh();
        }
        assertNull(me(null, "203.0.113.7"));
        redis.delete("black_ips_set");
    }

    @Test
    void userCenterRefusesLoginWithBusinessCode() {
        UserCenterRequestException wrongPwd = assertThrows(UserCenterRequestException.class,
                () -> tokenManager.userLoginQuery(null, "13800000001", "wrong"));
        assertEquals(UserCenterExceptionConstant.PASSWORD_ERROR, wrongPwd.getCode());
        assertEquals("密码错误", wrongPwd.getMessage());
        // The right password under the wrong area code fails with MOBILE_NOT_EXIST, not
        // PASSWORD_ERROR.
        assertEquals(UserCenterExceptionConstant.MOBILE_NOT_EXIST, assertThrows(UserCenterRequestException.class,
                () -> tokenManager.userLoginQuery("852", "13800000001", "alice123")).getCode());
    }

    @Test
    void inactiveUsersAreFilteredOut() {
        tokenManager.createToken(tokenManager.userLoginQuery(null, "13800000003", "carol123"));
        // User 1003 logs in and gets a token, yet neither the cached lookup nor the user-center
        // lookup by id returns it.
        assertNull(tokenManager.getUserInfoCacheByUserId(1003L));
        assertNull(tokenManager.getUserInfoByUserId("1003"));
    }

    @Test
    void hystrixFallbackGivesNull() {
        assertNull(tokenManager.getUserInfoByUserId("not-a-number"));
    }

    @Test
    void userInfoQueryPrecedence() {
        // Precedence traced: userId 1001 wins over mobile and openId. Without userId, mobile
        // 13800000001 wins over unionId. unionId alone finds 1004, and all four null gives null.
        assertEquals(1001L, tokenManager.userInfoQuery(1001L, 13800000004L, "wx-open-1004", null).getUserId());
        assertEquals(1001L, tokenManager.userInfoQuery(null, 13800000001L, null, "wx-union-1004").getUserId());
        assertEquals(1004L, tokenManager.userInfoQuery(null, null, null, "wx-union-1004").getUserId());
        assertNull(tokenManager.userInfoQuery(null, null, null, null));
    }

    private static HttpHeaders headers(String token) {
        HttpHeaders headers = new HttpHeaders();
        // A null token leaves the header off entirely, so me(null, ...) tests a missing token
        // rather than an empty one.
        if (token != null) {
            headers.set("token", token);
        }
        return headers;
    }
}
