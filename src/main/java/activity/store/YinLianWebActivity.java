package activity.store;

import activity.login.WebBangZhuActivity;

/**
 * The page behind a banner: the same web screen, with the banner's "url" and "title" extras.
 */
public class YinLianWebActivity extends WebBangZhuActivity {
}
