/*
 * Keeps one shared instance that owns a drop-down list of area codes and the views it updates.
 * initSpinner must run first: it builds the popup over the areas list with an AreaAdapter, seeds
 * the list and wires item clicks to write the chosen code into a TextView. showPop then opens the
 * popup below a layout. The arrow ImageView turns 180 degrees on opening and back on dismiss
 * through AnimationUtil.rotateView. The static helpers strip the plus sign from a code and check a
 * phone number's length against its country code, showing a toast for some failures.
 */
package com.evvilio.linkinglive.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvilio.linkinglive.R;
import com.evvilio.linkinglive.model.dto.AreaCodeModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 国家区号工具类
 * <p>
 * 用法
 * private AreaCodeUtil areaCodeUtil = AreaCodeUtil.getInstance();
 * areaCodeUtil.initSpinner: 添加初始化Spinner
 * areaCodeUtil.showPop(areaCodeView): 在指定位置显示Spinner
 */
public class AreaCodeUtil {

    /**
     * Codes are stored without the plus; checkPhone strips '+' from its input before matching
     * against these.
     */
    public static final String CHINA = "86";
    public static final String BRAZIL = "55";
    public static final String INDONESIA = "62";

    /**
     * Created on the first getInstance call and kept in this static field, so areas and the views
     * from the last initSpinner call persist between uses.
     */
    public static AreaCodeUtil areaCodeUtil;

    private SpinerPopWindow<AreaCodeModel> areaCodeSpinner;
    private Context context;
    /**
     * Shared by the popup and AreaAdapter; only setSpinnerData fills it.
     */
    private List<AreaCodeModel> areas = new ArrayList<>();
    private ImageView arrow;

    public static AreaCodeUtil getInstance() {
        if (areaCodeUtil == null) {
            areaCodeUtil = new AreaCodeUtil();
        }
        return areaCodeUtil;
    }

    /**
     * Each call replaces the stored context, arrow and popup. The click handler dismisses the
     * popup first, then bounds-checks position before writing the model's code, e.g. "+86", into
     * areaCode.
     */
    public SpinerPopWindow<AreaCodeModel> initSpinner(Context context, final TextView areaCode, final ImageView arrow) {
        this.arrow = arrow;
        this.context = context;
        areaCodeSpinner = new SpinerPopWindow<>(context, areas, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                areaCodeSpinner.dismiss();
                if (position >= 0 && position < areas.size()) {
                    AreaCodeModel model = areas.get(position);
                    areaCode.setText(model.getAreaCode());
                }
            }
        }, new AreaAdapter());

        areaCodeSpinner.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                //箭头旋转180°
                if (arrow != null) {
                    // Uses the arrow passed to this initSpinner call, captured by the listener,
                    // not the field.
                    arrow.startAnimation(AnimationUtil.rotateView(180, 0));
                }
            }
        });
        setSpinnerData();
        return areaCodeSpinner;
    }

    private void setSpinnerData() {
        if (areaCodeSpinner != null) {
            // Seeds only when the list is empty, so a repeated initSpinner on the shared instance
            // does not add a second "+86".
            if (areas.size() == 0) {
                areas.clear();
                areas.add(new AreaCodeModel("+86", R.drawable.area_china));
                areaCodeSpinner.notifyDataChanged();
            }
        }
    }

    /**
     * 显示区号选项
     *
     * @param layout Spinner显示的位置的布局
     */
    public void showPop(RelativeLayout layout) {
        // Does nothing until initSpinner has built the popup.
        if (areaCodeSpinner == null) return;
        // 设置Spinner的宽度
        areaCodeSpinner.setWidth(layout.getWidth() * 2);
        areaCodeSpinner.showAsDropDown(layout);
        //箭头旋转180°
        if (arrow != null) {
            // rotateView keeps the final angle, so the arrow stays at 180 until the dismiss
            // listener turns it back.
            arrow.startAnimation(AnimationUtil.rotateView(0, 180));
        }
    }

    /**
     * 获取不带加号的国家区号
     *
     * @param areaCode 格式: "+86"
     * @return 格式: "86"
     */
    public static String getCountryCode(String areaCode) {
        // Empty input is returned as given; replace removes every '+', so "+86" gives "86".
        if (Utils.isEmpty(areaCode))
            return areaCode;
        if (areaCode.contains("+")) {
            return areaCode.replace("+", "");
        } else {
            return areaCode;
        }
    }

    /**
     * 检查手机号
     *
     * @param phone 手机号
     * @param code  带加号的国家区号
     * @return boolean
     */
    public static boolean checkPhone(Context context, String phone, String code) {

        // An empty number shows a toast; an empty code or an unknown code returns false with no
        // toast.
        if (Utils.isEmpty(phone)) {
            UiUtils.showToast(context.getString(R.string.phone_num_is_null));
            return false;
        }
        if (Utils.isEmpty(code)) return false;

        // Only '+' is removed, so "+62" and "62" both match INDONESIA; CHINA and BRAZIL accept any
        // non-empty number.
        switch (code.replace("+", "")) {

            case CHINA:
                return true;

            // Length counts characters, not digits. "081234567890" starts with 0 and has 12
            // characters, so it passes; "81234567" has 8, so it fails with a toast.
            case INDONESIA:
                // 0开头: 10~13 位
                // 1-9开头: 9~12 位
                if (phone.substring(0, 1).equals("0")) {
                    if (phone.length() < 10 || phone.length() > 13) {
                        UiUtils.showToast(context.getString(R.string.phone_num_is_illegal));
                        return false;
                    }
                } else {
                    if (phone.length() < 9 || phone.length() > 12) {
                        UiUtils.showToast(context.getString(R.string.phone_num_is_illegal));
                        return false;
                    }
                }
                return true;

            case BRAZIL:
                return true;

            default:
                return false;
        }
    }


    private class AreaAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // The row count follows the shared areas list.
            return areas.size();
        }

        @Override
        public Object getItem(int i) {
            return areas.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The position doubles as the item id.
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            final AreaCodeModel model = (AreaCodeModel) getItem(i);
            if (model == null) {
                return null;
            }
            ViewHolder holder;
            // A row is inflated only when no recycled view is passed in; recycled rows carry their
            // ViewHolder in the tag.
            if (view == null) {
                holder = new ViewHolder();
                view = LayoutInflater.from(context).inflate(R.layout.item_area_code_list, null);
                holder.content = view.findViewById(R.id.content);
                holder.thumb = view.findViewById(R.id.thumb);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            holder.content.setText(model.getAreaCode());
            holder.thumb.setImageResource(model.getAreaThumb());
            return view;
        }
    }

    /**
     * Caches a row's two child views, so findViewById runs once per inflated row.
     */
    private class ViewHolder {
        private TextView content;
        private ImageView thumb;
    }
}
