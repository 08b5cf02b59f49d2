/*
 * Shows the pictures and .mp4 files found under AppConfig.DEFAULT_SAVE_VIDEO_PATH in a grid. The
 * user can check items in an edit mode and delete them after a confirmation dialog, and a tapped
 * item opens in VideoActivity. initData fills mList by walking the folder tree with collectFiles
 * into fileList, then hands mList to GridViewAdapter. The edit label's tag, "0" or "1", records
 * whether edit mode is on; the edit, delete, back-key and adapter callbacks change the items' edit
 * and checked flags in mList and then call notifyDataSetChanged. Which of the labels, grid and
 * empty image are visible follows whether mList and its checked subset are empty.
 */
package com.calrenor.arshow.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;

import cn.trinea.android.common.util.FileUtils;

import com.calrenor.arshow.AppConfig;
import com.calrenor.arshow.R;
import com.calrenor.arshow.adapter.GridViewAdapter;
import com.calrenor.arshow.base.BaseActivity;
import com.calrenor.arshow.bean.FileComparator;
import com.calrenor.arshow.bean.FileInfoModel;
import com.calrenor.arshow.bean.sourceModel;
import com.calrenor.arshow.util.FileUtil;
import com.calrenor.arshow.util.ImageUtils;
import com.calrenor.arshow.util.ToastUtil;
import com.calrenor.arshow.widget.ConfirmDialogFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.calcite.linq4j.Linq4j;
import org.apache.calcite.linq4j.function.Predicate1;

public class MyAlbumActivity extends BaseActivity {
    public final String TAG = "MyAlbumActivity";

    @InjectView(R.id.iv_back)
    public ImageView iv_back;//返回

    @InjectView(R.id.tv_edit)
    public TextView tv_edit;//编辑

    @InjectView(R.id.tv_del)
    public TextView tv_del;//删除

    @InjectView(R.id.gridView)
    public GridView gridView;

    @InjectView(R.id.txt_nodata)
    public ImageView txt_nodata;//数据为空

    /**
     * Backing list given to mGridViewAdapter; each change to it or its items is followed by
     * notifyDataSetChanged.
     */
    private List<sourceModel> mList;
    private GridViewAdapter mGridViewAdapter;

