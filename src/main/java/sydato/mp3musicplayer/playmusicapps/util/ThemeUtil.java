/*
 * Turns the stored theme name from PreferenceUtil into resources: a background drawable for
 * transparent themes, a style to apply, and a background colour for dialogs. Transparent themes
 * are recognised in two ways. getThemeStyle uses the "Transparent " prefix test, while
 * getThemeBackgroundDrawable needs an exact name from its table. A transparent name missing from
 * that table therefore gets the transparent style together with the first theme's background.
 */
package sydato.mp3musicplayer.playmusicapps.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.support.annotation.StyleRes;

import sydato.mp3musicplayer.playmusicapps.R;

public class ThemeUtil {

    /**
     * Transparent theme names as SubStyleSelectorFragment stores them, in page order, with the
     * background art of each at the same index.
     */
    private static final String[] TRANSPARENT_THEMES = {
            "Transparent Blur Trendy", "Transparent Blur Intuitive", "Transparent Blur Royal",
            "Transparent eXpresso", "Transparent Deep Releif", "Transparent Go Green",
            "Transparent Royal", "Transparent Alive", "Transparent Virgin",
            "Transparent MOUNTAIN ROCK", "Transparent STRONG BLISS", "Transparent Fligh High",
            "Transparent Crimson Tide", "Transparent Shifter", "Transparent Meridian",
            "Transparent Crystal Clear", "Transparent Mello", "Transparent Pacific Dream",
            "Transparent Venice", "Transparent Orca", "Transparent Love Tonight",
            "Transparent Disco", "Transparent Dania", "Transparent Master Card",
            "Transparent Flickr", "Transparent Purple Bliss", "Transparent Crazy Orange",
            "Transparent Cherry"};

    /**
     * Must stay index-aligned with TRANSPARENT_THEMES: both hold 28 entries, and the lookup
     * returns THEME_BACKGROUNDS[i] for the name at TRANSPARENT_THEMES[i], so inserting into one
     * list without the other moves every later theme onto the wrong art.
     */
    private static final int[] THEME_BACKGROUNDS = {
            R.drawable.theme_bg_blur_1, R.drawable.theme_bg_blur_2, R.drawable.theme_bg_blur_3,
            R.drawable.theme_bg_1_expresso, R.drawable.theme_bg_2_deep_relief, R.drawable.theme_bg_3_go_green,
            R.drawable.theme_bg_4_royal, R.drawable.theme_bg_5_alive, R.drawable.theme_bg_6_virgin,
            R.drawable.theme_bg_7_mountain_rock, R.drawable.theme_bg_8_strong_bliss, R.drawable.theme_bg_9_fligh_high,
            R.drawable.theme_bg_10_crimson_tide, R.drawable.theme_bg_11_shifter, R.drawable.theme_bg_12_meridian,
            R.drawable.theme_bg_13_crystal_clear, R.drawable.theme_bg_14_mello, R.drawable.theme_bg_15_pacific_dream,
            R.drawable.theme_bg_16_venice, R.drawable.theme_bg_17_orca, R.drawable.theme_bg_18_love_tonight,
            R.drawable.theme_bg_19_disco, R.drawable.theme_bg_20_dania, R.drawable.theme_bg_21_master_card,
            R.drawable.theme_bg_22_flickr, R.drawable.theme_bg_23_purple_bliss, R.drawable.theme_bg_24_crazy_orange,
            R.drawable.theme_bg_25_cherry};

    /**
     * Background art of the chosen transparent theme; the first theme's art for any other name.
     */
    @DrawableRes
    public static int getThemeBackgroundDrawable(Context context) {
        String name = PreferenceUtil.getInstance(context).getGeneralThemeName();
        // Linear search by exact, case-sensitive equality; "Transparent Venice" sits at index 18
        // and gets theme_bg_16_venice, while "black" or "light" find nothing and fall through to
        // index 0.
        for (int i = 0; i < TRANSPARENT_THEMES.length; i++) {
            if (TRANSPARENT_THEMES[i].equals(name)) {
                return THEME_BACKGROUNDS[i];
            }
        }
        return THEME_BACKGROUNDS[0];
    }

    @StyleRes
    public static int getThemeStyle(Context context) {
        PreferenceUtil preferenceUtil = PreferenceUtil.getInstance(context);
        // Checked first, so the switch below only ever sees names without the "Transparent "
        // prefix; any name other than "black" or "light" gets the base style.
        if (preferenceUtil.isTransparentTheme()) {
            return R.style.Theme_Playo_Transparent;
        }
        switch (preferenceUtil.getGeneralThemeName()) {
            case "black":
                return R.style.Theme_Playo_Black;
            case "light":
                return R.style.Theme_Playo_Light;
            default:
                return R.style.Theme_Playo;
        }
    }

    /**
     * Dialog and background colour: black for the black theme, else the context theme's
     * background colour (so dialog text, which follows the same theme, stays readable).
     */
    @ColorInt
    public static int getThemeColor(Context context) {
        if ("black".equals(PreferenceUtil.getInstance(context).getGeneralThemeName())) {
            return Color.BLACK;
        }
        // Reads the attribute from the context's current theme, so the result depends on the theme
        // that context has applied, and Color.DKGRAY is used only when the theme leaves it
        // undefined. recycle() hands the TypedArray back to the framework and must come after the
        // read.
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.colorBackground});
        int color = a.getColor(0, Color.DKGRAY);
        a.recycle();
        return color;
    }
}
