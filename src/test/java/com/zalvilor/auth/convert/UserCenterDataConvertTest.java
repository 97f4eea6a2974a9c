/*
 * Checks convertToUserInfoBase on one user-center record built twice from the same builder. The
 * first build has a domestic mobile with -1 and 0 markers. The second adds area code 852, another
 * number and a numeric QQ, and keeps all other fields as in the first build.
 */
package com.zalvilor.auth.convert;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.hs.user.base.proto.UserBaseServiceProto.userInfoPdCombine;
import com.zalvilor.pojo.UserInfoBase;

import org.junit.jupiter.api.Test;

class UserCenterDataConvertTest {

    @Test
    void convertsMobilesQqSentinelsAndTimes() {
        userInfoPdCombine.Builder plain = userInfoPdCombine.newBuilder().setUserId(7).setMobile("13800000001")
                .setQq(" ").setCreateTime(0).setUpdateTime(0).setActivateTime(1000).setSex(1)
                .setStatus(1).setRole(-1).setIfAuth(-1).setFatherId(-1).setCompanyId(3);
        UserInfoBase user = UserCenterDataConvert.convertToUserInfoBase(plain.build());
        assertEquals(13800000001L, user.getMobile());
        assertNull(user.getAreaCode());
        assertNull(user.getQq());
        assertEquals(0L, user.getCreateTime().getTime());
        // Both times were set to 0, yet only createTime survives; updateTime 0 reads as absent.
        assertNull(user.getUpdateTime());
        assertEquals(1000L, user.getActivateTime().getTime());
        assertEquals("1", user.getSex());
        assertEquals(UserInfoBase.Status.values()[1], user.getStatus());
        assertNull(user.getRole());
        assertNull(user.getIfAuth());
        assertNull(user.getFatherId());
        assertEquals(3L, user.getCompanyId());

        UserInfoBase intl = UserCenterDataConvert.convertToUserInfoBase(
                plain.setMobileAreaCode("852").setMobile("61234567").setQq("12345").build());
        // With an area code the Long mobile stays null and the number is kept as text in
        // intlMobile instead.
        assertNull(intl.getMobile());
        assertEquals("852", intl.getAreaCode());
        assertEquals("61234567", intl.getIntlMobile());
        assertEquals(12345L, intl.getQq());
    }
}
