/*
 * Tab strip built from an array of titles. setTitles() replaces all children with equal-width
 * TextViews. scroll() stores a fractional position and recolors the tabs. dispatchDraw() paints
 * the underline from that position over the children. scroll() and dispatchDraw() both depend on
 * the tabCount and children set by setTitles().
 */
package com.calrenor.arshow.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrenor.arshow.R;
import com.calrenor.arshow.interf.IonClick;

/**
 * ViewPager 上方的标签栏：每个标题一个等宽标签，点击回调 IonClick.OnClick(序号)，
 * 下划线随 scroll(position, offset) 移动
 */
public class SimpleViewPagerIndicator extends LinearLayout {

    private final Paint paint = new Paint();
    private final int lineHeight;
    private int tabCount;
    private float position;

    public SimpleViewPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        paint.setColor(getResources().getColor(R.color.ui_tab_selected));
        // 2dp in pixels, truncated: density 3 gives 6px.
        lineHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
        setWillNotDraw(false);
    }

    public void setTitles(String[] titles, final IonClick listener) {
        removeAllViews();
        tabCount = titles.length;
        for (int i = 0; i < titles.length; i++) {
            TextView tv = new TextView(getContext());
            tv.setText(titles[i]);
            tv.setGravity(Gravity.CENTER);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            final int index = i;
            tv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.OnClick(index);
                }
            });
            // Width 0 with weight 1 splits the strip equally among the tabs.
            addView(tv, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        // Resets the underline and the highlight to the first tab.
        scroll(0, 0);
    }

    /** 下划线移到第 position 个标签再往后 offset（0~1）个标签宽 */
    public void scroll(int position, float offset) {
        this.position = position + offset;
        // The highlight switches at the halfway point: position 1 with offset 0.6 is 1.6, which
        // rounds to tab 2.
        int selected = Math.round(position + offset);
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextColor(getResources().getColor(
                    i == selected ? R.color.ui_tab_selected : R.color.ui_tab_normal));
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Drawing after the children puts the underline on top of them.
        super.dispatchDraw(canvas);
        if (tabCount > 0) {
            float tabWidth = getWidth() / (float) tabCount;
            // With width 1080 and three tabs each tab is 360 wide, so position 1.5 draws the line
            // from 540 to 900.
            float translationX = tabWidth * position;
            canvas.drawRect(translationX, getHeight() - lineHeight, translationX + tabWidth, getHeight(), paint);
        }
    }
}
