/*
 * Spring MVC interceptor that screens each request in two stages: an optional IP blacklist read
 * from Redis, then token validation for handler methods marked with TokenValidate. The blacklist
 * switch comes from AuthConfigConstants, and token checks go to TokenManager.checkToken. A
 * rejected request receives a JSON body with a status code.
 */
package com.zalvilor.auth.Interceptor;

import com.zalvilor.auth.config.AuthConfigConstants;
import com.zalvilor.auth.service.TokenManager;
import com.zalvilor.utils.IpUtils;
import com.zalvilor.utils.JsonUtils;

import java.io.PrintWriter;
import java.lang.reflect.Method;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.stereotype.Component;
import org.springframework.web.method.HandlerMethod;
import org.springframework.web.servlet.handler.HandlerInterceptorAdapter;

@Component
public class TokenValidateInterceptor extends HandlerInterceptorAdapter {


    @Autowired
    private AuthConfigConstants configConstants;

    @Autowired
    TokenManager tokenManager;

    @Autowired
    @Qualifier("authStringRedisTemplate")
    private StringRedisTemplate redisTemplate;


    @Override
    public boolean preHandle(HttpServletRequest request, HttpServletResponse response, Object handler) throws Exception {
        //黑名单设置

        String onoff = "0";
        // A blank setting keeps the default "0", so the blacklist is skipped; only the exact value
        // "1" turns it on.
        if(StringUtils.isNotBlank(configConstants.getBlackIpsOnoff())) {
            onoff = configConstants.getBlackIpsOnoff();
        }

        if (onoff==null || onoff.equals("1")) {
            //获取当前用户ip
            String currentIP = IpUtils.getIpAddr(request);
            // The blacklist is read from Redis on every request, as a JSON array of IP strings, so
            // changes there apply without a restart.
            String jsonStr = redisTemplate.opsForValue().get("black_ips_set");
            Set<String> blackIPSet = null;

            if (!StringUtils.isEmpty(jsonStr)) {
                blackIPSet = JsonUtils.jsonToPojo(jsonStr, Set.class);
            }
            if (blackIPSet != null && blackIPSet.contains(currentIP)) {
                // A blacklisted client is refused and no response body is written.
                return false;
            }
        }

        //如果不是映射的方法，直接通过
        try {
            // Handlers that are not controller methods, such as static resources, pass without a
            // token check.
            if (!(handler instanceof HandlerMethod)) {
                return true;
            }
            HandlerMethod handlerMethod = (HandlerMethod) handler;
            Method method = handlerMethod.getMethod();
            //获取注解验证，如果为null，说明不需要验证，直接通过
            TokenValidate tokenValidate = method.getAnnotation(TokenValidate.class);
            if (tokenValidate == null) {
                return true;
            }
            // The header takes precedence; the request parameter named token is read only when the
            // header is blank.
            String tokenStr = request.getHeader("token");
            if (StringUtils.isBlank(tokenStr)) {
                tokenStr = request.getParameter("token");
            }
            String errorMsg = tokenManager.checkToken(tokenStr, request);
            if (null == errorMsg || errorMsg == "") {//token验证 成功
                return true;
            }
            // A failed check puts 401 and the checker's message in the JSON status field; the HTTP
            // status itself is not changed.
            String json = "{\"status\":" + 401 + ",\"msg\":\"" + errorMsg + "\",\"data\":null}";
            // The encoding is set before getWriter, so the writer encodes UTF-8.
            response.setCharacterEncoding("utf-8");
            PrintWriter out = response.getWriter();
            response.setContentType("application/json; charset=utf-8");
            out.print(json);
            out.flush();
            out.close();
            return false;
        }catch (Exception e){
            String json = "";
            // An exception whose message is exactly "205", for example one thrown by checkToken,
            // is reported with status 205; any other failure is reported as 503 with its message.
            if("205".equals(e.getMessage())){
                json = "{\"status\":"+ 205 +",\"msg\":\""+ e.getMessage()+"\",\"data\":null}";
            }else{
                json = "{\"status\":"+ 503 +",\"msg\":\""+ e.getMessage()+"\",\"data\":null}";
            }
            response.setCharacterEncoding("utf-8");
            PrintWriter out = response.getWriter();
            response.setContentType("application/json; charset=utf-8");
            out.print(json);
            out.flush();
            out.close();

            return false;
        }
    }
}
