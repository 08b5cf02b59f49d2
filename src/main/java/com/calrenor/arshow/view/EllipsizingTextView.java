/*
 * TextView set in its constructor to truncate at the end; isEllipsized is a plain public field
 * with no logic attached.
 */
package com.calrenor.arshow.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 多行文字超出 maxLines 时在末行截断并加“…”；isEllipsized 由调用者设置
 */
public class EllipsizingTextView extends TextView {

    public boolean isEllipsized;

    public EllipsizingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setEllipsize(TextUtils.TruncateAt.END);
    }
}
