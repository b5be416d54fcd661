package com.brisaro.baccarat;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.brisaro.baccarat.activities.BaccaratActivity;
import com.brisaro.baccarat.engine.structures.ClientToServerMessage;
import com.brisaro.baccarat.engine.structures.ClientToServerMessageType;
import com.brisaro.baccarat.engine.structures.JoinCurrentTable;
import com.brisaro.baccarat.engine.structures.StartWatchingTable;
import com.brisaro.baccarat.utilities.SpecificUtilities;
import com.brisaro.common.CommonApplication;
import com.google.gson.Gson;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowViewRootImpl;

import java.io.IOException;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;
import org.xml.sax.SAXNotRecognizedException;
import org.xml.sax.SAXNotSupportedException;

import standin.StandIns;
import standin.Store;

/**
 * Runs the program as Android would under Robolectric: the stand-ins on free ports of 127.0.0.1,
 * the launcher activity, and each screen the app starts; the main looper's clock keeps pace with
 * the wall clock while it waits, and the screen is drawn every 100 ms as a display would.
 */
public class AppDriver {

    public final StandIns standIns;
    private final Deque<ActivityController<? extends Activity>> screens = new ArrayDeque<>();
    private boolean mainMenuOpened;
    /** The window that has the focus. */
    private View focused;
    /** What the app asked other apps to do. */
    public final List<Intent> otherApps = new ArrayList<>();
    private static final Gson GSON = new Gson();
    private final Map<Long, Socket> others = new HashMap<>();

    public AppDriver() throws IOException {
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
        standIns = new StandIns(0, 0).start();
        System.setProperty("platform.server", standIns.platformAddress());
        System.setProperty("javax.xml.parsers.SAXParserFactory", NamespaceAwareSaxParsers.class.getName());
    }

    /** Android's SAX parsers report namespaces, as the SVG parser expects; the JDK's by default do not. */
    public static class NamespaceAwareSaxParsers extends SAXParserFactory {
        private final SAXParserFactory jdk = SAXParserFactory.newDefaultInstance();

        public NamespaceAwareSaxParsers() {
            jdk.setNamespaceAware(true);
        }

        @Override
        public SAXParser newSAXParser() throws ParserConfigurationException, SAXException {
            return jdk.newSAXParser();
        }

        @Override
        public void setFeature(String name, boolean value) throws ParserConfigurationException, SAXNotRecognizedException, SAXNotSupportedException {
            jdk.setFeature(name, value);
        }

        @Override
        public boolean getFeature(String name) throws ParserConfigurationException, SAXNotRecognizedException, SAXNotSupportedException {
            return jdk.getFeature(name);
        }
    }

    /** Starts the manifest's launcher activity and lets the app run until the main menu opens. */
    public AppDriver launch() {
        return launch(new Bundle());
    }

