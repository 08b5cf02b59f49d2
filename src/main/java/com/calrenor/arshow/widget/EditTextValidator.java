/*
 * Keeps a submit button enabled while at least one registered input holds text, and checks the
 * inputs one by one when asked. add and setButton collect the inputs and the button. execute then
 * listens to text changes on every input and sets the button state once; after that, each text
 * change sets it again. validate runs each input's executor and stops at the first failure: it
 * shows that executor's message as a toast and moves focus to that input.
 */
package com.calrenor.arshow.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.Toast;

import com.calrenor.arshow.validation.ValidationExecutor;

import java.util.ArrayList;
import java.util.List;

/**
 * 输入框校验：execute()后按钮在有输入时可用，validate()逐个校验并提示第一个无效的输入
 */
public class EditTextValidator implements TextWatcher {

    private final Context mContext;

    /**
     * The order in which inputs are added is the order validate checks them in, so the earliest
     * added failing input is the one reported.
     */
    private final List<ValidationModel> models = new ArrayList<ValidationModel>();

    private Button button;

    public EditTextValidator(Context context) {
        mContext = context;
    }

    public EditTextValidator setButton(Button button) {
        this.button = button;
        return this;
    }

    public EditTextValidator add(ValidationModel model) {
        models.add(model);
        return this;
    }

    /**
     * setButton must come before execute, because setButtonState reads the button here and again
     * after every text change.
     */
    public EditTextValidator execute() {
        for (ValidationModel model : models) {
            model.getEditText().addTextChangedListener(this);
        }
        setButtonState();
        return this;
    }

    /**
     * With no models this returns true. For example, if inputs A and B were added in that order
     * and both are invalid, only A's message shows and A takes focus.
     */
    public boolean validate() {
        for (ValidationModel model : models) {
            ValidationExecutor executor = model.getValidationExecutor();
            if (!executor.doValidate(model.getEditText().getText().toString())) {
                Toast.makeText(mContext, executor.getErrorMsg(), Toast.LENGTH_SHORT).show();
                model.getEditText().requestFocus();
                return false;
            }
        }
        return true;
    }

    // 任一输入框有内容时按钮可用，具体的错误在点击后由validate()提示
    private void setButtonState() {
        boolean hasText = false;
        for (ValidationModel model : models) {
            if (model.getEditText().getText().length() > 0)
                hasText = true;
        }
        // With no models, or with every input empty, hasText stays false and the button is
        // disabled.
        button.setEnabled(hasText);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        setButtonState();
    }
}
