/*
 * Backs one page of a theme picker: each instance holds a zero-based theme index from 0 to 30 in
 * its arguments, and from it shows a two-digit number, a name, a preview, a lock badge and a
 * "current" marker. Tapping the preview either saves the matching theme name to preferences and
 * tells the host activity, or, for a locked theme outside the pro version, shows a message and
 * opens the purchase screen. Three switches use the same index order and must stay in step:
 * getThemeForPageNumber maps index to name, getCurrentItem maps name back to index, and
 * onCreateView picks the visuals for each index.
 */
package sydato.mp3musicplayer.playmusicapps.ui.fragments.subfragments;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import sydato.mp3musicplayer.playmusicapps.AppState;
import sydato.mp3musicplayer.playmusicapps.R;
import sydato.mp3musicplayer.playmusicapps.ui.activities.ThemeChooserActivity;
import sydato.mp3musicplayer.playmusicapps.util.NavigationUtil;
import sydato.mp3musicplayer.playmusicapps.util.PreferenceUtil;

public class SubStyleSelectorFragment extends Fragment {
    /**
     * Bundle key for the zero-based theme index; newInstance is the only writer, and the theme,
     * lock and visual lookups all read it, so getArguments() must be non-null, which holds only
     * for instances made through newInstance.
     */
    private static final String ARG_PAGE_NUMBER = "styleNumber";
    /**
     * The bound view fields are filled by the generated binding inside onCreateView and set back
     * to null by unbind in onDestroyView, so they are usable only between those two calls.
     */
    @BindView(R.id.title)
    TextView styleName;
    @BindView(R.id.page)
    TextView styleNumber;
    @BindView(R.id.style_image)
    ImageView styleImage;
    @BindView(R.id.currentStyle)
    LinearLayout currentStyle;
    @BindView(R.id.foreground)
    View foreground;
    @BindView(R.id.iv_pro_lock)
    ImageView styleLock;

    /**
     * Handle returned by ButterKnife.bind; kept so onDestroyView can release the view fields.
     */
    Unbinder unbinder;

    /**
     * Reads the stored theme name and turns it into the index that getThemeForPageNumber would
     * have produced for it, e.g. "dark" gives 28 and "light" gives 30. Names are matched exactly,
     * spelling and case included; any name not listed leaves position at 0, so page 0 then counts
     * as current.
     */
    private int getCurrentItem(){
        int position = 0;
        String currentStyle = PreferenceUtil.getInstance( getContext() ).getGeneralThemeName();
        switch ( currentStyle ){
            case "Transparent Blur Trendy":
                position = 0;
                break;
            case "Transparent Blur Intuitive":
                position = 1;
                break;
            case "Transparent Blur Royal":
                position = 2;
                break;
            case "Transparent eXpresso":
                position = 3;
                break;
            case "Transparent Deep Releif":
                position = 4;
                break;
            case "Transparent Go Green":
                position = 5;
                break;
            case "Transparent Royal":
                position = 6;
                break;
            case "Transparent Alive":
                position = 7;
                break;
            case "Transparent Virgin":
                position = 8;
                break;
            case "Transparent MOUNTAIN ROCK":
                position = 9;
                break;
            case "Transparent STRONG BLISS":
                position = 10;
                break;
            case "Transparent Fligh High":
                position = 11;
                break;
            case "Transparent Crimson Tide":
                position = 12;
                break;
            case "Transparent Shifter":
                position = 13;
                break;
            case "Transparent Meridian":
                position = 14;
                break;
            case "Transparent Crystal Clear":
                position = 15;
                break;
            case "Transparent Mello":
                position = 16;
                break;
            case "Transparent Pacific Dream":
                position = 17;
                break;
            case "Transparent Venice":
                position = 18;
                break;
            case "Transparent Orca":
                position = 19;
                break;
            case "Transparent Love Tonight":
                position = 20;
                break;
            case "Transparent Disco":
                position = 21;
                break;
            case "Transparent Dania":
                position = 22;
                break;
            case "Transparent Master Card":
                position = 23;
                break;
            case "Transparent Flickr":
                position = 24;
                break;
            case "Transparent Purple Bliss":
                position = 25;
                break;
            case "Transparent Crazy Orange":
                position = 26;
                break;
            case "Transparent Cherry":
                position = 27;
                break;
            case "dark":
                position = 28;
                break;
            case "black":
                position = 29;
                break;
            case "light":
                position = 30;
                break;

        }
        return position;
    }

