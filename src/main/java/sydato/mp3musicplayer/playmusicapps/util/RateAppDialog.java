/*
 * Decides when to ask the user for a rating and then chains custom dialogs. onStart must run on
 * each launch: it increments the launch counter, stores the first-launch date and checks the
 * criteria. The first dialog asks yes or no. Yes opens a star dialog, where five stars marks the
 * app rated and opens the store, while a lower rating reveals a feedback-mail button. No opens a
 * feedback dialog. Either answer resets the counters so the regular criteria start over.
 */
package sydato.mp3musicplayer.playmusicapps.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatRatingBar;
import android.view.View;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.MaterialDialog.Builder;

import java.util.Date;
import java.util.concurrent.TimeUnit;

import sydato.mp3musicplayer.playmusicapps.R;

@SuppressWarnings("WeakerAccess")
public class RateAppDialog {

    /**
     * Refreshed from preferences in each onStart; before the first onStart it holds the class-load
     * time, which the install-days check then uses.
     */
    private static Date mInstallDate = new Date();

    private static final String TAG = "RATER";
    /**
     * Defaults to 7 install days and 20 launches; init replaces it as a whole.
     */
    private static Config sConfig = new Config();

    /**
     * Sets a custom configuration.
     *
     * @param config custom config
     */
    public static void init(Config config) {
        sConfig = config;
    }

    /**
     * Shows the rate dialog after the ringtone cutter if the app has not been
     * rated yet and has been launched at least three times.
     *
     * @param context Context
     */
    public static void initiateRateAfterRingtoneCutter(Activity context) {
        // A lower bar than the regular criteria: three launches are enough here, as long as the
        // app is not rated.
        if (!PreferenceUtil.getInstance(context).isAppRated() && PreferenceUtil.getInstance(context)
                .getAppLaunchTime() >= 3) {
            initiateRateDialog(context, true);
        }
    }

    /**
     * Call when you want to initiate rate app alert dialog
     *
     * @param context Context
     */
    public static void initiateRateDialog(final Activity context) {
        initiateRateDialog(context, false);
    }

    /**
     * The dialog cannot be closed by tapping outside, so the user has to pick an answer. The yes
     * path runs after a 200 ms delay, and the no path runs at once.
     */
    private static void initiateRateDialog(final Activity context, boolean afterCutter) {
        Builder builder = new Builder(context);
        builder.customView(R.layout.dialog_rate_hey_there, false).canceledOnTouchOutside(false);

        MaterialDialog dialog = builder.build();
        // A transparent window background lets the custom layout's own shape show instead of the
        // default dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(context, R.color.transparent)));
        dialog.show();

        View view = dialog.getCustomView();
        View yesBtn = view.findViewById(R.id.tv_positive);
        View noBtn = view.findViewById(R.id.tv_negative);

        //Setting onClick Listeners
        yesBtn.setOnClickListener(v -> new Handler().postDelayed(() -> {
            // Both answers mark the fifth-launch prompt as handled, which turns off the first rule
            // in shouldShowRateDialog for good.
            PreferenceUtil.getInstance(context).set5thLaunchRating();
            resetRegularRatingVariable(context);
            openRateStarDialog(context);
            dialog.dismiss();
        }, 200));

        //Change rate variable on no clicked
        noBtn.setOnClickListener(v -> {
            PreferenceUtil.getInstance(context).set5thLaunchRating(); //5th is also included here
            resetRegularRatingVariable(context);
            openRateFeedbackDialog(context);
            dialog.dismiss();
        });

    }

    /**
     * Call this API when the launcher activity is launched.<br>
     * It is better to call this API in onStart() of the launcher activity.
     *
     * @param context Context
     */
    public static void onStart(Activity context) {
        // If it is the first launch, save the date in shared preference.

        if (PreferenceUtil.getInstance(context).getAppInstallDate() == 0L) {
            // A stored value of 0 means no install date has been saved yet, so only the first
            // launch records one.
            PreferenceUtil.getInstance(context).setAppInstallDate(new Date().getTime());
        }
        // Increment launch times
        PreferenceUtil.getInstance(context)
                .setAppLaunchTime(PreferenceUtil.getInstance(context).getAppLaunchTime() + 1);

        // Get date of first launch
        mInstallDate = new Date(PreferenceUtil.getInstance(context).getAppInstallDate());

        printStatus(context);

        showRateDialogIfNeeded(context);
    }

