// The device's part for the app under Robolectric: storage mounted, permissions granted, activities the app starts
// in its own package started and their results handed back, and what the player sees and does on the screen.
// Used by the start (launcher.Start) and by the tests.
package launcher;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.IBinder;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvono.pay.demo.GameActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import standin.StandIns;

public class Device {
    public GameActivity game;
    /** Intents started outside the app, oldest first. */
    public final List<Intent> outside = new ArrayList<Intent>();
    /** The permissions granted before the start (a test may take them away to see the app ask for them). */
    public String[] granted = {Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private final List<ActivityController<? extends Activity>> running = new ArrayList<ActivityController<? extends Activity>>();
    private final List<Integer> requestCodes = new ArrayList<Integer>();
    private final List<Activity> parents = new ArrayList<Activity>();

    /** Starts the stand-in servers and readies the device; then the app, with this launch intent (or none). */
    public Device start(Intent launch) throws Exception {
        StandIns.start();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // the public directories (Download, …) inside the external storage, as on a device
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(granted);
        ActivityController<GameActivity> controller = launch == null
                ? Robolectric.buildActivity(GameActivity.class) : Robolectric.buildActivity(GameActivity.class, launch);
        game = controller.get();
        running.add(controller);
        requestCodes.add(-1);
        parents.add(null);
        controller.setup();
        settle();
        return this;
    }

    /** Runs the app until its main thread and the stand-in servers have been quiet for a while (10 s at most). */
    public void settle() throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        long quietSince = System.currentTimeMillis();
        while (System.currentTimeMillis() < end) {
            boolean busy = !shadowOf(Looper.getMainLooper()).isIdle() || StandIns.busy();
            shadowOf(Looper.getMainLooper()).idle();
            busy |= startActivities();
            if (busy) {
                quietSince = System.currentTimeMillis();
            } else if (System.currentTimeMillis() - quietSince > 400) {
                return;
            }
            Thread.sleep(20);
        }
    }