    /**
     * Inverse of getCurrentItem: turns this page's index into the theme name that is stored in
     * preferences; e.g. index 3 gives "Transparent eXpresso". An index outside 0 to 30 falls to
     * the default and yields the same name as index 0.
     */
    private String getThemeForPageNumber(){
        String style;
        switch ( getArguments().getInt(ARG_PAGE_NUMBER)){
            case 0:
                style = "Transparent Blur Trendy";
                break;
            case 1:
                style = "Transparent Blur Intuitive";
                break;
            case 2:
                style = "Transparent Blur Royal";
                break;
            case 3:
                style = "Transparent eXpresso";
                break;
            case 4:
                style = "Transparent Deep Releif";
                break;
            case 5:
                style = "Transparent Go Green";
                break;
            case 6:
                style = "Transparent Royal";
                break;
            case 7:
                style = "Transparent Alive";
                break;
            case 8:
                style = "Transparent Virgin";
                break;
            case 9:
                style = "Transparent MOUNTAIN ROCK";
                break;
            case 10:
                style = "Transparent STRONG BLISS";
                break;
            case 11:
                style = "Transparent Fligh High";
                break;
            case 12:
                style = "Transparent Crimson Tide";
                break;
            case 13:
                style = "Transparent Shifter";
                break;
            case 14:
                style = "Transparent Meridian";
                break;
            case 15:
                style = "Transparent Crystal Clear";
                break;
            case 16:
                style = "Transparent Mello";
                break;
            case 17:
                style = "Transparent Pacific Dream";
                break;
            case 18:
                style = "Transparent Venice";
                break;
            case 19:
                style = "Transparent Orca";
                break;
            case 20:
                style = "Transparent Love Tonight";
                break;
            case 21:
                style = "Transparent Disco";
                break;
            case 22:
                style = "Transparent Dania";
                break;
            case 23:
                style = "Transparent Master Card";
                break;
            case 24:
                style = "Transparent Flickr";
                break;
            case 25:
                style = "Transparent Purple Bliss";
                break;
            case 26:
                style = "Transparent Crazy Orange";
                break;
            case 27:
                style = "Transparent Cherry";
                break;
            case 28:
                style = "dark";
                break;
            case 29:
                style = "black";
                break;
            case 30:
                style = "light";
                break;
            default:
                style = "Transparent Blur Trendy";
        }
        return style;
    }

    /**
     * Decides whether a theme index may be applied; the same answer drives both the lock badge in
     * onCreateView and the gate in setPreferences, so the two always agree. In the pro version
     * every index is free. Otherwise the ten listed indices (7, 9, 10, 12, 13, 14, 21, 22, 23, 25)
     * are locked and every other value, including ones outside 0 to 30, is free; e.g. 8 is free, 9
     * is locked.
     */
    private boolean isFreeTheme(int styleNumber){
        boolean isFreeTheme;
        if ( AppState.isProVersion() ){
            isFreeTheme = true;
        } else {
            switch ( styleNumber ){
                case 7:
                    isFreeTheme = false;
                    break;
                case 9:
                    isFreeTheme = false;
                    break;
                case 10:
                    isFreeTheme = false;
                    break;
                case 12:
                    isFreeTheme = false;
                    break;
                case 13:
                    isFreeTheme = false;
                    break;
                case 14:
                    isFreeTheme = false;
                    break;
                case 21:
                    isFreeTheme = false;
                    break;
                case 22:
                    isFreeTheme = false;
                    break;
                case 23:
                    isFreeTheme = false;
                    break;
                case 25:
                    isFreeTheme = false;
                    break;
                default:
                    isFreeTheme = true;
            }
        }
        return isFreeTheme;
    }

