/*
 * Phone stand-in for runs and tests under Robolectric: it plays the part of the phone around the
 * app. It registers the media store stand-in, scans a music folder into it, starts the YouTube API
 * stand-in, creates and binds the app's services as Android would, launches activities the app
 * starts, carries user steps and prints what the foreground screen shows.
 */
package phone.standin;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Picture;
import android.os.Environment;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsSeekBar;
import android.widget.AdapterView;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.stream.Stream;

import sydato.mp3musicplayer.playmusicapps.service.MusicService;
import sydato.mp3musicplayer.playmusicapps.ui.activities.MainActivity;
import sydato.mp3musicplayer.playmusicapps.youtube.service.YoutubeService;

import static org.robolectric.Shadows.shadowOf;

public class PhoneHost {
    public final Application app = RuntimeEnvironment.getApplication();
    public final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    private final Map<Class<?>, ServiceController<? extends Service>> services = new HashMap<>();
    private YoutubeApiServer apiServer;
    private int logIndex;
    private CharSequence lastToast;
    private Dialog lastDialog;
    public PrintStream out = System.out;
    /** The music folder on the phone's storage. */
    public File music;

    /** Puts a music folder on the phone's storage and scans it, and points the YouTube client at the API stand-in. */
    public PhoneHost boot(File musicFolder, File playlistsJson) throws Exception {
        ShadowLog.stream = null;
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        if (musicFolder != null) {
            // The phone's own scanner and decoder hold the storage permission; the app gets it only when granted.
            grantStorage();
            music = onStorage(musicFolder);
            MediaScanner.scan(app, music);
            registerMediaWithPlayer();
            shadowOf(app).denyPermissions(STORAGE);
        }
        if (playlistsJson != null) {
            apiServer = new YoutubeApiServer(playlistsJson);
            System.setProperty("youtube.api.url", apiServer.start());
        }
        // A phone tells a client of a lost service only when the service dies, not when the client unbinds.
        shadowOf(app).setUnbindServiceCallsOnServiceDisconnected(false);
        service(MusicService.class);
        service(YoutubeService.class);
        return this;
    }

    /** The folder itself if on the phone's storage, else a copy as Music/NAME there. */
    private static File onStorage(File folder) throws IOException {
        File storage = Environment.getExternalStorageDirectory();
        if (folder.getAbsolutePath().startsWith(storage.getAbsolutePath() + File.separator)) return folder;
        Path from = folder.toPath(), to = new File(storage, "Music/" + folder.getName()).toPath();
        try (Stream<Path> paths = Files.walk(from)) {
            for (Path p : (Iterable<Path>) paths::iterator) {
                Path target = to.resolve(from.relativize(p).toString());
                if (Files.isDirectory(p)) Files.createDirectories(target);
                else Files.copy(p, target, StandardCopyOption.REPLACE_EXISTING);
            }
        }
        return to.toFile();
    }

