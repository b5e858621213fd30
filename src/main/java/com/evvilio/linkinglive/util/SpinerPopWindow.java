/*
 * Shows a list of items in a drop-down popup and reports taps through the caller's
 * OnItemClickListener. Every constructor stores the list and an adapter, then init inflates the
 * window layout and binds the ListView. With the built-in adapter, each row shows the item's
 * toString(), or the displayKey field of the item's Gson JSON when a key is set. The list is kept
 * by reference, so callers change it and then call notifyDataChanged to redraw.
 */
package com.evvilio.linkinglive.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.evvilio.linkinglive.R;

import java.util.List;

public class SpinerPopWindow<T> extends PopupWindow {
    private LayoutInflater inflater;
    private ListView mListView;
    private List<T> list;
    private BaseAdapter mAdapter;
    private Context context;
    /**
     * JSON field name to display; null or empty means toString() is used.
     */
    private String displayKey;


    public SpinerPopWindow(Context context, List<T> list, AdapterView.OnItemClickListener clickListener) {
        super(context);
        inflater = LayoutInflater.from(context);
        this.list = list;
        this.mAdapter = new MyAdapter();
        init(clickListener);
    }
    public SpinerPopWindow(Context context, List<T> list, String displayKey, AdapterView.OnItemClickListener clickListener) {
        super(context);
        inflater = LayoutInflater.from(context);
        this.list = list;
        this.displayKey = displayKey;
        this.mAdapter = new MyAdapter();
        init(clickListener);
    }

    /**
     * The given adapter draws the rows here, so the built-in adapter, and with it the stored list,
     * is not used.
     */
    public SpinerPopWindow(Context context, List<T> list, AdapterView.OnItemClickListener clickListener, BaseAdapter mAdapter) {
        super(context);
        inflater = LayoutInflater.from(context);
        this.list = list;
        this.mAdapter = mAdapter;
        init(clickListener);
    }

    private void init(AdapterView.OnItemClickListener clickListener) {
        View view = inflater.inflate(R.layout.spiner_window_layout, null);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Being focusable with a non-null background lets the back key or a touch outside dismiss
        // the popup.
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mListView = view.findViewById(R.id.listview);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(clickListener);
    }

    public void notifyDataChanged() {
        // Redraws from whatever the adapter currently holds; the built-in adapter reads the shared
        // list each time.
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    private class MyAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int i) {
            return list.get(i);
        }

        @Override
        public long getItemId(int i) {
            // Ids are positions, so an id is the item's index in the list.
            return i;
        }

        @Override
        public View getView(int pos, View convertView, ViewGroup viewGroup) {
            Object item = getItem(pos);
            ViewHolder viewHolder;
            // New rows inflate item_single_text and cache their TextView in a ViewHolder tag;
            // recycled rows reuse that holder.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = inflater.inflate(R.layout.item_single_text, null);
                viewHolder.tvName = convertView.findViewById(R.id.content);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // 指定了 displayKey 时，按该字段显示
            if (!TextUtils.isEmpty(displayKey)) {
                // Each item must serialize to a JSON object holding displayKey with a primitive
                // value, e.g. an item whose title field is "Red", with displayKey "title", shows
                // Red.
                JsonParser parser = new JsonParser();
                JsonElement element = parser.parse(new Gson().toJson(item));
                JsonObject jsonObject = element.getAsJsonObject();
                String name = jsonObject.get(displayKey).getAsString();
                viewHolder.tvName.setText(name);
            } else {
                viewHolder.tvName.setText(item.toString());
            }
            return convertView;
        }
    }

    private class ViewHolder {
        private TextView tvName;
    }

    /**
     * 设置 activity 窗口的透明度
     */
    public void backgroundAlpha(Activity activity, float alpha) {
        // Changes the alpha of the whole activity window and turns on dimming; passing 1f restores
        // full opacity.
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = alpha;
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        activity.getWindow().setAttributes(lp);
    }
}