    /**
     * Factory that puts the theme index into the arguments bundle; the system recreates fragments
     * through the empty constructor and restores this bundle, so the index survives recreation.
     */
    public static SubStyleSelectorFragment newInstance(int ThemeNumber){
        SubStyleSelectorFragment subStyleSelectorFragment = new SubStyleSelectorFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(ARG_PAGE_NUMBER,ThemeNumber);
        subStyleSelectorFragment.setArguments(bundle);
        return subStyleSelectorFragment;
    }

    /**
     * Tap handler for the preview. For a free theme it shows this page's marker, saves the theme
     * name, and passes the same name to the host's updateThemeChanges; the cast means the host
     * must be a ThemeChooserActivity or a ClassCastException follows. For a locked theme the
     * stored preference is left unchanged and only the message and purchase navigation happen.
     */
    private void setPreferences() {
        if ( isFreeTheme(getArguments().getInt(ARG_PAGE_NUMBER)) ){
            currentStyle.setVisibility(View.VISIBLE);
            foreground.setVisibility(View.VISIBLE);
            PreferenceUtil.getInstance( getActivity() ).setGeneralTheme(getThemeForPageNumber());
            ((ThemeChooserActivity)getActivity()).updateThemeChanges( getThemeForPageNumber() );
        } else {
            Toast.makeText(getActivity(), R.string.buy_pro,Toast.LENGTH_SHORT).show();
            NavigationUtil.goPurchaseActivity( getActivity() );
        }
    }

