package com.evvilio.linkinglive.module.main.widget;

import android.content.Context;
import android.widget.TextView;

import com.evvilio.linkinglive.R;
import com.evvilio.linkinglive.util.Utils;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;

/**
 * 收入图表的标记：显示所选点的金额，位于该点正上方
 */
public class MyMarkerView extends MarkerView {

    private TextView tvContent;

    /**
     * The layout must hold a TextView with the id tvContent.
     */
    public MyMarkerView(Context context, int layoutResource) {
        super(context, layoutResource);
        tvContent = findViewById(R.id.tvContent);
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        // The y value is the income of the point, shown grouped like the other amounts.
        tvContent.setText(Utils.getGroupAmount("", e.getY()));
        super.refreshContent(e, highlight);
    }

    @Override
    public MPPointF getOffset() {
        // Centred horizontally, with its bottom edge on the point.
        return new MPPointF(-(getWidth() / 2f), -getHeight());
    }
}
