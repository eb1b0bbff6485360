package sydato.mp3musicplayer.playmusicapps.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;

import java.util.Arrays;
import java.util.List;

import sydato.mp3musicplayer.playmusicapps.R;
import sydato.mp3musicplayer.playmusicapps.ui.activities.base.AbsBaseActivity;
import sydato.mp3musicplayer.playmusicapps.ui.fragments.subfragments.SubStyleSelectorFragment;
import sydato.mp3musicplayer.playmusicapps.util.PreferenceUtil;

/**
 * Pages through the 31 themes of SubStyleSelectorFragment. THEMES lists the stored theme names in
 * page order, as SubStyleSelectorFragment.getThemeForPageNumber does.
 */
public class ThemeChooserActivity extends AbsBaseActivity {
    private static final List<String> THEMES = Arrays.asList("Transparent Blur Trendy",
            "Transparent Blur Intuitive", "Transparent Blur Royal", "Transparent eXpresso",
            "Transparent Deep Releif", "Transparent Go Green", "Transparent Royal", "Transparent Alive",
            "Transparent Virgin", "Transparent MOUNTAIN ROCK", "Transparent STRONG BLISS",
            "Transparent Fligh High", "Transparent Crimson Tide", "Transparent Shifter",
            "Transparent Meridian", "Transparent Crystal Clear", "Transparent Mello",
            "Transparent Pacific Dream", "Transparent Venice", "Transparent Orca",
            "Transparent Love Tonight", "Transparent Disco", "Transparent Dania",
            "Transparent Master Card", "Transparent Flickr", "Transparent Purple Bliss",
            "Transparent Crazy Orange", "Transparent Cherry", "dark", "black", "light");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_theme_chooser);
        ViewPager pager = findViewById(R.id.vp_theme);
        pager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return SubStyleSelectorFragment.newInstance(position);
            }

            @Override
            public int getCount() {
                return THEMES.size();
            }
        });
        pager.setCurrentItem(Math.max(0, THEMES.indexOf(PreferenceUtil.getInstance(this).getGeneralThemeName())));
    }

    /** The theme is already saved by the page; mark only its page current and apply it now. */
    public void updateThemeChanges(String themeName) {
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof SubStyleSelectorFragment && fragment.getView() != null) {
                ((SubStyleSelectorFragment) fragment).setCurrentStyle();
            }
        }
        recreate();
    }

    @Override
    public void onBackPressed() {
        if (getIntent().getBooleanExtra("is_first_time", false)) {
            startActivity(new Intent(this, MainActivity.class));
        }
        super.onBackPressed();
    }
}
