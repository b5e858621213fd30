/*
 * RecyclerView adapter that lists Language items and shows a marker next to the selected ones.
 * Each row's view holder is built with the base adapter's inflater and click listener, so item
 * clicks are handled by the base ViewHolder, not here.
 */
package com.evvilio.linkinglive.module.login.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvilio.linkinglive.R;
import com.evvilio.linkinglive.base.BaseListenerAdapter;
import com.evvilio.linkinglive.base.listeners.OnItemClickListener;
import com.evvilio.linkinglive.model.dto.Language;
import com.evvilio.linkinglive.util.ViewFindUtils;
import com.evvilio.linkinglive.util.ViewHolder;

import java.util.List;

public class LanguageAdapter extends BaseListenerAdapter<Language, LanguageAdapter.LanguageViewHolder> {

    private Context context;

    public LanguageAdapter(Context context, List<Language> datas) {
        super(context, datas);
        this.context = context;

    }

    @Override
    public LanguageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new LanguageViewHolder(inflater.inflate(R.layout.item_language, parent, false), listener);
    }

    @Override
    public void onBindViewHolder(LanguageViewHolder holder, int position) {
        Language language = getItem(position);
        holder.name.setText(language.getName());
        // Visibility is set in both branches because recycled rows keep the state of their
        // previous item; GONE also removes the marker's space.
        if (language.isSelected()){
            holder.selected.setVisibility(View.VISIBLE);
        }else {
            holder.selected.setVisibility(View.GONE);
        }
    }

    /**
     * Caches the name and marker views once per inflated row so binding does not look them up
     * again.
     */
    class LanguageViewHolder extends ViewHolder {
       private TextView name;
       private ImageView selected;

        public LanguageViewHolder(View itemView, OnItemClickListener listener) {
            super(itemView, listener);
            name = ViewFindUtils.hold(itemView, R.id.name);
            selected = ViewFindUtils.hold(itemView, R.id.selected);
        }
    }
}
