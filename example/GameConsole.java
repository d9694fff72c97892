/*
 * Turns console lines into calls on the game's side of the library, under Robolectric and with a
 * plain Activity as the game. Each line is either a built-in command (help, wait, tap, rate, log)
 * or the name of a public UnityBridge method, which is called by reflection with its arguments
 * converted from the words of the line. After every command, about 0.3 seconds of main-looper time
 * passes and new log lines are printed. screen() then compares the showing dialog, the toasts, the
 * started activities and the views over the game's content with what it last printed, and prints
 * only the changes. The fields keep those last-printed states between commands, and tap only
 * searches the dialog that the last screen() recorded.
 */
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Vibrator;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.brarelix.house.ads.Unity.UnityBridge;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * Does the Unity game's part and no more: a plain Activity stands for the game (under Robolectric),
 * and each line read calls a UnityBridge method by name, as the game does. Started by example/run.sh.
 */
@RunWith(RobolectricTestRunner.class)
public class GameConsole {

    /**
     * Built once in console(); every Activity parameter of a reflected call and every screen read
     * uses this same instance.
     */
    private Activity game;
    /**
     * The dialog recorded by the last screen(); tap searches only this one, so a dialog shown
     * during a call can be tapped only after screen() has seen it.
     */
    private Dialog dialog;
    /**
     * banner starts as "" rather than " none", so an empty banner is not announced at start-up.
     */
    private String dialogText = "", banner = "";
    /**
     * toasts is the toast count already reported; logs is the index of the first ShadowLog entry
     * not yet handled.
     */
    private int toasts, logs;
    /**
     * quit becomes true only when the loop ends normally, so the shutdown hook can tell that case
     * from a System.exit reached inside a call.
     */
    private boolean log = true, quit;

