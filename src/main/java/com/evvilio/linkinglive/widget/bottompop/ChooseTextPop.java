/*
 * Shows a popup over a dimmed activity that lists ChooseTextInfo options in a vertical
 * RecyclerView and forwards taps to a ChooseTextListener. The base class inflates the layout and
 * calls initView from its constructor, so the adapter exists before any setter here runs. Callers
 * chain setChooseType, which replaces the list with a new one and clears the title, and then
 * setSelected, which marks the item whose id matches and refreshes the adapter. Showing the popup
 * lowers the activity window alpha to getBgAlpha, and dismissing restores it to 1.0.
 */
package com.evvilio.linkinglive.widget.bottompop;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evvilio.linkinglive.R;
import com.evvilio.linkinglive.model.dto.ChooseTextInfo;

import java.util.ArrayList;
import java.util.List;

public class ChooseTextPop extends ICustomPopWindow {


    public static final int GENDER = 1;

    /**
     * Id of the item to mark as selected. It stays -100 until setSelected runs, and updateData
     * compares it with each item's getId.
     */
    private int selectedId = -100;
    private int chooseType;
    private ChooseTextListener listener;

    private ChooseTextAdapter adapter;
    private List<ChooseTextInfo> datas;

    public interface ChooseTextListener{
        void itemSelected(BaseQuickAdapter adapter, ChooseTextInfo info, int position);
    }

    @BindView(R.id.tvSubject)
    protected TextView tvSubject;
    @BindView(R.id.rvContent) protected RecyclerView rvContent;

    public ChooseTextPop(Activity context) {
        super(context);
    }


    @OnClick({R.id.ivClose})
    protected void widgetClick(View view){
        switch (view.getId()){
            case R.id.ivClose:
                this.dismiss();
                break;
        }
    }

    /**
     * Replaces datas with a new empty list, so it must come before setSelected; setSelected on an
     * empty list returns without marking anything.
     */
    public ChooseTextPop setChooseType(int type){
        this.chooseType = type;
        setData();
        return this;
    }

    public ChooseTextPop setSelected(int selected){
        this.selectedId = selected;
        updateData();
        return this;
    }

    public ChooseTextPop setChooseListener(ChooseTextListener lr){
        this.listener = lr;
        return this;
    }


    @Override
    public float getBgAlpha() {
        return 0.5f;
    }

    @Override
    public void dismiss() {
        // Restores full opacity after the window closes; without this the activity would stay
        // dimmed.
        super.dismiss();
        this.backgroundAlpha(getActivity(), 1.0f);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        this.backgroundAlpha(getActivity(), this.getBgAlpha());
    }

    @Override
    public void showAsDropDown(View parent, int xoff, int yoff, int gravity) {
        super.showAsDropDown(parent, xoff, yoff, gravity);
        this.backgroundAlpha(getActivity(), this.getBgAlpha());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pop_choose_text;
    }

    @Override
    protected void initView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        rvContent.setLayoutManager(layoutManager);
        adapter = new ChooseTextAdapter(R.layout.item_choose_text, this.getActivity());
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A tap only passes the item and its position to the listener. The selection marks
                // change only through setSelected.
                ChooseTextInfo info = (ChooseTextInfo) adapter.getItem(position);
                if(listener != null)
                    listener.itemSelected(adapter, info, position);
            }
        });
        rvContent.setAdapter(adapter);
    }

    /**
     * set data list
     */
    private void setData(){
        datas = new ArrayList<>();
        tvSubject.setText("");
    }

    private void updateData(){
        if(datas == null || datas.size() == 0)
            return;

        for (int i = 0; i < datas.size(); i++) {
            boolean isSelected = false;
            // Exactly the items whose id equals selectedId are marked and every other item is
            // cleared. For example, selectedId 2 over ids 1, 2, 3 marks only the second.
            if(selectedId == datas.get(i).getId())
                isSelected = true;
            datas.get(i).setSelected(isSelected);
        }
        adapter.notifyDataSetChanged();
    }
}
