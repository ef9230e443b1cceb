/*
 * Pins what MD5Utils.getMD5 and the DateFormatUtil weekday and date-order helpers return for fixed
 * inputs.
 */
package com.renvato.killaxiao.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The password hash and the date helpers that login, register and the date filters rest on. */
public class DateAndHashRulesTest {

    @Test
    public void passwordHashIsLowercaseHexMd5() {
        // The second byte of this digest is 0x0a and must appear as "0a", so each byte has to be
        // written as two lowercase hex digits.
        assertEquals("e10adc3949ba59abbe56e057f20f883e", MD5Utils.getMD5("123456"));
        assertEquals("d41d8cd98f00b204e9800998ecf8427e", MD5Utils.getMD5(""));
    }

    @Test
    public void weekdayOfAGivenDay() {
        // Weekdays come back as Chinese names of the form 星期X.
        assertEquals("星期四", DateFormatUtil.getWeek("2026-12-17"));
        assertEquals("星期日", DateFormatUtil.getWeek("2026-12-20"));
    }

    @Test
    public void dateOrderIsStrict() {
        assertTrue(DateFormatUtil.compare_date2_greater_than_date1("2026-12-16", "2026-12-17"));
        // Equal dates give false, so the check is strictly later-than.
        assertFalse(DateFormatUtil.compare_date2_greater_than_date1("2026-12-17", "2026-12-17"));
        assertFalse(DateFormatUtil.compare_date2_greater_than_date1("2026-12-18", "2026-12-17"));
        // A first date that cannot be parsed gives false instead of throwing.
        assertFalse(DateFormatUtil.compare_date2_greater_than_date1("bad", "2026-12-17"));
    }
}
