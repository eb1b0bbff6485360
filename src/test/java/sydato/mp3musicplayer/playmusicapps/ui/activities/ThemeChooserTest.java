/*
 * Checks the theme chooser opened from the home screen's theme button: the page it starts on,
 * choosing a free theme, tapping a locked one, and what happens once the pro product counts as
 * bought. openFromHome boots a PhoneHost, opens the chooser and returns its ViewPager. page jumps
 * to a page without animation and settles the host, and theme reads the saved theme name. unpaid
 * clears the pro purchase after each test, so a bought state does not carry into the next test.
 */
package sydato.mp3musicplayer.playmusicapps.ui.activities;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;

import com.anjlab.android.iab.v3.BillingTestAccess;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import phone.standin.PhoneHost;
import sydato.mp3musicplayer.playmusicapps.AppState;
import sydato.mp3musicplayer.playmusicapps.R;
import sydato.mp3musicplayer.playmusicapps.util.PreferenceUtil;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class ThemeChooserTest {
    private PhoneHost host;

    @After
    public void unpaid() {
        BillingTestAccess.setPurchased(AppState.PRO_VERSION_PRODUCT_ID, false);
    }

    private ViewPager openFromHome() throws Exception {
        host = new PhoneHost().boot(new File("src/test/resources/music"), null);
        host.grantStorage();
        host.start();
        host.tap("iv_theme");
        host.waitMillis(300);
        assertTrue(host.top() instanceof ThemeChooserActivity);
        return host.top().findViewById(R.id.vp_theme);
    }

    private void page(ViewPager pager, int position) {
        // Passing false skips the scroll animation so the page becomes current at once. settle
        // then lets that page's views appear before find and tap.
        pager.setCurrentItem(position, false);
        host.settle();
    }

    private String theme() {
        return PreferenceUtil.getInstance(host.app).getGeneralThemeName();
    }

    @Test
    public void themeButtonPagesThroughThemesFromTheCurrentOne() throws Exception {
        // The theme is set through the default application before any host boots. With the dark
        // theme saved, the chooser opens at page 28, labelled 29.
        PreferenceUtil.getInstance(RuntimeEnvironment.getApplication()).setGeneralTheme("dark");
        ViewPager pager = openFromHome();
        assertEquals(28, pager.getCurrentItem());
        assertTrue(host.texts().contains("29"));
        // currentStyle marks the theme in use; it is gone once the pager moves to page 29.
        assertNotNull(host.find("currentStyle"));
        page(pager, 29);
        assertTrue(host.texts().contains(host.app.getString(R.string.black)));
        assertNull(host.find("currentStyle"));
    }

    @Test
    public void freeThemeIsSavedAppliedAndMarkedCurrent() throws Exception {
        ViewPager pager = openFromHome();
        Activity before = host.top();
        page(pager, 30);
        host.tap("style_image");
        // Choosing a free theme saves it and replaces the chooser with a new activity. A non-zero
        // isLightTheme confirms that the light theme is in effect there.
        assertEquals("light", theme());
        assertNotSame(before, host.top());
        TypedValue light = new TypedValue();
        assertTrue(host.top().getTheme().resolveAttribute(R.attr.isLightTheme, light, true) && light.data != 0);
        assertNotNull(host.find("currentStyle"));
        page(host.top().findViewById(R.id.vp_theme), 29);
        assertNull(host.find("currentStyle"));
        // Back from the chooser reaches a MainActivity that also resolves the light theme.
        host.back();
        assertTrue(host.top() instanceof MainActivity);
        light = new TypedValue();
        assertTrue(host.top().getTheme().resolveAttribute(R.attr.isLightTheme, light, true) && light.data != 0);
    }

    @Test
    public void lockedThemeToastsAndOpensPurchase() throws Exception {
        // Page 7 carries a lock. Tapping it shows the buy toast and opens PurchaseActivity, and
        // the saved theme stays Transparent Blur Trendy.
        page(openFromHome(), 7);
        assertNotNull(host.find("iv_pro_lock"));
        host.tap("style_image");
        assertEquals(host.app.getString(R.string.buy_pro), ShadowToast.getTextOfLatestToast());
        assertTrue(host.top() instanceof PurchaseActivity);
        assertEquals("Transparent Blur Trendy", theme());
    }

    @Test
    public void buyingDoesNotCompleteAndThemeStaysLocked() throws Exception {
        page(openFromHome(), 7);
        host.tap("style_image");
        host.tap("btn_buy_pro");
        // The purchase does not complete, so the theme stays locked. Returning and tapping it
        // again opens the purchase screen once more.
        assertTrue(host.texts().contains(host.app.getString(R.string.purchase_not_completed)));
        host.back();
        assertTrue(host.top() instanceof ThemeChooserActivity);
        host.tap("style_image");
        assertTrue(host.top() instanceof PurchaseActivity);
        assertEquals("Transparent Blur Trendy", theme());
    }

    @Test
    public void paidStandInSeesEveryThemeFree() throws Exception {
        BillingTestAccess.setPurchased(AppState.PRO_VERSION_PRODUCT_ID, true);
        ViewPager pager = openFromHome();
        // With the product bought, no page may show a lock icon. The page index goes into the
        // failure message.
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            page(pager, i);
            assertNull("page " + i, host.find("iv_pro_lock"));
        }
        page(pager, 7);
        host.tap("style_image");
        // Once unlocked, page 7's theme Transparent Alive is saved and the chooser stays on top.
        assertEquals("Transparent Alive", theme());
        assertTrue(host.top() instanceof ThemeChooserActivity);
    }
}
