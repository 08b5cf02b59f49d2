package com.calrenor.arshow.validation;

/**
 * 输入框内容校验
 */
public abstract class ValidationExecutor {

    /**
     * @return 内容是否有效
     */
    public abstract boolean doValidate(String text);

    /**
     * @return 无效时提示的文字资源id
     */
    public abstract int getErrorMsg();
}
