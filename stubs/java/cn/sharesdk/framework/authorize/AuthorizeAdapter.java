// Stand-in for the share service's authorize page adapter (cn.sharesdk.framework.authorize.AuthorizeAdapter):
// the stand-in shows no authorize page; a subclass's onCreate may ask to hide the service logo.
package cn.sharesdk.framework.authorize;

public class AuthorizeAdapter {

    public boolean logoHidden;

    public void onCreate() {
    }

    public void hideShareSDKLogo() {
        logoHidden = true;
    }
}
