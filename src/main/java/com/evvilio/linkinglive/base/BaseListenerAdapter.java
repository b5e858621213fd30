package com.evvilio.linkinglive.base;

import android.content.Context;
import android.view.LayoutInflater;

import androidx.recyclerview.widget.RecyclerView;

import com.evvilio.linkinglive.base.listeners.OnItemClickListener;
import com.evvilio.linkinglive.util.ViewHolder;

import java.util.List;

/**
 * RecyclerView adapter over a list, whose holders report item clicks to one listener. Subclasses
 * create the holders with the inflater and the listener, and bind getItem(position).
 */
public abstract class BaseListenerAdapter<T, VH extends ViewHolder> extends RecyclerView.Adapter<VH> {

    protected LayoutInflater inflater;

    protected List<T> datas;

    protected OnItemClickListener listener;

    public BaseListenerAdapter(Context context, List<T> datas) {
        this.inflater = LayoutInflater.from(context);
        this.datas = datas;
    }

    /**
     * Holders take the listener when they are created, so set it before the list is shown.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public T getItem(int position) {
        return datas.get(position);
    }

    @Override
    public int getItemCount() {
        return datas == null ? 0 : datas.size();
    }
}
