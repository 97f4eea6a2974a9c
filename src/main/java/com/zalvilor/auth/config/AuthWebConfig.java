package com.zalvilor.auth.config;

import com.zalvilor.auth.Interceptor.TokenValidateInterceptor;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.cloud.client.circuitbreaker.EnableCircuitBreaker;
import org.springframework.cloud.openfeign.EnableFeignClients;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.data.redis.connection.RedisConnectionFactory;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.web.servlet.config.annotation.InterceptorRegistry;
import org.springframework.web.servlet.config.annotation.WebMvcConfigurer;

/**
 * Joins the library into a service that scans com.zalvilor: its Feign clients and Hystrix
 * commands, the Redis template of the IP blacklist, and the token interceptor on every handler.
 */
@Configuration
@EnableFeignClients(basePackages = "com.zalvilor")
@EnableCircuitBreaker
public class AuthWebConfig implements WebMvcConfigurer {

    @Autowired
    private TokenValidateInterceptor tokenValidateInterceptor;

    @Bean
    public static StringRedisTemplate authStringRedisTemplate(RedisConnectionFactory connectionFactory) {
        return new StringRedisTemplate(connectionFactory);
    }

    @Override
    public void addInterceptors(InterceptorRegistry registry) {
        registry.addInterceptor(tokenValidateInterceptor);
    }
}
