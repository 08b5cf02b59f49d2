/*
 * Accepts one or more ASCII digits across the whole string, so empty input fails.
 */
package com.calrenor.arshow.validation;

import com.calrenor.arshow.R;

/**
 * 验证码校验：数字
 */
public class TokenCodeValidation extends ValidationExecutor {

    public TokenCodeValidation() {
        super("\\d+", R.string.validation_code_error);
    }
}
