/*
 * Base for field validators, pairing a regex with the string resource id to report when it fails.
 */
package com.calrenor.arshow.validation;

/**
 * 输入框内容校验：内容须整个匹配给出的正则
 */
public abstract class ValidationExecutor {

    private final String regex;
    private final int errorMsg;

    /**
     * @param errorMsg 无效时提示的文字资源id
     */
    protected ValidationExecutor(String regex, int errorMsg) {
        this.regex = regex;
        this.errorMsg = errorMsg;
    }

    /**
     * @return 内容是否有效
     */
    public boolean doValidate(String text) {
        // String.matches needs the whole text to match and compiles the pattern on every call;
        // text must not be null.
        return text.matches(regex);
    }

    public int getErrorMsg() {
        return errorMsg;
    }
}
