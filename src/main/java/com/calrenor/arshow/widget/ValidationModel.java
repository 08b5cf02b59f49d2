/*
 * Pairs one EditText with the ValidationExecutor that judges its text. Both are fixed when the
 * object is built, and EditTextValidator reads them when it listens and when it validates.
 */
package com.calrenor.arshow.widget;

import android.widget.EditText;

import com.calrenor.arshow.validation.ValidationExecutor;

/**
 * 一个输入框和它的校验
 */
public class ValidationModel {

    private final EditText editText;

    private final ValidationExecutor validationExecutor;

    public ValidationModel(EditText editText, ValidationExecutor validationExecutor) {
        this.editText = editText;
        this.validationExecutor = validationExecutor;
    }

    public EditText getEditText() {
        return editText;
    }

    public ValidationExecutor getValidationExecutor() {
        return validationExecutor;
    }
}
