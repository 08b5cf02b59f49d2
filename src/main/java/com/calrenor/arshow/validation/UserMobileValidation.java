/*
 * Exactly eleven ASCII digits starting with 1; a "+86" prefix or spaces fail.
 */
package com.calrenor.arshow.validation;

import com.calrenor.arshow.R;

/**
 * 手机号校验：以1开头的11位数字
 */
public class UserMobileValidation extends ValidationExecutor {

    public UserMobileValidation() {
        super("1\\d{10}", R.string.validation_mobile_error);
    }
}
