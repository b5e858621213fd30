package com.evvilio.linkinglive.module.main;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.fastjson.JSONObject;
import com.evvilio.linkinglive.AppTestSupport;

import org.junit.After;
import org.robolectric.shadows.ShadowDialog;

import backend.ApiError;
import backend.BackendServer;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * What the main-screen tests share: a user's pulls and scrolls, waiting while the clock runs, and
 * changes to the backend's state that are undone after each test.
 */
public abstract class MainTestSupport extends AppTestSupport {

    private final List<Runnable> undo = new ArrayList<>();

    @After
    public void undoState() {
        for (int i = undo.size() - 1; i >= 0; i--) {
            undo.get(i).run();
        }
    }

    /** Sets a key of the object (the account, a seed section) until the test ends. */
    protected void change(JSONObject object, String key, Object value) {
        boolean had = object.containsKey(key);
        Object old = object.get(key);
        undo.add(() -> {
            if (had) {
                object.put(key, old);
            } else {
                object.remove(key);
            }
        });
        object.put(key, value);
    }

    /**
     * Until the test ends the endpoint fails as a server in trouble does (500, with a message);
     * then its own handler answers again, or earlier when the returned step is run.
     */
    @SuppressWarnings("unchecked")
    protected Runnable failing(String path) throws Exception {
        Field field = BackendServer.class.getDeclaredField("routes");
        field.setAccessible(true);
        Map<String, Object> routes = (Map<String, Object>) field.get(backend());
        String key = BackendServer.API_PREFIX + path;
        Object own = routes.get(key);
        Runnable recover = () -> routes.put(key, own);
        undo.add(recover);
        backend().route(path, ex -> {
            throw new ApiError(500, "服务器错误");
        });
        return recover;
    }

    protected static JSONObject seed() {
        return state().seed;
    }

    /** Lets the main looper's clock run, so layouts and posted work happen. */
    protected static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    /** Waits like waitFor, while the main looper's clock runs. */
    protected static void until(BooleanSupplier condition) throws Exception {
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return condition.getAsBoolean();
        });
    }

    /** A user's pull: the layout shows its spinner and tells its listener. */
    protected static void pull(SwipeRefreshLayout layout) throws Exception {
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        layout.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }

    /** Scrolls the list to its end, where the load-more footer asks for the next page. */
    protected static void scrollToEnd(RecyclerView list) {
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        settle();
    }

    /** The dialog showing now that holds the view, waiting for it. */
    protected static Dialog dialogWith(int viewId) throws Exception {
        Dialog[] found = new Dialog[1];
        until(() -> {
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog.isShowing() && dialog.findViewById(viewId) != null) {
                    found[0] = dialog;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }
}
