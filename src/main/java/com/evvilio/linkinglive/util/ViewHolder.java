package com.evvilio.linkinglive.util;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.evvilio.linkinglive.base.listeners.OnItemClickListener;

/**
 * RecyclerView holder whose item view reports its clicks, with the adapter position, to the
 * listener it was given.
 */
public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    private OnItemClickListener mListener;

    public ViewHolder(View itemView, OnItemClickListener listener) {
        super(itemView);
        mListener = listener;
        itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // A holder being removed has no position; its click is dropped.
        int position = getAdapterPosition();
        if (mListener != null && position != RecyclerView.NO_POSITION) {
            mListener.onItemClick(v, position);
        }
    }
}
