/*
 * Lets the user set a nickname and optionally a new avatar, then saves them on the server.
 * initData prefills the nickname from the stored user.nickName property. Tapping the avatar opens
 * an image picker, and onActivityResult copies the picked content into a timestamped JPEG under
 * Action.FILE_SAVEPATH and previews it. Submit sends the trimmed nickname, with that file when one
 * was picked, through ArShowApi.changeUserInfo; userHandler stores the returned user through
 * AppContext.saveUserInfo and closes the screen only when the reply code is 100.
 */
package com.calrenor.arshow.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.calrenor.arshow.AppContext;
import com.calrenor.arshow.R;
import com.calrenor.arshow.api.remote.ArShowApi;
import com.calrenor.arshow.base.BaseActivity;
import com.calrenor.arshow.bean.ArUser;
import com.calrenor.arshow.constants.Action;
import com.calrenor.arshow.util.StringUtils;
import com.calrenor.arshow.util.TLog;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 完善个人信息：昵称必填，头像可从相册选择；保存成功后即为登录状态
 */
public class UserDetailActivity extends BaseActivity {

    private ImageView iv_headicon;
    private EditText et_nickname;
    /** 选好的头像（复制到 Action.FILE_SAVEPATH 下），没选为 null */
    private File headFile;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_detail;
    }

    @Override
    public void initView() {
        iv_headicon = (ImageView) findViewById(R.id.iv_headicon);
        et_nickname = (EditText) findViewById(R.id.et_nickname);
        findViewById(R.id.iv_back).setOnClickListener(this);
        iv_headicon.setOnClickListener(this);
        findViewById(R.id.btn_submit).setOnClickListener(this);
    }

    @Override
    public void initData() {
        et_nickname.setText(AppContext.getInstance().getProperty("user.nickName"));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_headicon:
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                // The picked image returns to onActivityResult under this request code.
                startActivityForResult(intent, Action.REQUEST_CODE_GETIMAGE_BYSDCARD);
                break;
            case R.id.btn_submit:
                // Trimming first means a name of only spaces counts as empty and is rejected with
                // the hint toast.
                String nickname = et_nickname.getText().toString().trim();
                if (StringUtils.isEmpty(nickname)) {
                    AppContext.showToast(getString(R.string.ui_nickname_hint));
                    break;
                }
                String userId = AppContext.getInstance().getLoginUid();
                // Without a picked avatar the overload without a file is used, so no image is
                // uploaded.
                if (headFile != null) {
                    ArShowApi.changeUserInfo(userId, nickname, headFile, userHandler);
                } else {
                    ArShowApi.changeUserInfo(userId, nickname, userHandler);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores other requests, cancelled picks and results without a content Uri; headFile then
        // keeps its previous value.
        if (requestCode != Action.REQUEST_CODE_GETIMAGE_BYSDCARD || resultCode != RESULT_OK
                || data == null || data.getData() == null) {
            return;
        }
        // The millisecond timestamp gives each pick its own file name, head_<millis>.jpg.
        File file = new File(Action.FILE_SAVEPATH, "head_" + System.currentTimeMillis() + ".jpg");
        try {
            // Creates the save folder on first use; if it cannot be made, FileOutputStream below
            // throws and the catch handles it.
            file.getParentFile().mkdirs();
            InputStream in = getContentResolver().openInputStream(data.getData());
            OutputStream out = new FileOutputStream(file);
            byte[] buf = new byte[8192];
            int n;
            // Copies in 8 KB chunks until read reports end of stream.
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            in.close();
            out.close();
            // headFile is set only after the copy completes, so a failed copy leaves any earlier
            // choice in place.
            headFile = file;
            iv_headicon.setImageURI(Uri.fromFile(file));
        } catch (Exception e) {
            TLog.error(e.getMessage());
            AppContext.showToast(getString(R.string.ui_pick_image_fail));
        }
    }

    /**
     * Handles the reply of both changeUserInfo overloads; network failures show the network error
     * toast.
     */
    private final TextHttpResponseHandler userHandler = new TextHttpResponseHandler() {

        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            TLog.error("UserDetail.Fail:statusCode==" + statusCode);
            AppContext.showToast(R.string.tip_net_error);
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, String responseString) {
            TLog.log("完善个人信息：" + responseString);
            try {
                // The raw text passes through ArShowApi.jsonTokener before parsing; a parse
                // failure or unusable body falls to the catch below.
                JSONObject json = JSONObject.parseObject(ArShowApi.jsonTokener(responseString));
                // Any code other than 100 counts as failure and the screen stays open for another
                // try.
                if (json.getIntValue("code") != 100) {
                    AppContext.showToast(R.string.tip_net_error);
                    return;
                }
                // 服务器返回改好的用户
                AppContext.getInstance().saveUserInfo(JSON.parseObject(json.getString("body"), ArUser.class));
                AppContext.showToast(getString(R.string.ui_save_success));
                finish();
            } catch (Exception e) {
                TLog.error(e.getMessage());
                AppContext.showToast(R.string.tip_net_error);
            }
        }
    };
}
