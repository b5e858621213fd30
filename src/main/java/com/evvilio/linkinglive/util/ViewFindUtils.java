package com.evvilio.linkinglive.util;

import android.util.SparseArray;
import android.view.View;

/**
 * findViewById without casts at the call site.
 */
public class ViewFindUtils {

    @SuppressWarnings("unchecked")
    public static <T extends View> T find(View view, int id) {
        return (T) view.findViewById(id);
    }

    /**
     * Like find, but keeps the found views in a SparseArray in the view's tag, so a reused item
     * view looks each child up only once.
     */
    @SuppressWarnings("unchecked")
    public static <T extends View> T hold(View view, int id) {
        SparseArray<View> viewHolder = (SparseArray<View>) view.getTag();
        if (viewHolder == null) {
            viewHolder = new SparseArray<>();
            view.setTag(viewHolder);
        }
        View childView = viewHolder.get(id);
        if (childView == null) {
            childView = view.findViewById(id);
            viewHolder.put(id, childView);
        }
        return (T) childView;
    }
}
