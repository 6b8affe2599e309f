package com.zenvivan.lettore;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.yalantis.ucrop.UCropActivity;
import com.zenvivan.lettore.Const.UsersParams;
import com.zenvivan.lettore.Fragments.MainActivity.PersonFragment;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.Store;
import stubserver.StubServer;

/** Runs the app as a person would: against the stub server, following the activities it starts. */
public final class AppRun {
    private AppRun() {}

    /**
     * Saves the server's address where the developer menu keeps it, so the app talks to it. Also
     * forgets FileProvider's cached roots, which hold an earlier test's folders.
     */
    public static void pointAt(StubServer server) {
        ReflectionHelpers.setStaticField(FileProvider.class, "sCache", new HashMap<>());
        context().getSharedPreferences("url", Context.MODE_PRIVATE).edit().putString("url", server.url()).commit();
    }

    /** A signed-in start: an account on the server whose token and e-mail the app has saved. */
    public static Store.User signedIn(StubServer server, String email) {
        Store.User user = server.store.createUser(email, "secret123");
        if (user == null) {
            user = server.store.byEmail(email);   // a seed account (stubs/server/data/users.json)
        } else {
            user.name = "Maria";
            user.city = "Roma";
            user.level = "A1";
            user.avatar = server.store.dataBytes("avatars/demo.png");
            user.policyAccepted = true;
        }
        server.store.signIn(email, user.password);
        context().getSharedPreferences("Settings", Context.MODE_PRIVATE).edit()
                .putString("token", user.token).putString("email", email).commit();
        // Every start after the run's first is a warm one, whose process holds them already: a
        // link then opens home at once, before the saved token is checked.
        UsersParams.TOKEN = user.token;
        UsersParams.EMAIL = email;
        return user;
    }

    public static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Lets the main thread, its animations and the network callbacks run for a while. */
    public static void settle(long millis) {
        for (long t = 0; t < millis; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            sleep(10);
        }
    }

    /** Settles until the condition holds; fails after twenty seconds (CI machines may be slow). */
    public static void until(String what, BooleanSupplier condition) {
        for (int i = 0; i < 800; i++) {
            if (condition.getAsBoolean()) return;
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            sleep(25);
        }
        throw new AssertionError("timed out waiting for " + what);
    }

    public static <T extends Activity> T launch(Class<T> type) {
        return Robolectric.buildActivity(type).setup().get();
    }

    /** Starts the activity that the given one asked for, as the system would, or null. */
    public static Activity follow(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        while (next != null && next.getComponent() == null) next = shadowOf(from).getNextStartedActivity();
        if (next == null) return null;
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
            return Robolectric.buildActivity(type, next).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Waits for the activity to start another one, passing over implicit intents (the permission
     * request, a link's ACTION_VIEW), then starts it.
     */
    public static Activity awaitNext(Activity from) {
        until("an activity started by " + from.getClass().getSimpleName(), () -> {
            Intent next;
            while ((next = shadowOf(from).peekNextStartedActivity()) != null && next.getComponent() == null) {
                shadowOf(from).getNextStartedActivity();
            }
            return next != null;
        });
        return follow(from);
    }

    /**
     * Waits for the app to start an activity of this type (one carrying the extra, if one is named)
     * and starts the last such start as the system would; the other starts are dropped.
     */
    public static <T extends Activity> T awaitStarted(Activity from, Class<T> type, String extra) {
        Intent[] next = {null};
        until(type.getSimpleName(), () -> {
            for (Intent i = shadowOf(from).getNextStartedActivity(); i != null; i = shadowOf(from).getNextStartedActivity()) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(type.getName())
                        && (extra == null || i.hasExtra(extra))) next[0] = i;
            }
            return next[0] != null;
        });
        return Robolectric.buildActivity(type, next[0]).setup().get();
    }

    /** A signed-in start (see signedIn): the launcher, the screen it starts, until the home screen shows. */
    public static Activity launchToHome() {
        Activity main = awaitNext(launch(AuthenticationActivity.class));
        until("the home screen", () -> currentFragment(main) instanceof PersonFragment);
        return main;
    }

    /** The first link the activity opened (an ACTION_VIEW), passing over its other starts. */
    public static Intent startedView(Activity activity) {
        for (Intent i = shadowOf(activity).getNextStartedActivity(); i != null; i = shadowOf(activity).getNextStartedActivity()) {
            if (Intent.ACTION_VIEW.equals(i.getAction())) return i;
        }
        throw new AssertionError("no link was opened");
    }

    /** Runs the crop screen the activity started for a result, as the system would, and hands its result back. */
    public static void crop(Activity activity) {
        ShadowActivity.IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(UCropActivity.class.getName(), crop.intent.getComponent().getClassName());
        UCropActivity screen = Robolectric.buildActivity(UCropActivity.class, crop.intent).setup().get();
        shadowOf(activity).receiveResult(crop.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    /** The fragment the activity's navigation host shows, or null. */
    public static Fragment currentFragment(Activity activity) {
        if (!(activity instanceof FragmentActivity)) return null;
        for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            if (f instanceof NavHostFragment) {
                return f.getChildFragmentManager().getPrimaryNavigationFragment();
            }
        }
        return null;
    }

    /** Waits until the activity shows a fragment of this type. */
    public static void awaitFragment(Activity activity, Class<?> fragment) {
        until(fragment.getSimpleName(), () -> fragment.isInstance(currentFragment(activity)));
    }

    /** The view with this id in the fragment the activity shows. */
    public static View fragmentView(Activity activity, int id) {
        return currentFragment(activity).requireView().findViewById(id);
    }

    /** The texts a person sees on the screen, in order. */
    public static List<String> visibleTexts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) texts.add(text.toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), texts);
        }
    }

    /** The shown view with exactly this text. */
    public static View withText(Activity activity, String text) {
        View found = find(activity.getWindow().getDecorView(), text);
        if (found == null) throw new AssertionError("no view shows \"" + text + "\" on " + visibleTexts(activity));
        return found;
    }

    /** The shown view, this one or one inside it, with exactly this text, or null. */
    public static View find(View view, String text) {
        if (view == null || !view.isShown()) return null;
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** The text of the latest toast (the app's own toast layout), or null. */
    public static String toastText() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : text(toast.getView(), R.id.custom_toast_message);
    }

    public static String dialogMessage(Dialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /** A tap lands on the nearest clickable view under the finger. */
    public static void tap(View view) {
        while (!view.isClickable()) view = (View) view.getParent();
        view.performClick();
    }

    /**
     * A finger's tap on the middle of the list's row at the position (a row that is laid out). The
     * clock first moves on, as for a person, so that the tap is not the second half of a double tap.
     */
    public static void tapRow(RecyclerView list, int position) {
        settle(400);
        View row = list.getLayoutManager().findViewByPosition(position);
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    public static void screenshot(Activity activity, File file) throws IOException {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