    /** Starts the launcher activity with these extras, e.g. a notification's. */
    public AppDriver launch(Bundle extras) {
        open(RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName()).putExtras(extras));
        waitFor(() -> mainMenuOpened, 10000);
        run(500);
        return this;
    }

    /** Closes every screen, the other guests' sockets, then the stand-ins. */
    public void stop() {
        while (!screens.isEmpty()) {
            ActivityController<? extends Activity> screen = screens.pop();
            if (!screen.get().isDestroyed()) {
                screen.pause().stop().destroy();
            }
        }
        for (Socket socket : others.values()) {
            try {
                socket.close();
            } catch (IOException ignored) {
                // closing anyway
            }
        }
        standIns.stop();
    }

    public Activity current() {
        return screens.peek().get();
    }

    /** Lets the app work for a while, opening the screens it starts and closing those it finishes. */
    public void run(long millis) {
        for (long waited = 0; waited < millis; waited += 20) {
            moveFocus();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (waited % 100 == 0) {
                View screen = current().getWindow().getDecorView();
                if (screen.getWidth() > 0) {
                    screen.draw(new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888)));
                }
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                open(next);
            } else if (next != null) {
                otherApps.add(next);
            }
            while (screens.size() > 1 && current().isFinishing()) {
                screens.pop().pause().stop().destroy();
                screens.peek().restart().resume();
            }
        }
    }

    /** As the window manager does: the last dialog shown that still shows, else the screen, has the window focus. */
    private void moveFocus() {
        View top = current().getWindow().getDecorView();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            top = dialog.isShowing() ? dialog.getWindow().getDecorView() : top;
        }
        if (top != focused && top.getViewRootImpl() != null) {
            if (focused != null && focused.getViewRootImpl() != null) {
                ((ShadowViewRootImpl) Shadow.extract(focused.getViewRootImpl())).callWindowFocusChanged(false);
            }
            ((ShadowViewRootImpl) Shadow.extract(top.getViewRootImpl())).callWindowFocusChanged(true);
            focused = top;
        }
    }

    /** Runs the app until the condition holds; fails after the timeout. */
    public void waitFor(BooleanSupplier condition, long timeoutMillis) {
        for (long waited = 0; !condition.getAsBoolean(); waited += 50) {
            if (waited > timeoutMillis) {
                throw new AssertionError("Timed out waiting on " + current());
            }
            run(50);
        }
    }

    @SuppressWarnings("unchecked")
    public void open(Intent intent) {
        try {
            Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            if (!screens.isEmpty() && !current().isFinishing()) {
                screens.peek().pause().stop();
            }
            screens.push(Robolectric.buildActivity(screen, intent).setup());
            mainMenuOpened |= screen.getSimpleName().equals("MainMenuActivity");
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    public ActivityController<? extends Activity> controller() {
        return screens.peek();
    }

    /** The view with this id name in a showing dialog, else on the screen; "name/n" is its n-th child. */
    @SuppressWarnings("unchecked")
    public <T extends View> T find(String idName) {
        if (idName.contains("/")) {
            String[] parentAndIndex = idName.split("/");
            return (T) ((ViewGroup) find(parentAndIndex[0])).getChildAt(Integer.parseInt(parentAndIndex[1]));
        }
        int id = RuntimeEnvironment.getApplication().getResources().getIdentifier(idName, "id", RuntimeEnvironment.getApplication().getPackageName());
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(id) != null) {
                return (T) dialog.findViewById(id);
            }
        }
        T view = current().findViewById(id);
        if (view == null) {
            throw new IllegalArgumentException("No view " + idName + " on screen");
        }
        return view;
    }

    /** The texts shown under the root, in order. */
    public static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        if (root.getVisibility() == View.VISIBLE && root instanceof TextView && ((TextView) root).getText().length() > 0) {
            texts.add(((TextView) root).getText().toString());
        }
        for (int i = 0; root.getVisibility() == View.VISIBLE && root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            texts.addAll(texts(((ViewGroup) root).getChildAt(i)));
        }
        return texts;
    }

    /** The texts of the screen, then of each dialog showing. */
    public List<String> texts() {
        List<String> texts = texts(current().getWindow().getDecorView());
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                texts.addAll(texts(dialog.getWindow().getDecorView()));
            }
        }
        return texts;
    }

    /** The first view of the type under the root, or null. */
    public static <T extends View> T firstOfType(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T found = firstOfType(((ViewGroup) root).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Every shown view of the type on the current screen. */
    public <T extends View> List<T> allOfType(Class<T> type) {
        List<T> out = new ArrayList<>();
        collect(current().getWindow().getDecorView(), type, out);
        return out;
    }

    private static <T extends View> void collect(View view, Class<T> type, List<T> out) {
        if (type.isInstance(view) && view.isShown()) {
            out.add(type.cast(view));
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collect(((ViewGroup) view).getChildAt(i), type, out);
        }
    }

    /** A string of the app's resources. */
    public static String text(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** Table 101, opened as the main menu opens a table and watched, with rounds of this betting and showdown length. */
    public BaccaratActivity enterTable(long bettingMillis, long showdownMillis) {
        standIns.game.setBettingMillis(bettingMillis);
        standIns.game.setShowdownMillis(showdownMillis);
        launch();
        SpecificUtilities.startBaccaratActivity(current(), "127.0.0.1", standIns.store.gamePort, 101, 1, false);
        waitFor(() -> current() instanceof BaccaratActivity, 5000);
        BaccaratActivity table = (BaccaratActivity) current();
        waitFor(() -> table.gameState != null && table.baccaratView.getSeatsRendered() == 5, 8000);
        run(500);
        return table;
    }

    /** Taps the free seat and buys in with the smallest amount, or everything. */
    public void sit(int seat, boolean smallest) {
        BaccaratActivity table = (BaccaratActivity) current();
        touch(table.baccaratView.getSeats()[seat].seatIdle.getSeatBadge());
        waitFor(() -> table.seatPickerDialog.isShowing(), 5000);
        run(500);
        if (smallest) {
            ((SeekBar) find("seekBar")).setProgress(0);
        }
        tap("buyIntoGameButton");
    }

    /** Another guest at table 101, a plain client of the game stand-in as the protocol goes, seated and shown at the seat. */
    public Store.User seatAnother(int seat) throws IOException {
        Store.User user = standIns.store.newGuest();
        Socket socket = new Socket("127.0.0.1", standIns.store.gamePort);
        others.put(user.id, socket);
        sendAs(user, ClientToServerMessageType.START_WATCHING_TABLE, new StartWatchingTable(user.id, user.accessCode, 101, 1,
                null, null, null, null, null, null, 0));
        sendAs(user, ClientToServerMessageType.JOIN_CURRENT_TABLE, new JoinCurrentTable(seat, 1000));
        BaccaratActivity table = (BaccaratActivity) current();
        waitFor(() -> table.baccaratView.getSeats()[seat].getSeatPlayerId() == user.id, 5000);
        run(1000);
        return user;
    }

    /** A message from that other guest to the game stand-in. */
    public void sendAs(Store.User user, ClientToServerMessageType type, Object payload) throws IOException {
        String line = GSON.toJson(new ClientToServerMessage(type, GSON.toJson(payload), System.currentTimeMillis())) + "\n";
        others.get(user.id).getOutputStream().write(line.getBytes(StandardCharsets.UTF_8));
    }

    /** The signed-in user in the stand-ins' store. */
    public Store.User user() {
        return standIns.store.users.get(CommonApplication.getInstance().getCurrentUser().general_uid);
    }

    /** A finger down and up on the middle of the view, through the window as a touch arrives. */
    public void touch(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        tapAt(view.getRootView(), at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f);
    }

    /** A finger pressed on the middle of the view and moved to this point of the screen, not lifted. */
    public void press(View view, float toX, float toY) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float fromX = at[0] + view.getWidth() / 2f, fromY = at[1] + view.getHeight() / 2f;
        touchEvent(MotionEvent.ACTION_DOWN, fromX, fromY);
        for (int step = 1; step <= 10; step++) {
            touchEvent(MotionEvent.ACTION_MOVE, fromX + (toX - fromX) * step / 10, fromY + (toY - fromY) * step / 10);
            run(20);
        }
    }

    /** One touch event at this point of the screen. */
    public void touchEvent(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        current().getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    /** A finger down and up at this point of the screen. */
    public void tapAt(float x, float y) {
        tapAt(current().getWindow().getDecorView(), x, y);
    }

    private void tapAt(View window, float x, float y) {
        long now = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        run(300);
    }

    public void tap(String idName) {
        find(idName).performClick();
        run(300);
    }
}