    public SubStyleSelectorFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_style_selector_pager, container, false);
        unbinder = ButterKnife.bind(this, view);
        // Shown number is one-based and padded to two digits: index 0 gives 1 and shows "01",
        // index 9 gives 10 and shows "10", index 30 shows "31".
        int pageNumber = getArguments().getInt(ARG_PAGE_NUMBER) + 1;
        styleNumber.setText(String.valueOf(pageNumber <= 9 ? "0" + pageNumber : pageNumber));
        // Subtracting 1 turns the one-based label value back into the zero-based index isFreeTheme
        // expects.
        styleLock.setVisibility( isFreeTheme(pageNumber - 1 ) ? View.GONE : View.VISIBLE );
        // Must run after ButterKnife.bind, since it sets the visibility of currentStyle and
        // foreground.
        setCurrentStyle();
        switch (getArguments().getInt(ARG_PAGE_NUMBER)){
            case 0:
                styleName.setText(R.string.t26_blur1);
                styleImage.setImageResource(R.drawable.theme_bg_blur_1);
                break;
            case 1:
                styleName.setText(R.string.t27_blur2);
                styleImage.setImageResource(R.drawable.theme_bg_blur_2);
                break;
            case 2:
                styleName.setText(R.string.t28_blur3);
                styleImage.setImageResource(R.drawable.theme_bg_blur_3);
                break;
            case 3:
                styleName.setText(R.string.t1_eXpresso);
                styleImage.setImageResource(R.drawable.theme_bg_1_expresso);
                break;
            case 4:
                styleName.setText(R.string.t2_deep_releif);
                styleImage.setImageResource(R.drawable.theme_bg_2_deep_relief);
                break;
            case 5:
                styleName.setText(R.string.t3_go_green);
                styleImage.setImageResource(R.drawable.theme_bg_3_go_green);
                break;
            case 6:
                styleName.setText(R.string.t4_royal);
                styleImage.setImageResource(R.drawable.theme_bg_4_royal);
                break;
            case 7:
                styleName.setText(R.string.t5_alive);
                styleImage.setImageResource(R.drawable.theme_bg_5_alive);
                break;
            case 8:
                styleName.setText(R.string.t6_virgin);
                styleImage.setImageResource(R.drawable.theme_bg_6_virgin);
                break;
            case 9:
                styleName.setText(R.string.t7_mountain_rock);
                styleImage.setImageResource(R.drawable.theme_bg_7_mountain_rock);
                break;
            case 10:
                styleName.setText(R.string.t8_strong_bliss);
                styleImage.setImageResource(R.drawable.theme_bg_8_strong_bliss);
                break;
            case 11:
                styleName.setText(R.string.t9_fligh_high);
                styleImage.setImageResource(R.drawable.theme_bg_9_fligh_high);
                break;
            case 12:
                styleName.setText(R.string.t10_crimson_tide);
                styleImage.setImageResource(R.drawable.theme_bg_10_crimson_tide);
                break;
            case 13:
                styleName.setText(R.string.t11_shifter);
                styleImage.setImageResource(R.drawable.theme_bg_11_shifter);
                break;
            case 14:
                styleName.setText(R.string.t12_meridian);
                styleImage.setImageResource(R.drawable.theme_bg_12_meridian);
                break;
            case 15:
                styleName.setText(R.string.t13_crystal_clear);
                styleImage.setImageResource(R.drawable.theme_bg_13_crystal_clear);
                break;
            case 16:
                styleName.setText(R.string.t14_mello);
                styleImage.setImageResource(R.drawable.theme_bg_14_mello);
                break;
            case 17:
                styleName.setText(R.string.t15_pacific_dream);
                styleImage.setImageResource(R.drawable.theme_bg_15_pacific_dream);
                break;
            case 18:
                styleName.setText(R.string.t16_venice);
                styleImage.setImageResource(R.drawable.theme_bg_16_venice);
                break;
            case 19:
                styleName.setText(R.string.t17_orca);
                styleImage.setImageResource(R.drawable.theme_bg_17_orca);
                break;
            case 20:
                styleName.setText(R.string.t18_love_tonight);
                styleImage.setImageResource(R.drawable.theme_bg_18_love_tonight);
                break;
            case 21:
                styleName.setText(R.string.t19_disco);
                styleImage.setImageResource(R.drawable.theme_bg_19_disco);
                break;
            case 22:
                styleName.setText(R.string.t20_dania);
                styleImage.setImageResource(R.drawable.theme_bg_20_dania);
                break;
            case 23:
                styleName.setText(R.string.t21_master_card);
                styleImage.setImageResource(R.drawable.theme_bg_21_master_card);
                break;
            case 24:
                styleName.setText(R.string.t22_flickr);
                styleImage.setImageResource(R.drawable.theme_bg_22_flickr);
                break;
            case 25:
                styleName.setText(R.string.t23_purple_bliss);
                styleImage.setImageResource(R.drawable.theme_bg_23_purple_bliss);
                break;
            case 26:
                styleName.setText(R.string.t24_crazy_orange);
                styleImage.setImageResource(R.drawable.theme_bg_24_crazy_orange);
                break;
            case 27:
                styleName.setText(R.string.t25_cherry);
                styleImage.setImageResource(R.drawable.theme_bg_25_cherry);
                break;
            case 28:
                styleName.setText(R.string.dark);
                styleImage.setBackgroundColor( ContextCompat.getColor( getContext(), R.color.md_grey_800 ));
                break;
            case 29:
                styleName.setText(R.string.black);
                styleImage.setBackgroundColor(ContextCompat.getColor( getContext(), R.color.md_grey_900 ));
                break;
            case 30:
                styleName.setText(R.string.light);
                styleImage.setBackgroundColor(Color.WHITE);
                break;

        }
        // The listener is set last, once every view is filled; tapping the preview is the only
        // path into setPreferences.
        styleImage.setOnClickListener( view1 -> setPreferences() );
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * Compares this page's index with the index of the stored theme and shows both marker views on
     * a match, hiding them otherwise; e.g. with "black" stored only page 29 shows the marker. The
     * preference is read again on each call, so it reflects the latest saved theme.
     */
    public void setCurrentStyle(){
        if ( getArguments().getInt(ARG_PAGE_NUMBER) == getCurrentItem() ){
            currentStyle.setVisibility(View.VISIBLE);
            foreground.setVisibility(View.VISIBLE);
        } else {
            currentStyle.setVisibility(View.GONE);
            foreground.setVisibility(View.GONE);
        }
    }
}
