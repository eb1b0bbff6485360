package sydato.mp3musicplayer.playmusicapps.ui.activities.base;

import android.app.ActivityManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;

import sydato.mp3musicplayer.playmusicapps.R;
import sydato.mp3musicplayer.playmusicapps.util.PreferenceUtil;
import sydato.mp3musicplayer.playmusicapps.util.ThemeUtil;

/**
 * Applies the chosen theme (transparent themes also get their background art) and offers the
 * status/navigation bar helpers screens call.
 */
public abstract class AbsBaseActivity extends AppCompatActivity {
    private String themeName;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        themeName = PreferenceUtil.getInstance(this).getGeneralThemeName();
        setTheme(ThemeUtil.getThemeStyle(this));
        super.onCreate(savedInstanceState);
        if (PreferenceUtil.getInstance(this).isTransparentTheme()) {
            getWindow().setBackgroundDrawableResource(ThemeUtil.getThemeBackgroundDrawable(this));
        }
    }

    /** A theme chosen while this screen was below the chooser shows when the user comes back. */
    @Override
    protected void onResume() {
        super.onResume();
        if (!themeName.equals(PreferenceUtil.getInstance(this).getGeneralThemeName())) {
            recreate();
        }
    }

    /**
     * Lets the content draw behind a transparent status bar.
     */
    protected void setDrawUnderStatusbar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView().setSystemUiVisibility(getWindow().getDecorView().getSystemUiVisibility()
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
    }

    protected void setStatusbarColorAuto() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                && (getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN) == 0) {
            getWindow().setStatusBarColor(getPrimaryDarkColor());
        }
    }

    protected void setNavigationbarColorAuto() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setNavigationBarColor(getPrimaryDarkColor());
        }
    }

    protected void setTaskDescriptionColorAuto() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setTaskDescription(new ActivityManager.TaskDescription(null, null, getPrimaryDarkColor() | 0xFF000000));
        }
    }

    /**
     * Hides the system bars (sticky immersive) or shows them again.
     */
    protected void setImmersiveFullscreen(boolean immersive) {
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        View decorView = getWindow().getDecorView();
        if (immersive) {
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | flags);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() & ~flags);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /** The toolbar's up arrow goes back, as the back key does. */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private int getPrimaryDarkColor() {
        TypedValue value = new TypedValue();
        getTheme().resolveAttribute(R.attr.colorPrimaryDark, value, true);
        return value.data;
    }
}
