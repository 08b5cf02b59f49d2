package com.calrenor.arshow.validation;

import com.calrenor.arshow.R;

/**
 * 验证码校验：数字
 */
public class TokenCodeValidation extends ValidationExecutor {

    @Override
    public boolean doValidate(String text) {
        return text.matches("\\d+");
    }

    @Override
    public int getErrorMsg() {
        return R.string.validation_code_error;
    }
}
