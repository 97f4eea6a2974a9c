/*
 * Refreshable Spring bean that holds the blacklist switch. The black_ips_onoff property has no
 * default, so it must be defined, and a config refresh rebuilds the bean.
 */
package com.zalvilor.auth.config;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.cloud.context.config.annotation.RefreshScope;
import org.springframework.stereotype.Component;
import org.springframework.web.bind.annotation.RestController;

@RestController
@Component
@RefreshScope
public class AuthConfigConstants  {

    @Value("${black_ips_onoff}")
    private String blackIpsOnoff;


    public String getBlackIpsOnoff() {
        return blackIpsOnoff;
    }
}
