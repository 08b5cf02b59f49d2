/*
 * Shows one ArContent item passed in the arguments: a video player or an image, the description
 * text, and a tabbed pager of child pages below. onCreate reads the item, the start tab and the
 * category from the arguments. onCreateView inflates and binds the views, then sets up the player
 * when the category is "1". It then calls initView, which fills the text and image and calls
 * initTab to build the pages, titles, adapter, indicator and swipe sync. onPause stops any playing
 * video.
 */
package com.calrenor.arshow.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.calrenor.arshow.R;
import com.calrenor.arshow.api.ApiHttpClient;
import com.calrenor.arshow.bean.ArContent;
import com.calrenor.arshow.interf.IonClick;
import com.calrenor.arshow.util.ImageLoaderUtil;
import com.calrenor.arshow.util.ImageUtils;
import com.calrenor.arshow.util.StringUtils;
import com.calrenor.arshow.util.TLog;
import com.calrenor.arshow.view.SimpleViewPagerIndicator;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 秀图详情
 */
public class ArDetailFragment extends Fragment {
    /**
     * tab 标题
     */
    public String titles[];
    /**
     * Read from the "ARCONTENT" argument. initView and initTab read it without a null check, so it
     * must be supplied.
     */
    public ArContent arContent;
    /**
     * Index of the page to open first, parsed as an integer in initTab. When it is null, the pager
     * stays on its first page.
     */
    public String tab_flag;
    /**
     * "1" shows the video player. "2" or "3" adds the ArUpFragment page in front of the others.
     * Any other value shows the image.
     */
    public String category;
    @InjectView(R.id.videoplayer) public  JCVideoPlayer videoplayer;
    @InjectView(R.id.iv_cimage)
    public ImageView iv_cimage;
    @InjectView(R.id.tv_ar_content)
    public  TextView tv_ar_content;
    @InjectView(R.id.id_stickynavlayout_topview)
    public  LinearLayout scroll_area;
    @InjectView(R.id.id_stickynavlayout_viewpager)
    public  ViewPager viewPager;
    @InjectView(R.id.id_stickynavlayout_indicator)
    SimpleViewPagerIndicator tablayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Both tab_flag and category are stored as Serializable values and cast to String. A
        // non-String value would fail the cast.
        if (getArguments() != null) {
            arContent = (ArContent) getArguments().getSerializable("ARCONTENT");
            tab_flag=(String) getArguments().getSerializable("tab_flag");
            category=(String) getArguments().getSerializable("category");
        }
        super.onCreate(savedInstanceState);
    }
    
    
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated with no parent; the fragment manager attaches the returned view.
        View view = inflater.inflate(R.layout.fragment_ar_detail, null);
        ButterKnife.inject(ArDetailFragment.this, view);//组件注入
        if("1".equals(category)){//视频
            iv_cimage.setVisibility(View.GONE);
            videoplayer.setVisibility(View.VISIBLE);
            //初始化视频播放器
            if (arContent != null) {
                // For video content, the playable path comes from getContentImgs and the cover
                // image is used as the picture. Both are appended to RESOURCE_URL to form full
                // addresses.
                String sourcePath= ApiHttpClient.RESOURCE_URL+(arContent.getContentImgs());
                String pic=ApiHttpClient.RESOURCE_URL+(arContent.getCoverImg());
                TLog.log("视频源："+sourcePath+",图片："+pic);
                videoplayer.setUp(sourcePath
                        , pic, "");
            }
        }else{
            // For any category but "1", the image is shown and the player is hidden.
            iv_cimage.setVisibility(View.VISIBLE);//图片
            videoplayer.setVisibility(View.GONE);
        }
        initView();
        return view;
    }

    /**
     * Needs the views bound by onCreateView and a non-null arContent.
     */
    public void initView() {
        tv_ar_content.setText(arContent.getContentDes());
        TLog.log("暂时当一张处理url="+arContent.getContentImgs());
        ImageUtils.setImageViewHeight(getActivity(), 30, 3, iv_cimage);
        // The network image is loaded only for non-video content. An empty image path falls back
        // to the bundled drawable.
        if(!"1".equals(category)){
            if (!StringUtils.isEmpty(arContent.getContentImgs())) {
                ImageLoaderUtil.loadNetImageNoRest(ApiHttpClient.RESOURCE_URL+arContent.getContentImgs(), iv_cimage);
            }else{
                ImageLoaderUtil.displayFromDrawable(R.drawable.img_example, iv_cimage);//加载本地图片
            }
        }
        initTab();
    }


    /**
     * Builds the pages in a fixed order. First comes an optional ArUpFragment for categories "2"
     * and "3", then CommentFragment always, then ProDesFragment when brandsId is not "0". For
     * example, category "2" with brandsId "0" gives two pages, up and comment, and titles from
     * ar_brand_tab cut to two. Category "1" with brandsId "5" gives comment and product, with
     * titles from ar_tab.
     */
    public void initTab(){
        String brandsId=arContent.getBrandsId();
        final List<Fragment> fragments = new ArrayList<>();

        if("2".equals(category)||"3".equals(category)){
            ArUpFragment upfragment=new ArUpFragment();
            Bundle bundle = new Bundle();//参数是Bundle
            // The id is passed as text; appending "" turns it into a String.
            bundle.putString("contentId", arContent.getId() + "");
            upfragment.setArguments(bundle);
            fragments.add(upfragment);
            titles = getResources().getStringArray(R.array.ar_brand_tab);
        }else{
            titles = getResources().getStringArray(R.array.ar_tab);
        }

        CommentFragment commentfragment=new CommentFragment();
        Bundle cbundle = new Bundle();//参数是Bundle
        cbundle.putString("contentId", arContent.getId() + "");
        cbundle.putString("type", "0");
        // Like and comment counts are passed as text for the comment page to show.
        cbundle.putString("likeNum", arContent.getLikeNum() + "");
        cbundle.putString("commentNum", arContent.getCommentNum() + "");
        commentfragment.setArguments(cbundle);////在Fragment中设置参数
        fragments.add(commentfragment);

        // A brandsId of "0" means no brand, so no product-description page is added.
        if(!brandsId.equals("0")){//品牌
            ProDesFragment prodesfragment=new ProDesFragment();
            Bundle probundle = new Bundle();//参数是Bundle
            probundle.putString("prourl",arContent.getProDes());
            prodesfragment.setArguments(probundle);////在Fragment中设置参数
            fragments.add(prodesfragment);
        }
        // One title per page added above: without a product page its title, the last, goes.
        titles = Arrays.copyOf(titles, fragments.size());
        // The pages are this fragment's children, so they go with it.
        FragmentPagerAdapter mAdapter = new FragmentPagerAdapter(getChildFragmentManager()) {
            // The adapter returns the same prebuilt fragment instances by position, so page order
            // matches the titles array.
            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }
        };

        viewPager.setAdapter(mAdapter);
        // Tapping a title moves the pager to the page at the same position.
        tablayout.setTitles(titles, new IonClick() {
            @Override
            public void OnClick(int position) {
                viewPager.setCurrentItem(position);
            }
        });

        // Swipe progress is forwarded so the indicator follows the drag. Page selection needs no
        // extra work.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                tablayout.scroll(position, positionOffset);
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Integer.parseInt throws NumberFormatException when tab_flag is not a number.
        if (tab_flag != null) {
            viewPager.setCurrentItem(Integer.parseInt(tab_flag));
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops and releases any video player when the fragment leaves the foreground.
        JCVideoPlayer.releaseAllVideos();
    }
}
