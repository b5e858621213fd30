/*
 * Stand-in for DynamicBox (mehdi.sakout.dynamicbox), written for this project from its callers.
 * Puts a FrameLayout in the target view's place in its parent, with the target inside, and shows
 * one of the registered views over it (the target hidden meanwhile) until hideAll.
 */
package mehdi.sakout.dynamicbox;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.LinkedHashMap;
import java.util.Map;

public class DynamicBox {

    private final Context context;
    private final View targetView;
    private final Map<String, View> customViews = new LinkedHashMap<>();
    private FrameLayout container;
    /** The tag of the view shown over the target, or null when the target shows. */
    private String shownTag;
    private boolean wrapPosted;

    public DynamicBox(Context context, View targetView) {
        this.context = context;
        this.targetView = targetView;
        wrap();
    }

    /** The target is the view with this id in the activity's layout. */
    public DynamicBox(Context context, int viewId) {
        this(context, ((Activity) context).findViewById(viewId));
    }

    public void addCustomView(View customView, String tag) {
        customViews.put(tag, customView);
        apply();
    }

    public void showCustomView(String tag) {
        shownTag = tag;
        apply();
    }

    public void hideAll() {
        shownTag = null;
        apply();
    }

    /** Wraps the target once it has a parent; until then the wrap waits for it to be attached. */
    private boolean wrap() {
        if (container != null) {
            return true;
        }
        ViewGroup parent = (ViewGroup) targetView.getParent();
        if (parent == null) {
            if (!wrapPosted) {
                wrapPosted = true;
                targetView.post(new Runnable() {
                    @Override
                    public void run() {
                        wrapPosted = false;
                        apply();
                    }
                });
            }
            return false;
        }
        container = new FrameLayout(context);
        int index = parent.indexOfChild(targetView);
        ViewGroup.LayoutParams params = targetView.getLayoutParams();
        parent.removeViewAt(index);
        container.addView(targetView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        parent.addView(container, index, params);
        return true;
    }

    private void apply() {
        if (!wrap()) {
            return;
        }
        View shown = shownTag == null ? null : customViews.get(shownTag);
        for (View view : customViews.values()) {
            if (view != shown && view.getParent() == container) {
                container.removeView(view);
            }
        }
        if (shown != null && shown.getParent() != container) {
            if (shown.getParent() != null) {
                ((ViewGroup) shown.getParent()).removeView(shown);
            }
            container.addView(shown, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        targetView.setVisibility(shown == null ? View.VISIBLE : View.INVISIBLE);
    }
}
