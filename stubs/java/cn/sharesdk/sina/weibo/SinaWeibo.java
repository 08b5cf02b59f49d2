// Stand-in for the Sina Weibo platform of the share service (cn.sharesdk.sina.weibo.SinaWeibo): its name.
package cn.sharesdk.sina.weibo;

public class SinaWeibo {

    public static final String NAME = "SinaWeibo";
}
