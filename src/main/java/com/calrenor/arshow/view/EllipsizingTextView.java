package com.calrenor.arshow.view;

import android.content.Context;
import android.graphics.Canvas;
import android.text.Layout;
import android.text.StaticLayout;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 多行文字超出 maxLines 时在末行截断并加“…”；isEllipsized 表示当前显示的是否为截断后的文字
 */
public class EllipsizingTextView extends TextView {

    private static final String ELLIPSIS = "…";
    public boolean isEllipsized;
    /** 调用者设置的完整文字（截断时写回的文字不算） */
    private CharSequence fullText;
    private boolean stale;
    private boolean settingShortText;

    public EllipsizingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        if (!settingShortText) {
            fullText = text;
            stale = true;
        }
    }

    @Override
    public void setMaxLines(int maxLines) {
        super.setMaxLines(maxLines);
        stale = true;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        stale = true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (stale) {
            ellipsize();
        }
        super.onDraw(canvas);
    }

    private void ellipsize() {
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int maxLines = getMaxLines();
        if (width <= 0 || fullText == null) {
            return;
        }
        stale = false;
        String shown = fullText.toString();
        isEllipsized = false;
        if (maxLines > 0 && maxLines < Integer.MAX_VALUE && lineCount(shown, width) > maxLines) {
            String cut = shown.substring(0, layout(shown, width).getLineEnd(maxLines - 1)).trim();
            while (cut.length() > 0 && lineCount(cut + ELLIPSIS, width) > maxLines) {
                cut = cut.substring(0, cut.length() - 1);
            }
            shown = cut + ELLIPSIS;
            isEllipsized = true;
        }
        if (!shown.equals(getText().toString())) {
            settingShortText = true;
            setText(shown);
            settingShortText = false;
        }
    }

    private int lineCount(String text, int width) {
        return layout(text, width).getLineCount();
    }

    private Layout layout(String text, int width) {
        return new StaticLayout(text, getPaint(), width, Layout.Alignment.ALIGN_NORMAL,
                getLineSpacingMultiplier(), getLineSpacingExtra(), false);
    }
}
