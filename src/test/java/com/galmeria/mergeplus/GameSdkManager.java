package com.galmeria.mergeplus;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.os.Parcelable;
import android.provider.Settings;

import com.facebook.internal.FacebookInitProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The game's part, played as the game's object GameSdkManager plays it, with Robolectric as the Android host:
 * {@code mvn -q test -Dtest=GameSdkManager -Dcalls=FILE}. It starts AppActivity as Android does, then calls its
 * public methods by name, one line of FILE each ({@code name arg arg ...}; {@code this} for a Context), and
 * prints each message sent to Unity, each value returned, each activity started and the stand-ins' log lines.
 */
@RunWith(RobolectricTestRunner.class)
public class GameSdkManager {

    /**
     * Only lines under these tags are printed by print; "Unity" holds the messages that answers()
     * reads.
     */
    private static final List<String> STAND_INS = Arrays.asList(
            "Unity", "AdMob", "AppLovin", "Fyber", "IronSource", "WakeApp", "Billing", "TalkingData");

    /** Does what Android does before the activity, then launches AppActivity through its lifecycle. */
    static AppActivity start() throws InterruptedException {
        // Account lines and order ids are built from this ANDROID_ID, and tests match it back, so
        // it must be set before the activity is created.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "5d2c0f7a9b1e4c38");
        // Creating the provider first keeps the device's order, in which content providers run
        // before the first activity.
        Robolectric.buildContentProvider(FacebookInitProvider.class).create();
        // setup() drives the activity through create, start, resume and visible; StartTest checks
        // that it ends RESUMED.
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        settle();
        return activity;
    }

    /** Lets the main looper and the activity's own threads finish. */
    static void settle() throws InterruptedException {
        ShadowLooper mainLooper = shadowOf(Looper.getMainLooper());
        do {
            // Runs every task posted to the main looper so far, including billing and ad answers.
            mainLooper.idle();
            for (Thread thread : Thread.getAllStackTraces().keySet()) {
                // "Thread-" is the default name of an unnamed new Thread, so this waits for such
                // threads, at most one second each; a thread still running after that is left
                // behind.
                if (thread.getName().startsWith("Thread-")) {
                    thread.join(1000);
                }
            }
        } while (!mainLooper.isIdle());
    }

    /** The messages sent to the game so far. */
    static List<String> answers() {
        List<String> answers = new ArrayList<>();
        for (String message : logged("Unity")) {
            // Keeps what follows the first ": " of each Unity line, so "X: FromType" gives
            // "FromType".
            answers.add(message.substring(message.indexOf(": ") + 2));
        }
        return answers;
    }

    /** What a stand-in has logged so far. */
    static List<String> logged(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    /** An app on the device that takes ACTION_SEND text/plain. */
    static void installShareApp(String packageName, String activityName) {
        ResolveInfo resolveInfo = new ResolveInfo();
        resolveInfo.activityInfo = new ActivityInfo();
        resolveInfo.activityInfo.packageName = packageName;
        resolveInfo.activityInfo.name = activityName;
        // Only a query for exactly ACTION_SEND with type text/plain finds the entry; two
        // activities of one package give two entries.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), resolveInfo);
    }

    /** The intents that a chooser offers, its own first. */
    static List<Intent> chooserTargets(Intent chooser) {
        List<Intent> targets = new ArrayList<>();
        // The chooser's own intent comes first, then EXTRA_INITIAL_INTENTS, which the chooser must
        // carry.
        targets.add((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT));
        for (Parcelable initial : chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)) {
            targets.add((Intent) initial);
        }
        return targets;
    }

    @Test
    public void play() throws Exception {
        // Two apps, one from the image group and one not, so a nativeShare in the file shows both
        // kinds of target.
        installShareApp("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI");
        installShareApp("com.example.notes", "com.example.notes.ShareActivity");
        AppActivity activity = start();
        // Lines logged during start are printed first; printed is the log count already shown.
        int printed = print(activity, 0);
        for (String line : Files.readAllLines(Paths.get(System.getProperty("calls")))) {
            String[] words = line.trim().split("\\s+");
            // Words split on whitespace, so an argument cannot hold a space; blank lines and lines
            // starting with "#" are skipped.
            if (words[0].isEmpty() || words[0].startsWith("#")) {
                continue;
            }
            System.out.println("> " + line);
            // The method is matched by name and argument count only; among overloads with the same
            // count, the first one getMethods returns is used.
            Method method = find(words[0], words.length - 1);
            Object[] args = new Object[words.length - 1];
            for (int i = 0; i < args.length; i++) {
                args[i] = convert(activity, method.getParameterTypes()[i], words[i + 1]);
            }
            // An exception from the call comes wrapped in InvocationTargetException and ends the
            // run.
            Object value = method.invoke(activity, args);
            settle();
            if (method.getReturnType() != void.class) {
                System.out.println("  = " + value);
            }
            printed = print(activity, printed);
        }
    }

    private static Method find(String name, int parameterCount) throws NoSuchMethodException {
        for (Method method : AppActivity.class.getMethods()) {
            if (method.getName().equals(name) && method.getParameterCount() == parameterCount) {
                return method;
            }
        }
        throw new NoSuchMethodException(name + " with " + parameterCount + " parameters");
    }

    private static Object convert(Context context, Class<?> type, String word) {
        // Parameters of any type not listed get the word as a String, so a method taking, say, a
        // boolean fails at invoke with IllegalArgumentException.
        if (type == int.class) {
            return Integer.parseInt(word);
        } else if (type == float.class) {
            return Float.parseFloat(word);
        } else if (type == double.class) {
            return Double.parseDouble(word);
        } else if (type == File.class) {
            return new File(word);
        } else if (type == Context.class) {
            return context;
        }
        return word;
    }

    private static int print(AppActivity activity, int from) {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogs();
        for (ShadowLog.LogItem item : logs.subList(from, logs.size())) {
            if (STAND_INS.contains(item.tag)) {
                System.out.println("  " + item.tag + ": " + item.msg);
            }
        }
        // Empties the queue of started activities, printing each with the targets that
        // chooserTargets unpacks.
        for (Intent started; (started = shadowOf(activity).getNextStartedActivity()) != null; ) {
            System.out.println("  started " + started.getAction());
            for (Intent target : chooserTargets(started)) {
                System.out.println("    " + target.getPackage() + " " + target.getType() + " " + target.getExtras());
            }
        }
        // The new total becomes the next call's from, so each step prints only its own lines.
        return logs.size();
    }
}
