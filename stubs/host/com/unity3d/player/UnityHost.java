// Stand-in for the Unity runtime's host process (not in the tree): starts the app under Robolectric, creates the
// manifest's Application, starts the launcher activity (or the one named with --activity) through its lifecycle, then
// calls each game method given on the command line by name, as the Unity runtime would, printing what it returns.
// UnitySendMessage (the UnityPlayer stand-in), each toast and the app's log lines are printed too; a screenshot of the
// window on top (the last dialog still showing, else the last activity opened, else the started one) ends the run.
package com.unity3d.player;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.Toast;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UnityHost {

    private static final String LAUNCHER = "com.dorvebex.DorveBexActivity";

    /** The last activity that the run opened, and how many toasts have been printed. */
    private static Activity lastOpened;
    private static int toastsPrinted;

    public static void main(String[] args) {
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        List<String> words = new ArrayList<>();
        for (String arg : args) {
            words.addAll(Arrays.asList(arg.trim().split("\\s+")));
        }
        words.removeIf(String::isEmpty);
        System.setProperty("unityhost.args", String.join("\u0001", words));
        Result result = new JUnitCore().run(UnityHost.class);
        for (Failure failure : result.getFailures()) {
            System.out.println("[host] failed: " + failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        ShadowLog.stream = System.out;
        String joined = System.getProperty("unityhost.args", "");
        List<String> args = new ArrayList<>(joined.isEmpty() ? List.of() : Arrays.asList(joined.split("\u0001")));
        String activityName = LAUNCHER;
        if (args.size() >= 2 && args.get(0).equals("--activity")) {
            activityName = args.get(1);
            args = args.subList(2, args.size());
        }
        System.out.println("[host] application: " + RuntimeEnvironment.getApplication().getClass().getName());
        Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), activityName);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(activityName);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent);
        Activity activity;
        try {
            activity = controller.setup().get();
            System.out.println("[host] started " + activityName + ", lifecycle "
                    + (activity.isFinishing() ? "finishing" : "resumed"));
        } catch (RuntimeException e) {
            System.out.println("[host] " + activityName + " stopped while starting: " + e);
            printWhere(e);
            return;
        }
        openStartedActivities();
        int i = 0;
        while (i < args.size()) {
            String name = args.get(i++);
            if (findAnyMethod(activity.getClass(), name) == null) {
                System.out.println("[host] no public method " + name);
                continue;
            }
            int left = argumentsLeft(activity.getClass(), args, i);
            Method method = findMethod(activity.getClass(), name, args, i, left);
            if (method == null) {
                System.out.println("[host] " + name + args.subList(i, i + left) + " not run: no overload takes these arguments");
                i += left;
                continue;
            }
            Object[] values = convertAll(method, args, i);
            i += values.length;
            try {
                Object ret = method.invoke(activity, values);
                System.out.println("[host] " + name + Arrays.toString(values) + " -> "
                        + (method.getReturnType() == void.class ? "(void)" : String.valueOf(ret)));
            } catch (java.lang.reflect.InvocationTargetException e) {
                System.out.println("[host] " + name + Arrays.toString(values) + " threw " + e.getCause());
                printWhere(e.getCause());
            }
            // the game goes on for a few seconds before its next call: what the app posts for later runs, and
            // (half a second of real time) the answers that come back from the network
            for (int t = 0; t < 50; t++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(10);
            }
            printToasts();
            openStartedActivities();
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            screenshot(dialog.getWindow().getDecorView());
        } else {
            screenshot((lastOpened != null ? lastOpened : activity).getWindow().getDecorView());
        }
    }

    /** Opens each activity of this app that was started since the last look, as the system would; prints the others. */
    private static void openStartedActivities() {
        Intent started;
        while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (started.getComponent() == null) {
                System.out.println("[host] intent to another app: " + started);
                continue;
            }
            String name = started.getComponent().getClassName();
            try {
                @SuppressWarnings("unchecked")
                Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(name);
                Activity opened = Robolectric.buildActivity(cls, started).setup().get();
                lastOpened = opened;
                System.out.println("[host] opened " + name + (opened.isFinishing() ? " (finishing)" : ""));
            } catch (Exception e) {
                System.out.println("[host] " + name + " stopped while starting: " + e);
                printWhere(e);
            }
        }
    }

    /** Prints the text of each toast shown since the last look. */
    private static void printToasts() throws ReflectiveOperationException {
        List<Toast> toasts = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
        java.lang.reflect.Field text = ShadowToast.class.getDeclaredField("text");
        text.setAccessible(true);
        for (; toastsPrinted < toasts.size(); toastsPrinted++) {
            System.out.println("[host] toast " + text.get(Shadow.extract(toasts.get(toastsPrinted))));
        }
    }

    /** The app's own frames of a throwable's stack: where a start or a call stopped. */
    private static void printWhere(Throwable e) {
        for (StackTraceElement frame : e.getStackTrace()) {
            if (!frame.getClassName().matches("(java|android|com\\.android|org|jdk|sun)\\..*|com\\.unity3d\\.player\\.UnityHost")) {
                System.out.println("[host]   at " + frame);
            }
        }
    }

    /** How many words follow before the next one that names a method: the arguments of this call. */
    private static int argumentsLeft(Class<?> cls, List<String> args, int from) {
        int left = 0;
        for (int k = from; k < args.size() && findAnyMethod(cls, args.get(k)) == null; k++) {
            left++;
        }
        return left;
    }

    /**
     * The public method of that name whose parameter count fits the arguments left and whose arguments all convert to
     * its parameter types, preferring the most parameters, then the fewest String ones (a number goes to a number).
     */
    private static Method findMethod(Class<?> cls, String name, List<String> args, int from, int left) {
        Method best = null;
        for (Method m : cls.getMethods()) {
            if (m.getName().equals(name) && m.getParameterCount() <= left && convertAll(m, args, from) != null
                    && (best == null || m.getParameterCount() > best.getParameterCount()
                    || m.getParameterCount() == best.getParameterCount() && strings(m) < strings(best))) {
                best = m;
            }
        }
        return best;
    }

    private static int strings(Method m) {
        return (int) Arrays.stream(m.getParameterTypes()).filter(t -> t == String.class).count();
    }

    /** The arguments from {@code from} on converted to the method's parameter types, or null where one does not convert. */
    private static Object[] convertAll(Method m, List<String> args, int from) {
        Class<?>[] types = m.getParameterTypes();
        Object[] values = new Object[types.length];
        try {
            for (int k = 0; k < types.length; k++) {
                values[k] = convert(args.get(from + k), types[k]);
            }
        } catch (IllegalArgumentException e) {
            return null;
        }
        return values;
    }

    private static Method findAnyMethod(Class<?> cls, String name) {
        for (Method m : cls.getMethods()) {
            if (m.getName().equals(name)) {
                return m;
            }
        }
        return null;
    }

    private static Object convert(String value, Class<?> type) {
        if (type == int.class || type == Integer.class) {
            return Integer.parseInt(value);
        } else if (type == long.class || type == Long.class) {
            return Long.parseLong(value);
        } else if (type == float.class || type == Float.class) {
            return Float.parseFloat(value);
        } else if (type == double.class || type == Double.class) {
            return Double.parseDouble(value);
        } else if (type == boolean.class || type == Boolean.class) {
            return Boolean.parseBoolean(value);
        } else if (!type.isAssignableFrom(String.class)) {
            throw new IllegalArgumentException(value + " is no " + type.getSimpleName());
        }
        return value;
    }

    private static void screenshot(View root) throws Exception {
        if (root.getWidth() == 0) {
            root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.AT_MOST));
            root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
        }
        int width = root.getWidth() > 0 ? root.getWidth() : 720;
        int height = root.getHeight() > 0 ? root.getHeight() : 1280;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screen.png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("[host] screenshot " + file.getPath() + " (" + width + "x" + height + ")");
    }
}
