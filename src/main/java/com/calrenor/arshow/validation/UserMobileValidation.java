package com.calrenor.arshow.validation;

import com.calrenor.arshow.R;

/**
 * 手机号校验：以1开头的11位数字
 */
public class UserMobileValidation extends ValidationExecutor {

    @Override
    public boolean doValidate(String text) {
        return text.matches("1\\d{10}");
    }

    @Override
    public int getErrorMsg() {
        return R.string.validation_mobile_error;
    }
}
