/*
 * The start command (see README): starts the app from its launcher activity on the phone
 * stand-in and carries out a file of user steps, printing the foreground screen after each.
 * Not part of the test suite; run through build/start.sh.
 */
package phone.standin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Native graphics mode makes views draw for real, which the screenshot step needs.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppRunner {
    /** After each step time passes while the user looks, so short work the app posts shows its result. */
    private static final long LOOK_MILLIS = 400;

    @Test
    public void run() throws Exception {
        // The music folder, playlists JSON and steps file come from system properties; an empty
        // value is passed on as null.
        String music = System.getProperty("music", "");
        String playlists = System.getProperty("playlists", "");
        String steps = System.getProperty("steps", "");
        PhoneHost host = new PhoneHost().boot(music.isEmpty() ? null : new File(music),
                playlists.isEmpty() ? null : new File(playlists));
        host.start();
        host.waitMillis(LOOK_MILLIS);
        host.printScreen();
        if (steps.isEmpty()) return;
        for (String raw : Files.readAllLines(new File(steps).toPath(), StandardCharsets.UTF_8)) {
            String line = raw.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            System.out.println("> " + line);
            // Splits a line into the command word and the rest; for example, "type search_box
            // hello world" gives type and "search_box hello world".
            String[] parts = line.split("\\s+", 2);
            String arg = parts.length > 1 ? parts[1] : "";
            try {
                switch (parts[0]) {
                    case "tap": host.tap(arg); break;
                    case "type": {
                        // The first word names the field, and the remainder, spaces kept, is the
                        // text; with no remainder the field gets empty text.
                        String[] field = arg.split("\\s+", 2);
                        host.type(field[0], field.length > 1 ? field[1] : "");
                        break;
                    }
                    case "back": host.back(); break;
                    case "scroll":
                    case "swipe": {
                        // A trailing up, down, left or right is the direction and the rest is the
                        // view name, so "scroll song_list up" scrolls song_list up. Without a
                        // direction the whole argument is the name, scroll goes down and swipe
                        // goes left.
                        String last = arg.substring(arg.lastIndexOf(' ') + 1);
                        String name = last.matches("up|down|left|right") ? arg.substring(0, arg.length() - last.length()).trim() : arg;
                        if (parts[0].equals("scroll")) host.scroll(name, !last.equals("up"));
                        else host.swipe(name, !last.equals("right"));
                        break;
                    }
                    case "set": {
                        // The number after the last space is the value and the text before it is
                        // the view name; an argument with no space makes substring throw, and the
                        // catch below reports it.
                        int space = arg.lastIndexOf(' ');
                        host.set(arg.substring(0, space), Float.parseFloat(arg.substring(space + 1)));
                        break;
                    }
                    case "grant":
                        // "grant overlay" only allows drawing over other apps; any other grant
                        // answers the pending storage request with yes.
                        if (arg.equals("overlay")) org.robolectric.shadows.ShadowSettings.setCanDrawOverlays(true);
                        else host.answerPermissions(true);
                        break;
                    case "deny": host.answerPermissions(false); break;
                    case "notify": host.notificationAction(arg); break;
                    case "wait": host.waitMillis(Long.parseLong(arg)); break;
                    case "screenshot": host.screenshot(new File(arg)); System.out.println("  [png] " + arg); break;
                    default: System.out.println("  unknown step");
                }
            } catch (RuntimeException e) {
                // A RuntimeException, such as a missing view or a bad number, is printed and the
                // run goes on; checked exceptions such as an IOException from screenshot end the
                // run.
                System.out.println("  [step failed] " + e);
            }
            // Runs after every step, failed or not, before the screen is printed.
            host.waitMillis(LOOK_MILLIS);
            host.printScreen();
        }
        host.stop();
    }
}
