/*
 * Fills a verification-code field from incoming SMS: on each change notification, onChange queries
 * the inbox bodies newest first, takes the first row, and puts the first standalone run of 4 to 6
 * digits into the EditText. Nothing is written when the query returns null, the inbox is empty or
 * no such run is found.
 */
package com.calrenor.arshow.activity;

import android.app.Activity;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.widget.EditText;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 监听短信库（content://sms/），收到短信后把最新一条收件箱短信里的验证码填进验证码输入框
 */
public class SmsContent extends ContentObserver {

    private final Activity activity;
    private final EditText codeView;

    public SmsContent(Activity activity, Handler handler, EditText codeView) {
        super(handler);
        this.activity = activity;
        this.codeView = codeView;
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        Cursor cursor = activity.getContentResolver().query(Uri.parse("content://sms/inbox"),
                new String[]{"body"}, null, null, "date desc");
        if (cursor == null) {
            return;
        }
        try {
            if (cursor.moveToFirst()) {
                String body = cursor.getString(0);
                // 验证码：短信里第一串 4 到 6 位的数字
                Matcher matcher = Pattern.compile("(?<!\\d)\\d{4,6}(?!\\d)").matcher(body == null ? "" : body);
                // The lookarounds require a standalone run: "code 123456, valid 10 min" yields
                // 123456, while a 7-digit run such as 1234567 gives no match at all.
                if (matcher.find()) {
                    codeView.setText(matcher.group());
                }
            }
        } finally {
            // Closed in finally so the cursor is released even if matching or setText throws.
            cursor.close();
        }
    }
}
