/*
 * Computes the MD5 digest of a string and returns it as 32 lowercase hex characters, or an empty
 * string if hashing throws.
 */
package com.renvato.killaxiao.utils;

import java.security.MessageDigest;

public class MD5Utils {

    /**
     * 返回32位MD5加密的小写字符串
     *
     * @param pwd
     * @return
     */
    public static String getMD5(String pwd) {

        String result = "";
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset, so non-ASCII input can hash differently
            // across platforms. A null pwd throws inside the try, and the method then returns the
            // empty string.
            md5.update(pwd.getBytes());
            result = getString(md5.digest());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Each signed byte is shifted into 0..255 and zero-padded to two digits: byte -1 becomes 255
     * and prints ff, and byte 10 prints 0a.
     */
    private static String getString(byte[] bs) {

        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < bs.length; i++) {
            int tmp = bs[i];
            if (tmp < 0) {
                tmp = 256 + tmp;
            }
            if (tmp < 16) {
                sb.append("0");
            }
            sb.append(Integer.toHexString(tmp));
        }
        return sb.toString();
    }

}