    /**
     * Yes opens the developer mail through Util.reportDeveloperMail, and no just closes the
     * dialog; neither touches the preferences.
     */
    private static void openRateFeedbackDialog(final Activity context) {
        Builder builder = new Builder(context);
        builder.customView(R.layout.dialog_rate_feedback, false).canceledOnTouchOutside(false);

        final MaterialDialog dialog = builder.build();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(context, R.color.transparent)));

        dialog.show();

        View view = dialog.getCustomView();
        final View yesBtn = view.findViewById(R.id.tv_positive);
        View noBtn = view.findViewById(R.id.tv_negative);

        yesBtn.setOnClickListener(v -> {
            Util.reportDeveloperMail(context);
            dialog.dismiss();
        });

        noBtn.setOnClickListener(v -> dialog.dismiss());

    }

    /**
     * The close button resets the counters without marking the app rated, so the prompt can come
     * back once the criteria are met again.
     */
    private static void openRateStarDialog(final Activity context) {
        Builder builder = new Builder(context);
        builder.customView(R.layout.dialog_rate_5_star, false).canceledOnTouchOutside(false);

        final MaterialDialog dialog = builder.build();

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(context, R.color.transparent)));
        dialog.show();

        View view = dialog.getCustomView();

        View noBtn = view.findViewById(R.id.tv_negative);
        noBtn.setOnClickListener(v -> {
            resetRegularRatingVariable(context);
            dialog.dismiss();
        });

        AppCompatRatingBar ratingBar = view.findViewById(R.id.rb_star);
        // Five is the top value, so a full bar is exactly 5.0.
        ratingBar.setNumStars(5);
        ratingBar.setMax(5);

        ratingBar.setOnRatingBarChangeListener((ratingBar1, rating, fromUser) -> {
            // Only changes made by the user react; rating changes made in code are ignored.
            if (fromUser) {

                // Only exactly 5.0 counts as top marks; any other value, such as 4.0, goes to the
                // feedback branch.
                if (rating == 5.0F) {
                    //Rated 5*
                    PreferenceUtil.getInstance(context).setAppRated();
                    PreferenceUtil.getInstance(context).setHideRateOption(true);

                    Event.logEvent(Event.RATED_5);

                    // The 500 ms delay lets the filled stars show before the store opens and the
                    // dialog closes.
                    new Handler().postDelayed(() -> {
                        Util.rateApp(context);
                        Toast.makeText(context, R.string.rate_it_on_playstore, Toast.LENGTH_LONG).show();

                        Event.logEvent(Event.RATED_NAVIGATED_TO_PLAYSTORE);

                        dialog.dismiss();
                    }, 500);

                } else {
                    //Rating is Less

                    View yesBtn = view.findViewById(R.id.tv_positive);

                    // The positive button stays hidden until a rating below five is given. Each
                    // new rating re-registers its listener, so the latest value is the one logged.
                    yesBtn.setVisibility(View.VISIBLE);

                    yesBtn.setOnClickListener(v -> {

                        // The event name is built from the float, e.g. a rating of 3 logs "Rated
                        // 3.0".
                        Event.logEvent("Rated " + rating);

                        resetRegularRatingVariable(context);
                        Util.reportDeveloperMail(context);
                        dialog.dismiss();
                    });

                }
            }
        });
    }

    private static void printStatus(Context context) {

    }

    /**
     * Restarting the stored install date and setting the launch count to 0 make both regular
     * criteria count again from now. The static mInstallDate keeps its old value until the next
     * onStart reloads it.
     */
    private static void resetRegularRatingVariable(Activity context) {
        // Reset
        PreferenceUtil.getInstance(context).setAppInstallDate(new Date().getTime());
        PreferenceUtil.getInstance(context).setAppLaunchTime(0);
        PreferenceUtil.getInstance(context).setHideRateOption(true);
    }

    /**
     * Checks run in order, and the first match shows the dialog. With the defaults: launch 5 shows
     * it if the fifth-launch prompt was not handled; after that, since the answer reset the count,
     * it waits for 20 launches or 7 days from mInstallDate.
     */
    private static boolean shouldShowRateDialog(Context context) {
        if (PreferenceUtil.getInstance(context).isAppRated()) {
            return false;
        } else {
            // show on the 5th launch unless the 5th launch rating was already handled
            if (PreferenceUtil.getInstance(context).getAppLaunchTime() >= 5 && !PreferenceUtil
                    .getInstance(context).on5thLaunchRating()) {
                return true;
            }
            if (PreferenceUtil.getInstance(context).getAppLaunchTime() >= sConfig.mCriteriaLaunchTimes) {
                return true;
            }
            long threshold = TimeUnit.DAYS.toMillis(sConfig.mCriteriaInstallDays); // msec
            // Example: an install date 8 days back gives 8 days, which is at least the 7-day
            // threshold, so the dialog is shown.
            if (new Date().getTime() - mInstallDate.getTime() >= threshold) {
                return true;
            }
            return false;
        }
    }

    /**
     * Returns whether the dialog was opened.
     */
    private static boolean showRateDialogIfNeeded(Activity context) {
        if (shouldShowRateDialog(context)) {
            initiateRateDialog(context);
            return true;
        } else {
            return false;
        }
    }

    @SuppressWarnings("unused")
    public interface DialogListener {

        void onSuccess(int which);

    }

    /**
     * The criteria fields are private with no setters shown, but RateAppDialog reads them
     * directly, since an enclosing class can access its nested class's private members.
     */
    public static class Config {

        public Context context;
        private int mCriteriaInstallDays = 7; // default 7 days
        private int mCriteriaLaunchTimes = 20; // default 20 times

    }

}
