package com.evvilio.linkinglive.module.product.widget;

import android.app.Activity;
import android.view.View;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evvilio.linkinglive.R;
import com.evvilio.linkinglive.model.response.ResIndustryListInfo;
import com.evvilio.linkinglive.module.product.adapter.ProductTypesAdapter;
import com.evvilio.linkinglive.widget.bottompop.ICustomPopWindow;

import java.util.List;

/**
 * Industry drop-down shown under the product tabs. It lists the industries as labels, marks the
 * one whose id was passed to setSelected, and on a tap closes and reports the item with its index
 * in the list. show and dismiss are reported too, so the host can shade its page meanwhile.
 */
public class ProductTypesPop extends ICustomPopWindow {

    /**
     * Labels per row.
     */
    private static final int SPAN_COUNT = 4;

    @BindView(R.id.rvContent)
    protected RecyclerView rvContent;

    /**
     * Assigned in initView, which runs from the base constructor before this class's field
     * initializers, so neither field may have an initializer.
     */
    private ProductTypesAdapter adapter;
    private LabelListener labelListener;

    public interface LabelListener {
        /**
         * @param index position of item in the list given to setData
         */
        void itemSelected(ResIndustryListInfo item, int index);

        void show();

        void dismiss();
    }

    public ProductTypesPop(Activity context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pop_product_types;
    }

    @Override
    protected void initView() {
        rvContent.setLayoutManager(new GridLayoutManager(getActivity(), SPAN_COUNT));
        adapter = new ProductTypesAdapter(R.layout.item_product_type);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ResIndustryListInfo item = (ResIndustryListInfo) adapter.getItem(position);
                if (item == null) return;
                dismiss();
                if (labelListener != null) {
                    labelListener.itemSelected(item, position);
                }
            }
        });
        rvContent.setAdapter(adapter);
        // Every close (a label tap, an outside touch, the back key) is reported from here.
        setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (labelListener != null) {
                    labelListener.dismiss();
                }
            }
        });
    }

    /**
     * The list is shown as given (the host's own list), in its order.
     */
    public ProductTypesPop setData(List<ResIndustryListInfo> data) {
        adapter.setNewData(data);
        return this;
    }

    public ProductTypesPop setLabelListener(LabelListener listener) {
        this.labelListener = listener;
        return this;
    }

    /**
     * Marks the industry with this id; every other label is drawn unselected.
     */
    public void setSelected(int id) {
        adapter.setSelectedId(id);
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        super.showAsDropDown(anchor, xoff, yoff, gravity);
        if (labelListener != null) {
            labelListener.show();
        }
    }
}
