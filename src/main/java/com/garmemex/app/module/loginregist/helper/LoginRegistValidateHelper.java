/*
 * Static password check driven by one regular expression.
 */
package com.garmemex.app.module.loginregist.helper;

import java.util.regex.Pattern;

public class LoginRegistValidateHelper {

    /**
     * 密码校验
     *
     * 至少6位 至多15位数字字母组成
     */
    public static boolean isValidPassword(String password) {
        // For example "abc123" matches, while "abc12" and "abc_123" do not.
        Pattern pattern = Pattern
                .compile("^[0-9a-zA-Z]{6,15}$");
        return pattern.matcher(password).matches();
    }
}
