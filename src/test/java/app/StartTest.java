/*
 * Checks the launch path and the main screen's tabs against the local server. The launch path runs
 * from the guide on first start, through the splash on later starts, to the main screen. Other
 * tests check that switching tabs fills each one with server data, that a recreated screen shows
 * exactly one tab fragment, and that the server's config is stored and can trigger an update
 * prompt.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import activity.MainOneActivity;
import activity.login.ActivityLogin;
import activity.login.SplashActivity;
import activity.login.WelcomeActivity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.GridView;
import android.widget.ListView;

import base.MyApplcation;

import com.itboye.hutoubenjg.R;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import util.utls.SPUtils;

public class StartTest extends AppTestBase {

    /**
     * Skipping the three-page guide opens the main screen and saves firstLogin "true". A later
     * start goes through the splash, which opens the main screen after two seconds.
     */
    @Test
    public void firstStartShowsGuideAndSkipOpensMain() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        assertEquals(3, ((android.widget.ViewFlipper) welcome.findViewById(R.id.viewflipper)).getChildCount());
        welcome.findViewById(R.id.jump).performClick();
        assertEquals(MainOneActivity.class.getName(), nextStarted(welcome).getComponent().getClassName());
        assertEquals("true", welcome.getSharedPreferences("test", Context.MODE_PRIVATE).getString("firstLogin", ""));

        WelcomeActivity later = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        assertEquals(SplashActivity.class.getName(), nextStarted(later).getComponent().getClassName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The splash posts its next screen with a delay, so the looper is advanced two seconds
        // before the started intent is read.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(MainOneActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
    }

    /**
     * Each tab is opened in turn and must show server data. The message tab, for a guest, must
     * eventually start the login screen.
     */
    @Test
    public void mainShowsEveryTabWithTheServersData() {
        MainOneActivity main = Robolectric.buildActivity(MainOneActivity.class).setup().get();
        waitFor(() -> ((GridView) main.findViewById(R.id.index_gridView)).getCount() > 0
                && ((ViewPager) main.findViewById(R.id.index_viewpager)).getAdapter() != null);

        main.findViewById(R.id.store_layout).performClick();
        waitFor(() -> main.findViewById(R.id.goods_listview) != null
                && ((ListView) main.findViewById(R.id.goods_listview)).getCount() > 0
                && ((GridView) main.findViewById(R.id.goods_gridView)).getCount() > 0);

        main.findViewById(R.id.luntan_layout2).performClick();
        waitFor(() -> main.findViewById(R.id.main_listview) != null
                && ((ListView) main.findViewById(R.id.main_listview)).getCount() > 2);

        main.findViewById(R.id.me_layout).performClick();
        shadowOf(main.getMainLooper()).idle();
        assertTrue(main.findViewById(R.id.user_name).isShown());

        main.findViewById(R.id.message_layout).performClick();
        Intent next = nextStarted(main);
        // Other screens started along the way are skipped until the login screen comes up. If it
        // never does, next ends as null and the assertion fails.
        while (next != null && !next.getComponent().getClassName().equals(ActivityLogin.class.getName())) {
            next = nextStarted(main);
        }
        assertNotNull(next);
    }

    /**
     * After recreation the fragment manager restores the tab fragments, and only one of them may
     * be added and visible.
     */
    @Test
    public void mainShowsOneTabAfterItIsRecreated() {
        org.robolectric.android.controller.ActivityController<MainOneActivity> screen =
                Robolectric.buildActivity(MainOneActivity.class).setup();
        screen.get().findViewById(R.id.store_layout).performClick();
        waitFor(() -> true);
        screen.recreate();
        waitFor(() -> true);
        int shown = 0;
        // A fragment counts as shown only when it is both added and not hidden.
        for (android.support.v4.app.Fragment tab : screen.get().getSupportFragmentManager().getFragments()) {
            shown += tab.isAdded() && !tab.isHidden() ? 1 : 0;
        }
        assertEquals(1, shown);
    }

    /**
     * The config's tel is saved to preferences, and no update dialog appears for the seeded
     * version. Raising jgVersion to "2.0.0" makes a new main screen show the dialog with that
     * version.
     */
    @Test
    public void configIsStoredAndANewerVersionIsOffered() {
        Robolectric.buildActivity(MainOneActivity.class).setup();
        waitFor(() -> "400-000-0000".equals(SPUtils.get(MyApplcation.ctx, null, "tel", "")));
        assertFalse(dialogShowing("发现新版本"));

        server.db().getAsJsonObject("config").addProperty("jgVersion", "2.0.0");
        Robolectric.buildActivity(MainOneActivity.class).setup();
        waitFor(() -> dialogShowing("发现新版本 2.0.0"));
    }
}