    /**
     * Holds every matching file found so far. collectFiles appends to it across recursive calls,
     * and loadAlbumFiles clears it first.
     */
    ArrayList<FileInfoModel> fileList = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_myalbum;
    }

    @Override
    public void initView() {
        iv_back.setOnClickListener(this);
        // Tag "0" means browsing and "1" means edit mode; onKeyDown reads the same tag.
        tv_edit.setTag("0");
        tv_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no items the tap does nothing, so edit mode can only start when something
                // is listed.
                if(null != mList && mList.size() > 0){
                    // Entering edit mode only sets the edit flags. Leaving it also clears every
                    // checked flag and hides the delete label, so no selection carries into the
                    // next session.
                    if("0".equals(tv_edit.getTag().toString())){
                        int len = mList.size();
                        for(int i = 0; i < len; i++){
                            mList.get(i).setEdit(true);
                        }
                        tv_edit.setTag("1");
                        tv_edit.setText("取消");
                    }else{
                        int len = mList.size();
                        for(int i = 0; i < len; i++){
                            mList.get(i).setEdit(false);
                            mList.get(i).setChecked(false);
                        }
                        tv_edit.setTag("0");
                        tv_edit.setText("编辑");
                        tv_del.setVisibility(View.GONE);
                    }
                    mGridViewAdapter.notifyDataSetChanged();
                }
            }
        });
        tv_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is shown first, and its message and confirm listener are set right
                // after; deletion happens only in OnConfirmClick.
                ConfirmDialogFragment dialog = new ConfirmDialogFragment();
                dialog.show(getFragmentManager(), "confirmDialog");
                Bundle bundle = new Bundle();
                bundle.putString("message", getResources().getString(R.string.is_del));
                dialog.setArguments(bundle);
                dialog.setOnClick(new ConfirmDialogFragment.OnConfirmClickListener() {
                    @Override
                    public void OnConfirmClick() {
                        if(null != mList && mList.size() > 0){
                            // Copies the checked items into a separate list so mList can shrink
                            // while this one is walked.
                            List<sourceModel> ls = Linq4j.asEnumerable(mList).where(new Predicate1<sourceModel>() {
                                @Override
                                public boolean apply(sourceModel item) {
                                    return item.isChecked();
                                }
                            }).toList();
                            int deletedCount = 0;
                            int len = ls.size();
                            for (int i = 0; i < len; i++) {
                                if (mList.contains(ls.get(i))) {
                                    String path = ls.get(i).getPath().toString();
                                    FileUtil.deleteFileWithPath(path);
                                    // A type "2" item (.mp4, as tagged in collectFiles) may have a
                                    // .jpg cover with the same name in DEFAULT_SAVE_FILE_PATH; for
                                    // example, abc.mp4 pairs with abc.jpg. The cover is deleted
                                    // only if it exists.
                                    if("2".equals(ls.get(i).getType())){
                                        String coverPath = AppConfig.DEFAULT_SAVE_FILE_PATH + "/" + FileUtil.getFileNameNoFormat(path) + ".jpg";
                                        if(FileUtils.isFileExist(coverPath))
                                            FileUtil.deleteFileWithPath(coverPath);
                                    }
                                    // Removes the element at the index of the match. deletedCount
                                    // counts items dropped from the list, whatever
                                    // deleteFileWithPath did on disk.
                                    mList.remove(mList.indexOf(ls.get(i)));
                                    deletedCount++;
                                }
                            }
                            // The grid refresh and the success toast happen only if at least one
                            // item was removed.
                            if(deletedCount > 0){
                                mGridViewAdapter.notifyDataSetChanged();
                                ToastUtil.showShortToast(MyAlbumActivity.this, getString(R.string.del_success));
                            }
                            // Leftover checked items keep the delete label visible. An emptied
                            // list hides both labels and shows the empty-data image.
                            if (null != mList && mList.size() > 0) {
                                List<sourceModel> ls_checked = Linq4j.asEnumerable(mList).where(new Predicate1<sourceModel>() {
                                    @Override
                                    public boolean apply(sourceModel item) {
                                        return item.isChecked();
                                    }
                                }).toList();
                                if (null != ls_checked && ls_checked.size() > 0)
                                    tv_del.setVisibility(View.VISIBLE);
                                else
                                    tv_del.setVisibility(View.GONE);
                            } else {
                                tv_edit.setVisibility(View.GONE);
                                tv_del.setVisibility(View.GONE);
                                txt_nodata.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                });
            }
        });
    }

    @Override
    public void initData() {
        // A fresh list each time initData runs; it stays empty if the folder is missing or holds
        // no matching files.
        mList = new ArrayList<>();
        mList.clear();
        loadAlbumFiles();
        // Decides once, from the loaded files, whether to show the grid and edit label or the
        // empty-data image.
        if (null != mList && mList.size() > 0) {
            tv_edit.setVisibility(View.VISIBLE);
            txt_nodata.setVisibility(View.GONE);
            gridView.setVisibility(View.VISIBLE);
        } else {
            tv_edit.setVisibility(View.GONE);
            txt_nodata.setVisibility(View.VISIBLE);
            gridView.setVisibility(View.GONE);
        }
        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        // Two columns share the screen width minus ImageUtils.dp2px of 30. For example, a width of
        // 1080 with dp2px returning 90 gives (1080 - 90) / 2 = 495 per column.
        gridView.setColumnWidth((ImageUtils.getScreenWidth(getApplicationContext()) - ImageUtils.dp2px(getApplicationContext(), 30.0F)) / 2);
        // The first callback runs when the adapter reports a change in checks and toggles the
        // delete label; the second receives the tapped position.
        mGridViewAdapter = new GridViewAdapter(this, mList, new GridViewAdapter.ICall() {
            @Override
            public void onClick() {
                if (null != mList && mList.size() > 0) {
                    List<sourceModel> ls = Linq4j.asEnumerable(mList).where(new Predicate1<sourceModel>() {
                        @Override
                        public boolean apply(sourceModel item) {
                            return item.isChecked();
                        }
                    }).toList();
                    if (null != ls && ls.size() > 0)
                        tv_del.setVisibility(View.VISIBLE);
                    else
                        tv_del.setVisibility(View.GONE);
                }
            }
        }, new GridViewAdapter.ICallShow() {
            @Override
            public void onClick(int position) {
                // Type "1" (image extensions) opens VideoActivity with an empty cover path. Type
                // "2" (.mp4) also passes a cover .jpg path built from the file name. Any other
                // type is ignored.
                String type = mList.get(position).getType().trim();
                if ("1".equals(type)) {
                    String sourcePath = mList.get(position).getPath();
                    Intent intent = new Intent(MyAlbumActivity.this, VideoActivity.class);
                    intent.putExtra("sourcePath", sourcePath);
                    intent.putExtra("coverPath","");
                    startActivity(intent);
                } else if ("2".equals(type)) {
                    String sourcePath = mList.get(position).getPath();
                    String coverPath = AppConfig.DEFAULT_SAVE_FILE_PATH + FileUtil.getFileNameNoFormat(sourcePath) + ".jpg";
                    Intent intent = new Intent(MyAlbumActivity.this, VideoActivity.class);
                    intent.putExtra("sourcePath", sourcePath);
                    intent.putExtra("coverPath",coverPath);
                    startActivity(intent);
                }
            }
        });
        gridView.setAdapter(mGridViewAdapter);
    }

    private void loadAlbumFiles() {
        // Cleared first because collectFiles only ever appends to fileList.
        fileList.clear();
        File mfile = new File(AppConfig.DEFAULT_SAVE_VIDEO_PATH);
        // listFiles returns null when the folder does not exist or cannot be read, and
        // collectFiles then adds nothing.
        File[] files = mfile.listFiles();
        collectFiles(files);

    }

    private void collectFiles(File[] files) {
        if (files != null)// 先判断目录是否为空，否则会报空指针
        {
            for (File file : files) {
                // Subfolders are walked depth-first into the same shared fileList.
                if (file.isDirectory() ) {
                    collectFiles(file.listFiles());
                } else {
                    String fileName = file.getName();
                    // Lowercasing makes the extension test case-insensitive (PHOTO.JPG matches),
                    // while the stored name keeps its original case.
                    fileName = fileName.toLowerCase();
                    if (fileName.endsWith(".jpg") || fileName.endsWith(".png")
                            || fileName.endsWith(".jpeg")
                            || fileName.endsWith(".bmp")) {
                        // Image files get type "1" and .mp4 files get type "2"; anything else is
                        // skipped.
                        fileList.add(new FileInfoModel(file.getName(), file.getPath().trim(), file.lastModified(), "1"));
                    } else {
                        if (fileName.endsWith(".mp4")) {
                            fileList.add(new FileInfoModel(file.getName(), file.getPath().trim(), file.lastModified(), "2"));
                        }
                    }
                }
            }
            if (null != fileList && fileList.size() > 0) {
                // FileComparator decides the grid order, and the sort runs in each folder's pass
                // over the full list.
                Collections.sort(fileList, new FileComparator());
                int len = fileList.size();
                // Each folder's pass copies the whole list so far; the top folder's pass comes last.
                mList.clear();
                for (int i = 0; i < len; i++) {
                    mList.add(new sourceModel(fileList.get(i).getName().trim(), fileList.get(i).getPath(), fileList.get(i).getType(),false));
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Only the back icon is routed here, through the listener set in initView.
            case R.id.iv_back:
                finish();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // In edit mode with items, Back only leaves edit mode, clearing the edit and checked
            // flags, and returns true so the screen stays open. Otherwise it closes the activity.
            if("1".equals(tv_edit.getTag().toString().trim())){
                if(null != mList && mList.size() > 0){
                    int len = mList.size();
                    for(int i =0; i < len; i++){
                        mList.get(i).setEdit(false);
                        mList.get(i).setChecked(false);
                    }
                    tv_edit.setTag("0");
                    tv_edit.setText("编辑");
                    tv_del.setVisibility(View.GONE);
                    mGridViewAdapter.notifyDataSetChanged();
                    return true;
                }
            }
            finish();
        }
        // Other keys are not passed to super.onKeyDown and are reported as unhandled.
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