    /** Lets the given time pass on the app's clock, as the player waits. */
    public void waitFor(double seconds) throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) (seconds * 1000)));
        settle();
    }

    private boolean startActivities() {
        boolean changed = false;
        for (int i = 0; i < running.size(); i++) {
            Activity activity = running.get(i).get();
            ShadowActivity.IntentForResult started;
            while ((started = shadowOf(activity).getNextStartedActivityForResult()) != null) {
                changed = true;
                Intent intent = started.intent;
                if (intent.getComponent() != null && intent.getComponent().getPackageName().equals(activity.getPackageName())) {
                    try {
                        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
                        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
                        running.add(controller);
                        requestCodes.add(started.requestCode);
                        parents.add(activity);
                        controller.setup();
                    } catch (ClassNotFoundException e) {
                        throw new IllegalStateException(e);
                    }
                } else {
                    outside.add(intent);
                }
            }
        }
        for (int i = running.size() - 1; i > 0; i--) {
            Activity activity = running.get(i).get();
            if (activity.isFinishing()) {
                changed = true;
                running.remove(i).pause().stop().destroy();
                Activity parent = parents.remove(i);
                int requestCode = requestCodes.remove(i);
                if (requestCode >= 0 && !parent.isFinishing()) {
                    shadowOf(parent).callOnActivityResult(requestCode, shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
                }
            }
        }
        return changed;
    }

    /**
     * The windows on the screen, bottom first: activities, dialogs, pop-ups, the float ball. An activity started
     * later lies over the windows of the one that started it, also over those they add afterwards.
     */
    public List<View> windows() {
        final List<View> shown = new ArrayList<View>();
        for (View view : WindowManagerGlobal.getInstance().getWindowViews()) {
            if (view.isAttachedToWindow() && view.getVisibility() == View.VISIBLE) {
                shown.add(view);
            }
        }
        Collections.sort(shown, new Comparator<View>() {
            @Override
            public int compare(View one, View other) {
                return activity(one, shown) - activity(other, shown);
            }
        });
        return shown;
    }

    /** The place in the running activities of the window's activity (a pop-up's is that of the window it opens on). */
    private int activity(View window, List<View> windows) {
        IBinder token = ((WindowManager.LayoutParams) window.getLayoutParams()).token;
        for (int i = 0; i < running.size(); i++) {
            if (running.get(i).get().getWindow().getAttributes().token == token) {
                return i;
            }
        }
        for (View parent : windows) {
            if (parent != window && parent.getWindowToken() == token) {
                return activity(parent, windows);
            }
        }
        return -1;  // an activity this device did not start
    }

    /**
     * The windows a touch can reach, top first: down to the first that takes every touch (a dialog, a
     * focusable pop-up, an activity), past those that take only touches on themselves (the float ball).
     */
    public List<View> reachable() {
        List<View> windows = windows();
        List<View> reachable = new ArrayList<View>();
        for (int i = windows.size() - 1; i >= 0; i--) {
            int flags = ((WindowManager.LayoutParams) windows.get(i).getLayoutParams()).flags;
            if ((flags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE) == 0) {
                reachable.add(windows.get(i));
            }
            if ((flags & (WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                    | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL)) == 0) {
                break;
            }
        }
        return reachable;
    }

    /** The view with this id name, in the top window a touch can reach that has one; null when none shows it. */
    @SuppressWarnings("unchecked")
    public <T extends View> T find(String idName) {
        for (View window : reachable()) {
            View found = find(window, idName);
            if (found != null) {
                return (T) found;
            }
        }
        return null;
    }

    private View find(View view, String idName) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (idName.equals(idName(view))) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), idName);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static String idName(View view) {
        try {
            return view.getId() == View.NO_ID ? null : view.getResources().getResourceEntryName(view.getId());
        } catch (Exception e) {
            return null;
        }
    }

    private View need(String idName) {
        View view = find(idName);
        if (view == null) {
            throw new IllegalArgumentException("no view " + idName + " on the screen");
        }
        return view;
    }

    public void type(String idName, String text) throws InterruptedException {
        ((TextView) need(idName)).setText(text);
        settle();
    }

    /** A view with no click of its own in a list's row picks that row. */
    public void click(String idName) throws InterruptedException {
        View view = need(idName);
        View row = view;
        while (!view.hasOnClickListeners() && row.getParent() instanceof View && !(row.getParent() instanceof AdapterView)) {
            row = (View) row.getParent();
        }
        if (!view.hasOnClickListeners() && row.getParent() instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) row.getParent();
            int position = list.getPositionForView(row);
            list.performItemClick(row, position, list.getItemIdAtPosition(position));
        } else {
            view.performClick();
        }
        settle();
    }

    /** Taps the float ball: the window that is an image. */
    public void tapBall() throws InterruptedException {
        for (View window : reachable()) {
            if (window instanceof ImageView) {
                window.performClick();
                settle();
                return;
            }
        }
        throw new IllegalArgumentException("no float ball on the screen");
    }

    /** Hands the running game a new intent, as another app that starts it does. */
    public void newIntent(Intent intent) throws InterruptedException {
        running.get(0).newIntent(intent);
        settle();
    }

    /** The back key, to the top window that takes keys (not one such as the float ball, FLAG_NOT_FOCUSABLE). */
    public void back() throws InterruptedException {
        View top = null;
        for (View window : windows()) {
            if ((((WindowManager.LayoutParams) window.getLayoutParams()).flags & WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) == 0) {
                top = window;
            }
        }
        top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        settle();
    }

    /** What the game page calls through its jsbridge. */
    public void js(String method, String json) throws Exception {
        Method call = GameActivity.class.getMethod(method, String.class);
        call.invoke(game, json);
        settle();
    }

    /** Another app's answer to the game's request. */
    public void result(int requestCode, int resultCode, Intent data) throws InterruptedException {
        shadowOf(game).callOnActivityResult(requestCode, resultCode, data);
        settle();
    }

    public String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    public String gameUrl() {
        WebView web = game.findViewById(game.getId("WV_Id"));
        return shadowOf(web).getLastLoadedUrl();
    }

    /** The visible texts of the top window, each as "id: text". */
    public List<String> texts() {
        List<String> texts = new ArrayList<String>();
        List<View> windows = windows();
        if (!windows.isEmpty()) {
            texts(windows.get(windows.size() - 1), texts);
        }
        return texts;
    }

    private void texts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            String shown = text.getText().length() > 0 ? text.getText().toString()
                    : text.getHint() != null ? "(" + text.getHint() + ")" : "";
            if (shown.length() > 0 || idName(view) != null) {
                texts.add((idName(view) == null ? "-" : idName(view)) + ": " + shown);
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                texts(group.getChildAt(i), texts);
            }
        }
    }

    /** A PNG of the screen: every window drawn in its place. */
    public void screenshot(File png) throws Exception {
        View root = game.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        for (View window : windows()) {
            int[] at = new int[2];
            window.getLocationOnScreen(at);
            canvas.save();
            canvas.translate(at[0], at[1]);
            window.draw(canvas);
            canvas.restore();
        }
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