    /** Robolectric's media player plays a file only once told its duration, as a phone's decoder would read it. */
    public void registerMediaWithPlayer() {
        Cursor c = app.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.DURATION}, null, null, null);
        while (c != null && c.moveToNext()) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(c.getString(0)),
                    new ShadowMediaPlayer.MediaInfo((int) c.getLong(1), 0));
        }
        if (c != null) c.close();
    }

    public void stop() {
        if (apiServer != null) apiServer.stop();
    }

    private static final String[] STORAGE = {android.Manifest.permission.READ_EXTERNAL_STORAGE,
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE};

    public void grantStorage() {
        shadowOf(app).grantPermissions(STORAGE);
    }

    public <T extends Activity> T launch(Class<T> cls, Intent intent) {
        if (!stack.isEmpty()) stack.peek().pause().stop();
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        stack.push(controller);
        settle();
        return controller.get();
    }

    public MainActivity start() {
        return launch(MainActivity.class, new Intent(Intent.ACTION_MAIN));
    }

    public Activity top() {
        return stack.isEmpty() ? null : stack.peek().get();
    }

    /** Runs the main looper and background work until the app is idle, as time passes on a phone. */
    public void settle() {
        for (int round = 0; round < 40; round++) {
            boolean busy = deliverServices() | deliverActivities() | popFinished() | orient();
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
            if (top() != null) frame(top().getWindow().getDecorView());
            try { Thread.sleep(round < 5 ? 30 : 10); } catch (InterruptedException ignored) { }
            ShadowLooper.idleMainLooper();
            if (!busy && round > 8 && shadowOf(Looper.getMainLooper()).isIdle()) break;
        }
    }

    /** Turns the screen as the top activity asks (landscape or portrait); upright when it asks nothing. */
    private boolean orient() {
        Activity activity = top();
        if (activity == null) return false;
        int asked = activity.getRequestedOrientation();
        boolean land = asked == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE || asked == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                || asked == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE || asked == ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE;
        int want = land ? Configuration.ORIENTATION_LANDSCAPE : Configuration.ORIENTATION_PORTRAIT;
        if (activity.getResources().getConfiguration().orientation == want) return false;
        RuntimeEnvironment.setQualifiers(land ? "+land" : "+port");
        if (handlesOrientation(activity)) {
            stack.peek().configurationChange(new Configuration(app.getResources().getConfiguration()));
        } else {
            stack.peek().recreate();
            top().setRequestedOrientation(asked); // the phone keeps what the screen asked for across the new instance
        }
        return true;
    }

    /** Whether the manifest says the activity handles a turn of the screen itself. */
    private boolean handlesOrientation(Activity activity) {
        try {
            return (app.getPackageManager().getActivityInfo(activity.getComponentName(), 0).configChanges & ActivityInfo.CONFIG_ORIENTATION) != 0;
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Draws the window unseen, as each frame on a phone does: scrollers advance (a ViewPager's page change) and what animates as it is drawn (a cross-fade) sees time pass. */
    private void frame(View root) {
        Picture picture = new Picture();
        root.draw(picture.beginRecording(Math.max(1, root.getWidth()), Math.max(1, root.getHeight())));
        picture.endRecording();
    }

    /** Lets clock time pass (timers, playback progress, alarms posted on the main looper). */
    public void waitMillis(long millis) {
        long step = 250;
        for (long t = 0; t < millis; t += step) {
            ShadowLooper.idleMainLooper(Math.min(step, millis - t), TimeUnit.MILLISECONDS);
            deliverServices();
            deliverActivities();
        }
        settle();
    }

    @SuppressWarnings("unchecked")
    private boolean deliverServices() {
        ShadowApplication shadowApp = shadowOf(app);
        boolean any = false;
        Intent intent;
        while ((intent = shadowApp.getNextStartedService()) != null) {
            ComponentName component = intent.getComponent();
            if (component == null) continue;
            try {
                Class<? extends Service> cls = (Class<? extends Service>) Class.forName(component.getClassName());
                service(cls).withIntent(intent).startCommand(0, 1);
                any = true;
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
        return any;
    }

    /** Creates the service once, as Android does on the first start or bind, and answers binds with its binder. */
    public <S extends Service> ServiceController<S> service(Class<S> cls) {
        @SuppressWarnings("unchecked")
        ServiceController<S> controller = (ServiceController<S>) services.get(cls);
        if (controller == null) {
            controller = Robolectric.buildService(cls).create();
            services.put(cls, controller);
            IBinder binder = controller.get().onBind(new Intent(app, cls));
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, cls), new ComponentName(app, cls), binder);
        }
        return controller;
    }

    @SuppressWarnings("unchecked")
    private boolean deliverActivities() {
        Intent intent = shadowOf(app).getNextStartedActivity();
        if (intent == null) return false;
        ComponentName component = intent.getComponent();
        if (component == null || !component.getPackageName().equals(app.getPackageName())) {
            out.println("[outside intent] " + intent.getAction() + " " + intent.getDataString()
                    + (intent.getExtras() != null ? " " + intent.getExtras() : ""));
            return true;
        }
        try {
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(component.getClassName());
            launch(cls, intent);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        return true;
    }

    private boolean popFinished() {
        boolean any = false;
        while (!stack.isEmpty() && stack.peek().get().isFinishing()) {
            ActivityController<? extends Activity> done = stack.pop();
            done.pause().stop().destroy();
            if (!stack.isEmpty()) stack.peek().restart().resume();
            any = true;
        }
        return any;
    }

    /** Presses back: it closes an open popup menu, else the open dialog, else goes back from the activity. */
    public void back() {
        List<View> popups = popups();
        Dialog dialog = dialog();
        if (!popups.isEmpty()) {
            popups.get(0).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            popups.get(0).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        } else if (dialog != null) {
            dialog.onBackPressed();
        } else {
            top().onBackPressed();
        }
        settle();
    }

    /** The newest showing dialog of the top activity; dialogs of activities below it are hidden under it. */
    public Dialog dialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            Dialog d = shown.get(i);
            Context c = d.getContext();
            while (!(c instanceof Activity) && c instanceof ContextWrapper) c = ((ContextWrapper) c).getBaseContext();
            if (d.isShowing() && d.getWindow() != null && c == top()) return d;
        }
        return null;
    }

    /** Finds a visible view by its id name, text or description: in an open popup menu, the dialog, then the activity. */
    public View find(String what) {
        Dialog dialog = dialog();
        List<View> windows = popups();
        if (dialog != null) windows.add(dialog.getWindow().getDecorView());
        for (View window : windows) {
            View v = find(window, what);
            if (v != null) return v;
        }
        for (View overlay : overlays()) {
            View v = find(overlay, what);
            if (v != null) return v;
        }
        return top() == null ? null : find(top().getWindow().getDecorView(), what);
    }

    /** Windows drawn over other apps, such as the floating player. */
    public List<View> overlays() {
        List<View> result = new ArrayList<>();
        for (View v : windows()) {
            int type = ((WindowManager.LayoutParams) v.getLayoutParams()).type;
            if (type == WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY || type == WindowManager.LayoutParams.TYPE_PHONE) result.add(v);
        }
        return result;
    }

    /** Popup windows (popup menus, the toolbar's overflow list) open over the top activity or its dialog, newest first. */
    public List<View> popups() {
        List<View> result = new ArrayList<>();
        Dialog dialog = dialog();
        for (View v : windows()) {
            WindowManager.LayoutParams lp = (WindowManager.LayoutParams) v.getLayoutParams();
            if (lp.type >= WindowManager.LayoutParams.FIRST_SUB_WINDOW && lp.type <= WindowManager.LayoutParams.LAST_SUB_WINDOW
                    && top() != null && (lp.token == top().getWindow().getDecorView().getWindowToken()
                    || dialog != null && lp.token == dialog.getWindow().getDecorView().getWindowToken())) {
                result.add(0, v);
            }
        }
        return result;
    }

    /** The root views of all windows on the screen, oldest first. */
    @SuppressWarnings("unchecked")
    private static List<View> windows() {
        List<View> result = new ArrayList<>();
        try {
            Class<?> global = Class.forName("android.view.WindowManagerGlobal");
            java.lang.reflect.Field views = global.getDeclaredField("mViews");
            views.setAccessible(true);
            for (View v : (List<View>) views.get(global.getMethod("getInstance").invoke(null))) {
                if (v.getLayoutParams() instanceof WindowManager.LayoutParams) result.add(v);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return result;
    }

    private static boolean onScreen(View v) {
        return v.getVisibility() == View.VISIBLE && v.getGlobalVisibleRect(new android.graphics.Rect());
    }

    private View find(View root, String what) {
        if (!onScreen(root)) return null;
        int id = root.getId();
        if (id != View.NO_ID) {
            try {
                if (root.getResources().getResourceEntryName(id).equals(what)) return root;
            } catch (Exception ignored) { }
        }
        if (root instanceof TextView && what.contentEquals(String.valueOf(((TextView) root).getText()))
                || root.getContentDescription() != null && what.contentEquals(root.getContentDescription())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), what);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Taps the view, or the nearest clickable parent or the row of a list holding it, as a finger would. */
    public void tap(String what) {
        View v = find(what);
        if (v == null) throw new IllegalArgumentException("no visible view '" + what + "'");
        while (!v.isClickable() && v.getParent() instanceof View) {
            if (v.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) v.getParent();
                int position = list.getPositionForView(v);
                list.performItemClick(v, position, list.getItemIdAtPosition(position));
                settle();
                return;
            }
            v = (View) v.getParent();
        }
        v.performClick();
        settle();
    }

    /** Drags a finger from the middle of the view (or of the screen) by dx, dy pixels and holds it still before lifting, so nothing flings. */
    public void drag(String what, float dx, float dy) {
        Dialog dialog = dialog();
        View v = !what.isEmpty() ? find(what) : dialog != null ? dialog.getWindow().getDecorView() : top().getWindow().getDecorView();
        if (v == null) throw new IllegalArgumentException("no visible view '" + what + "'");
        int[] at = new int[2];
        v.getLocationInWindow(at);
        touch(v.getRootView(), at[0] + v.getWidth() / 2f, at[1] + v.getHeight() / 2f, dx, dy);
        settle();
    }

    /** A swipe over the view: dragging left shows the next page. */
    public void swipe(String what, boolean left) {
        float width = top().getWindow().getDecorView().getWidth() * 0.7f;
        drag(what, left ? -width : width, 0);
    }

    /** Scrolls the list under the view by half a screen, down (the finger moves up) or up. */
    public void scroll(String what, boolean down) {
        float height = top().getWindow().getDecorView().getHeight() / 2f;
        drag(what, 0, down ? -height : height);
    }

    /** Touches a seek bar at the given progress, or a rating bar's star VALUE, as a finger would. */
    public void set(String what, float value) {
        View v = find(what);
        if (!(v instanceof AbsSeekBar)) throw new IllegalArgumentException("no seek or rating bar '" + what + "'");
        AbsSeekBar bar = (AbsSeekBar) v;
        float progress = value - bar.getMin();
        // A touch inside a star fills up to that star, so aim at its middle.
        if (bar instanceof RatingBar) progress = value * bar.getMax() / ((RatingBar) bar).getNumStars() - 0.5f;
        int[] at = new int[2];
        bar.getLocationInWindow(at);
        float x = at[0] + bar.getPaddingLeft() + (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight()) * progress / (bar.getMax() - bar.getMin());
        touch(bar.getRootView(), x, at[1] + bar.getHeight() / 2f, 0, 0);
        settle();
    }

    private static void touch(View root, float x, float y, float dx, float dy) {
        long down = SystemClock.uptimeMillis();
        for (int i = 0; i <= 12; i++) {
            float f = Math.min(i, 10) / 10f;
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 12 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            MotionEvent e = MotionEvent.obtain(down, down + (i < 11 ? 20 * i : 400), action, x + dx * f, y + dy * f, 0);
            root.dispatchTouchEvent(e);
            e.recycle();
        }
    }

    public void type(String what, String text) {
        View v = find(what);
        if (v instanceof EditText) {
            ((EditText) v).setText(text);
        } else if (v instanceof android.support.v7.widget.SearchView) {
            ((android.support.v7.widget.SearchView) v).setQuery(text, false);
        } else {
            throw new IllegalArgumentException("no text field '" + what + "'");
        }
        settle();
    }

    public void answerPermissions(boolean grant) {
        Activity activity = top();
        if (grant) grantStorage(); else shadowOf(app).denyPermissions(STORAGE);
        org.robolectric.shadows.ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (request != null) {
            int[] results = new int[request.requestedPermissions.length];
            java.util.Arrays.fill(results, grant ? 0 : -1);
            activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        }
        settle();
    }

    /** Sends the action of a posted notification whose title matches, as a tap in the shade would. */
    public void notificationAction(String title) throws Exception {
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification n : shadowOf(nm).getAllNotifications()) {
            if (n.actions == null) continue;
            for (Notification.Action action : n.actions) {
                if (title.contentEquals(action.title)) {
                    action.actionIntent.send();
                    settle();
                    return;
                }
            }
        }
        throw new IllegalArgumentException("no notification action '" + title + "'");
    }

    public void screenshot(File file) throws Exception {
        View root = top().getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        for (View overlay : overlays()) { // the floating window, at its offset from the top-left corner
            WindowManager.LayoutParams lp = (WindowManager.LayoutParams) overlay.getLayoutParams();
            canvas.save();
            canvas.translate(lp.x, lp.y);
            overlay.draw(canvas);
            canvas.restore();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** Prints the foreground screen: activity, visible texts and states, dialog, toast, new log lines. */
    public void printScreen() {
        Activity activity = top();
        out.println("== screen: " + (activity == null ? "(none)" : activity.getClass().getSimpleName()
                + (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? " (landscape)" : "")));
        if (activity != null) printViews(activity.getWindow().getDecorView(), "  ");
        for (View overlay : overlays()) {
            out.println("  [floating window]");
            printViews(overlay, "    ");
        }
        Dialog dialog = dialog();
        if (dialog != null && dialog != lastDialog) {
            out.println("  [dialog]");
            printViews(dialog.getWindow().getDecorView(), "    ");
        }
        for (View popup : popups()) {
            out.println("  [menu]");
            printViews(popup, "    ");
        }
        CharSequence toast = ShadowToast.getTextOfLatestToast();
        if (toast != null && toast != lastToast) out.println("  [toast] " + toast);
        lastToast = toast;
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification n : shadowOf(nm).getAllNotifications()) {
            StringBuilder line = new StringBuilder("  [notification] \"").append(n.extras.getCharSequence(Notification.EXTRA_TITLE))
                    .append("\" \"").append(n.extras.getCharSequence(Notification.EXTRA_TEXT)).append('"');
            if (n.actions != null) for (Notification.Action action : n.actions) line.append(" [").append(action.title).append(']');
            out.println(line);
        }
        List<ShadowLog.LogItem> logs = ShadowLog.getLogs();
        for (; logIndex < logs.size(); logIndex++) {
            ShadowLog.LogItem item = logs.get(logIndex);
            if ("Answers".equals(item.tag) || "Crashlytics".equals(item.tag)
                    || item.type >= Log.WARN && !item.tag.matches("SystemFonts|OverlayConfig|View|WindowOnBackDispatcher|.*Robolectric.*")) {
                out.println("  [logcat] " + item.tag + ": " + item.msg);
            }
        }
    }

    private void printViews(View v, String indent) {
        if (!onScreen(v)) return;
        String name = "";
        if (v.getId() != View.NO_ID) {
            try { name = v.getResources().getResourceEntryName(v.getId()); } catch (Exception ignored) { }
        }
        StringBuilder line = new StringBuilder();
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) line.append('"').append(((TextView) v).getText()).append('"');
        else if (v.isClickable() && !(v instanceof ViewGroup) && v.getContentDescription() != null) line.append('(').append(v.getContentDescription()).append(')');
        if (v instanceof android.support.v4.view.ViewPager && ((android.support.v4.view.ViewPager) v).getAdapter() != null) {
            line.append(" [page ").append(((android.support.v4.view.ViewPager) v).getCurrentItem() + 1).append(" of ")
                    .append(((android.support.v4.view.ViewPager) v).getAdapter().getCount()).append(']');
        }
        if (v instanceof AbsSeekBar) line.append(" [").append(v instanceof RatingBar ? ((RatingBar) v).getRating() : ((AbsSeekBar) v).getProgress()).append(']');
        if (v instanceof Checkable) line.append(((Checkable) v).isChecked() ? " [on]" : " [off]");
        if (!v.isEnabled()) line.append(" [disabled]");
        if (line.length() > 0 || (!name.isEmpty() && v.isClickable())) {
            out.println(indent + (name.isEmpty() ? v.getClass().getSimpleName() : name) + " " + line);
        }
        if (v instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) v;
            for (int i = 0; i < group.getChildCount(); i++) printViews(group.getChildAt(i), indent);
        }
    }

    public List<String> texts() {
        List<String> texts = new ArrayList<>();
        collect(top().getWindow().getDecorView(), texts);
        return texts;
    }

    private void collect(View v, List<String> texts) {
        if (!onScreen(v)) return;
        if (v instanceof TextView) texts.add(String.valueOf(((TextView) v).getText()));
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), texts);
        }
    }
}