    public static void main(String[] args) {
        // Running the test class through JUnitCore lets the console start as a plain program; the
        // exit code is 1 if any failure occurred.
        Result result = new JUnitCore().run(GameConsole.class);
        result.getFailures().forEach(f -> System.out.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void console() throws Exception {
        // setup() takes the activity through create, start and resume, so it has a window and a
        // content view for banners and dialogs.
        game = Robolectric.buildActivity(Activity.class).setup().get();
        // The deactivated-app dialog's button ends the process (System.exit): say what it started.
        Runtime.getRuntime().addShutdownHook(new Thread(() -> {
            startedActivities();
            if (!quit) System.out.println("the game's process was ended (System.exit)");
        }));
        // Skips the entries logged during setup, so only lines written after this point are
        // printed.
        logs = ShadowLog.getLogs().size();
        // With no console (input piped in), typed lines are not shown, so they are echoed to keep
        // the transcript readable.
        boolean echo = System.console() == null;
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        System.out.println("game activity ready (" + game.getPackageName() + "); type help");
        while (true) {
            System.out.print("> ");
            System.out.flush();
            String line = in.readLine();
            if (echo || line == null) System.out.println(line == null ? "" : line);
            if (line == null || line.trim().equals("quit")) break;
            String[] w = line.trim().split("\\s+");
            // A blank line splits to a single empty word; it and "#" lines are skipped without a
            // screen update.
            if (w[0].isEmpty() || w[0].startsWith("#")) continue;
            try {
                switch (w[0]) {
                    case "help": help(); break;
                    case "wait": pass(Double.parseDouble(w[1])); break;
                    // substring(4) drops "tap" plus the following space and keeps the rest, so
                    // multi-word button text works, as in "tap No thanks".
                    case "tap": tap(line.trim().substring(4).trim()); break;
                    // Clicks the view whose id name is ratingBar, then sets its stars; a missing
                    // star count is reported as an error.
                    case "rate": ((RatingBar) tap("ratingBar")).setRating(Float.parseFloat(w[1])); break;
                    // A bare "log" or any word other than "off" turns printing on.
                    case "log": log = w.length < 2 || !w[1].equals("off"); break;
                    default: call(w);
                }
            } catch (InvocationTargetException e) {
                // Method.invoke wraps what the called method throws, so the cause is printed
                // instead of the wrapper.
                System.out.println("threw " + e.getCause());
            } catch (Exception e) {
                System.out.println("error: " + e);
            }
            Vibrator vibrator = game.getSystemService(Vibrator.class);
            if (shadowOf(vibrator).isVibrating()) System.out.println("vibrating for " + shadowOf(vibrator).getMilliseconds() + " ms");
            // Lets posted callbacks run before the screen is read.
            pass(0.3);
            screen();
        }
        quit = true;
    }

    private void help() {
        System.out.println("UnityBridge methods: <name> <args...> (\"\" is an empty string, null is null;"
                + " the last argument takes the rest of the line; Init gets the game activity)");
        Method[] methods = UnityBridge.class.getDeclaredMethods();
        // getDeclaredMethods has no defined order, so the list is sorted by name; overloads stay
        // adjacent.
        Arrays.sort(methods, (a, b) -> a.getName().compareTo(b.getName()));
        for (Method m : methods) {
            if (!Modifier.isPublic(m.getModifiers())) continue;
            List<String> types = new ArrayList<>();
            for (Class<?> t : m.getParameterTypes()) types.add(t.getSimpleName());
            System.out.println("  " + m.getName() + "(" + String.join(", ", types) + ")"
                    + (m.getReturnType() == void.class ? "" : " -> " + m.getReturnType().getSimpleName())
                    + (Modifier.isStatic(m.getModifiers()) ? "" : "   [not static: called on new UnityBridge()]"));
        }
        System.out.println("console: wait <seconds> | tap <text or view id> | rate <stars> | log on|off | help | quit");
    }

    /** Calls the named UnityBridge method; the game activity fills an Activity parameter. */
    private void call(String[] w) throws Exception {
        Method method = null;
        for (Method m : UnityBridge.class.getDeclaredMethods()) {
            // The last matching public method wins, and the argument count is not checked, so only
            // one overload of a name can be reached.
            if (m.getName().equals(w[0]) && Modifier.isPublic(m.getModifiers())) method = m;
        }
        if (method == null) throw new IllegalArgumentException("no UnityBridge method " + w[0] + " (try help)");
        Class<?>[] types = method.getParameterTypes();
        Object[] args = new Object[types.length];
        // i walks the parameters and next walks the words; an Activity parameter takes no word.
        // For example, "Init abc" against (Activity, String) gives [game, "abc"].
        for (int i = 0, next = 1; i < types.length; i++) {
            if (types[i] == Activity.class) { args[i] = game; continue; }
            if (next >= w.length) throw new IllegalArgumentException(w[0] + " takes " + Arrays.toString(types));
            // The last parameter takes every remaining word, joined with single spaces: "X 3 hello
            // world" against (int, String) gives 3 and "hello world".
            String s = i < types.length - 1 ? w[next++] : String.join(" ", Arrays.copyOfRange(w, next, w.length));
            args[i] = convert(types[i], s);
        }
        // Static methods get a null receiver; otherwise a new UnityBridge is made for each call,
        // so instance fields do not carry over between commands.
        Object r = method.invoke(Modifier.isStatic(method.getModifiers()) ? null : new UnityBridge(), args);
        if (method.getReturnType() != void.class) System.out.println("returned " + r);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Object convert(Class<?> t, String s) {
        // The word null gives null and two quote characters give the empty string; any other text
        // passes unchanged.
        if (t == String.class) return s.equals("null") ? null : s.equals("\"\"") ? "" : s;
        if (t == int.class) return Integer.parseInt(s);
        if (t == long.class) return Long.parseLong(s);
        if (t == float.class) return Float.parseFloat(s);
        if (t == double.class) return Double.parseDouble(s);
        // Anything but "true", in any case, gives false.
        if (t == boolean.class) return Boolean.parseBoolean(s);
        // The constant name must match exactly, or valueOf throws and the console prints an error.
        if (t.isEnum()) return Enum.valueOf((Class) t, s);
        throw new IllegalArgumentException("cannot pass " + t.getSimpleName());
    }

    /** Lets time pass on the main looper at the clock's pace: network answers and downloads come in on other threads. */
    private void pass(double seconds) throws InterruptedException {
        long start = System.currentTimeMillis();
        // Runs seconds × 10 ticks of 100 ms, with at least one: 0.3 gives 3 ticks, and 0 gives 1.
        for (long i = 1; i <= Math.max(1, Math.round(seconds * 10)); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            logLines();
            // Sleeps until the i-th 100 ms mark after start, so slow ticks do not add up; a tick
            // that took 130 ms sleeps only 1 ms.
            Thread.sleep(Math.max(1, start + i * 100 - System.currentTimeMillis()));
        }
    }

    /** The library's new log lines, cut short; an error keeps the line naming the exception. */
    private void logLines() {
        List<ShadowLog.LogItem> items = ShadowLog.getLogs();
        // The index advances even while printing is off, so those entries are consumed and not
        // shown later.
        for (; logs < items.size(); logs++) {
            String[] lines = (items.get(logs).tag + ": " + items.get(logs).msg).split("\n");
            // For error and assert entries, the second line is kept, since that is where a stack
            // trace names the exception.
            String msg = lines[0] + (lines.length > 1 && items.get(logs).type >= Log.ERROR ? " / " + lines[1] : "");
            if (log && !msg.startsWith("WindowOnBackDispatcher")) System.out.println("  log " + (msg.length() > 150 ? msg.substring(0, 150) + "..." : msg));
        }
    }

    /** Prints what changed on the screen: the dialog, toasts, started activities, the banner. */
    private void screen() {
        logLines();
        // The latest dialog Robolectric saw is used, even if it was dismissed; isShowing decides
        // whether its text counts.
        Dialog d = ShadowDialog.getLatestDialog();
        StringBuilder text = new StringBuilder();
        if (d != null && d.isShowing()) {
            for (View v : views(d.getWindow().getDecorView(), new ArrayList<>())) {
                String t = v instanceof TextView ? ((TextView) v).getText().toString().replaceAll("\\s+", " ").trim() : "";
                boolean touch = v.isClickable() || v instanceof RatingBar;
                if (t.isEmpty() && !touch) continue;
                // Plain text is quoted, and touchable views are bracketed with their text or class
                // name, then "#id" is added: a clickable "Rate" with id btn prints [Rate]#btn.
                text.append(" ").append(!touch ? "\"" + t + "\"" : "[" + (t.isEmpty() ? v.getClass().getSimpleName() : t) + "]");
                if (touch && !name(v).isEmpty()) text.append("#").append(name(v));
            }
        }
        // The state is recorded on any change; an empty text following a non-empty one prints
        // "dialog closed".
        if (d != dialog || !text.toString().equals(dialogText)) {
            if (text.length() > 0) System.out.println("dialog:" + text);
            else if (!dialogText.isEmpty()) System.out.println("dialog closed");
            dialog = d;
            dialogText = text.toString();
        }
        // Only the latest toast's text is printed, even if several were shown since the last
        // check.
        if (ShadowToast.shownToastCount() > toasts) System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        toasts = ShadowToast.shownToastCount();
        startedActivities();
        // The banner: the views laid in the frames added over the game's content.
        StringBuilder b = new StringBuilder();
        ViewGroup content = game.findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            if (!(content.getChildAt(i) instanceof ViewGroup) || content.getChildAt(i).getVisibility() != View.VISIBLE) continue;
            ViewGroup frame = (ViewGroup) content.getChildAt(i);
            for (int j = 0; j < frame.getChildCount(); j++) {
                ViewGroup.LayoutParams p = frame.getChildAt(j).getLayoutParams();
                // Each child prints its class, layout width × height and, for FrameLayout params,
                // its gravity.
                b.append(" ").append(frame.getChildAt(j).getClass().getName()).append(" ").append(size(p.width)).append(" x ").append(size(p.height))
                        .append(p instanceof FrameLayout.LayoutParams ? " " + Gravity.toString(((FrameLayout.LayoutParams) p).gravity) : "");
            }
        }
        String now = b.length() == 0 ? " none" : b.toString();
        // The first " none" after start-up is silent; after that, every change prints, including
        // going back to none.
        if (!now.equals(banner) && !(banner.isEmpty() && now.equals(" none"))) System.out.println("banner:" + now);
        banner = now;
    }

    private void startedActivities() {
        // getNextStartedActivity removes each intent from the queue, so each one is printed once,
        // either here or in the shutdown hook.
        for (Intent i; (i = shadowOf(game).getNextStartedActivity()) != null; ) {
            System.out.println("started activity: " + (i.getComponent() != null ? i.getComponent().getClassName()
                    : i.getAction() + " " + i.getData()) + (i.getExtras() != null ? " " + i.getExtras() : ""));
        }
    }

    /** The visible views of a tree, in drawing order. */
    private static List<View> views(View v, List<View> out) {
        // A GONE or INVISIBLE view hides its whole subtree.
        if (v.getVisibility() != View.VISIBLE) return out;
        out.add(v);
        // Pre-order traversal: a parent comes before its children, and the children come in index
        // order.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) views(((ViewGroup) v).getChildAt(i), out);
        return out;
    }

    /** Clicks the view of the showing dialog with that text or view id name. */
    private View tap(String what) {
        for (View v : dialog != null && dialog.isShowing() ? views(dialog.getWindow().getDecorView(), new ArrayList<>()) : List.<View>of()) {
            // An exact id-name match or a case-insensitive text match is accepted; the first match
            // in tree order is clicked.
            if (name(v).equals(what) || (v instanceof TextView && ((TextView) v).getText().toString().trim().equalsIgnoreCase(what))) {
                v.performClick();
                return v;
            }
        }
        throw new IllegalArgumentException("no view \"" + what + "\" in a showing dialog");
    }

    private static String name(View v) {
        try {
            // An id with no resource entry makes getResourceEntryName throw, and that is also
            // reported as no name.
            return v.getId() == View.NO_ID ? "" : v.getResources().getResourceEntryName(v.getId());
        } catch (RuntimeException e) {
            return "";
        }
    }

    private static String size(int px) {
        // The two negative constants read as match and wrap; any other value is a pixel size.
        return px == ViewGroup.LayoutParams.MATCH_PARENT ? "match" : px == ViewGroup.LayoutParams.WRAP_CONTENT ? "wrap" : px + "px";
    }
}
