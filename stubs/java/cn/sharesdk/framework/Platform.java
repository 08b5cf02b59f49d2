// Stand-in for a share platform (cn.sharesdk.framework.Platform): share() completes at once. It
// keeps what was shared for a caller to read back, then calls the listener's onComplete.
package cn.sharesdk.framework;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class Platform {

    public static final int ACTION_SHARE = 1;

    /** Shares made, in order: {platform name, title, text, url, image path, image url}. Tests read and clear it. */
    public static final List<String[]> shares = Collections.synchronizedList(new ArrayList<String[]>());

    private final String name;
    private PlatformActionListener listener;

    public Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    // No account is ever stored by the stand-in.
    public void removeAccount(boolean removeCookie) {
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void share(ShareParams params) {
        shares.add(new String[]{name, params.title, params.text, params.url, params.imagePath, params.imageUrl});
        if (listener != null) {
            listener.onComplete(this, ACTION_SHARE, new HashMap<String, Object>());
        }
    }

    public static class ShareParams {
        String title;
        String titleUrl;
        String text;
        String imagePath;
        String imageUrl;
        String url;
        String comment;
        String site;
        String siteUrl;
        String videoUrl;

        public void setTitle(String title) { this.title = title; }
        public void setTitleUrl(String titleUrl) { this.titleUrl = titleUrl; }
        public void setText(String text) { this.text = text; }
        public void setImagePath(String imagePath) { this.imagePath = imagePath; }
        public void setImageUrl(String imageUrl) { this.imageUrl = imageUrl; }
        public void setUrl(String url) { this.url = url; }
        public void setComment(String comment) { this.comment = comment; }
        public void setSite(String site) { this.site = site; }
        public void setSiteUrl(String siteUrl) { this.siteUrl = siteUrl; }
        public void setVideoUrl(String videoUrl) { this.videoUrl = videoUrl; }
    }
}
