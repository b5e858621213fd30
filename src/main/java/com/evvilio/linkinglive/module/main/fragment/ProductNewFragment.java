/*
 * Shows a product screen made of a tab strip of industries from the server and a single child
 * ProductListFragment whose industry filter follows the selected tab. initView sets up the loading
 * box, attaches the child, registers the tab listener and then requests the industry list. On
 * success an "all" entry is put first and one tab is added per entry, so tab position i matches
 * typesData index i. A dropdown popup built lazily over the same list selects tabs by position.
 * Search and QR scan open other activities, and a scan result is passed on to SiteScanH5Activity.
 */
package com.evvilio.linkinglive.module.main.fragment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.tabs.TabLayout;
import com.evvilio.linkinglive.R;
import com.evvilio.linkinglive.app.G;
import com.evvilio.linkinglive.base.BaseSupportFragment;
import com.evvilio.linkinglive.base.listeners.OnDynamicBoxErrorListener;
import com.evvilio.linkinglive.model.response.ResIndustryListInfo;
import com.evvilio.linkinglive.module.main.MainActivity;
import com.evvilio.linkinglive.module.product.ProductSearchActivity;
import com.evvilio.linkinglive.module.product.SiteScanH5Activity;
import com.evvilio.linkinglive.module.product.fragment.ProductListFragment;
import com.evvilio.linkinglive.module.product.widget.ProductTypesPop;
import com.evvilio.linkinglive.module.usercenter.QRCodeScanActivity;
import com.evvilio.linkinglive.request.base.RequestBusiness;
import com.evvilio.linkinglive.request.retrofit.subscriber.ProgressSubscriber;
import com.evvilio.linkinglive.request.retrofit.subscriber.SubscriberOnNextListener;
import com.evvilio.linkinglive.util.NoFastClickUtils;
import com.evvilio.linkinglive.util.Utils;
import com.evvilio.linkinglive.widget.CustomDynamicBox;

import java.util.ArrayList;
import java.util.List;

public class ProductNewFragment extends BaseSupportFragment {


  /**
   * Filled in by ProductNewFragment_ViewBinding from the same package, so these fields are not
   * private.
   */
  @BindView(R.id.llRoot) protected LinearLayout llRoot;
  @BindView(R.id.vShadow) protected View vShadow;
  @BindView(R.id.rlTab) protected RelativeLayout rlTab;
  @BindView(R.id.tab) protected TabLayout tab;
  @BindView(R.id.flContainer) protected FrameLayout flContainer;

  private ProductTypesPop typesPop;

  /**
   * Index i matches tab position i; after dealwithData, index 0 is always the "all" entry.
   */
  private List<ResIndustryListInfo> typesData = new ArrayList<>();

  /**
   * Industry id last pushed to the child list; it starts as ALL_PRODUCT.
   */
  private int oldIndustry = ProductListFragment.ALL_PRODUCT;
  private ProductListFragment fragment;
  /**
   * Overlays loading, empty and error states on llRoot; a click on its error state retries
   * loadTypes.
   */
  private CustomDynamicBox mBox;
  @Override public int getLayoutRes() {
    return R.layout.fragment_product_new;
  }

  public static ProductNewFragment getInstance() {
    return new ProductNewFragment();
  }

  @Override public void initView() {
    mBox = new CustomDynamicBox(getContext(),llRoot);
    mBox.setOnErrorListener(new OnDynamicBoxErrorListener() {
      @Override public void onClick(View v) {
        loadTypes();
      }
    });
    // The child is created once and put into flContainer; changeTab later updates its industry
    // rather than swapping fragments.
    fragment = ProductListFragment.getInstance();
    getChildFragmentManager().beginTransaction()
      .replace(R.id.flContainer, fragment)
      .commit();
    // The listener is registered before loading, so when dealwithData adds the first tab,
    // TabLayout's automatic selection of that tab reaches changeTab with ALL_PRODUCT and the child
    // gets its initial industry.
    iniTab();
    loadTypes();
  }

  @OnClick({R.id.llSearch, R.id.tvMenu, R.id.ivScan})
  protected void widgetClick(View view) {
    // A second throttle on top of the binding's debouncing listener; clicks it reports as too fast
    // are ignored.
    if (NoFastClickUtils.isFastClick()) {
      return;
    }
    int id = view.getId();
    if (id == R.id.ivScan) {
      scanClick();
    } else if (id == R.id.llSearch) {
      showSearch();
    } else if (id == R.id.tvMenu) {
      showTypesPop();
    }
  }

  /**
   * 初始化tab
   */
  private void iniTab() {
    tab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
      @Override public void onTabSelected(TabLayout.Tab tab) {
        int position = tab.getPosition();
        // Positions outside typesData are ignored, so a tab with no matching entry changes
        // nothing.
        if ( position >= 0 && position < typesData.size()){
          changeTab(typesData.get(position).getId());
        }
      }

      @Override public void onTabUnselected(TabLayout.Tab tab) {

      }

      @Override public void onTabReselected(TabLayout.Tab tab) {

      }
    });
  }

  private void changeTab(int id) {
    // The child is updated whenever the previous id was ALL_PRODUCT, even if the same id arrives
    // again. For example, going from ALL_PRODUCT to ALL_PRODUCT reloads, while going from 5 to 5
    // does nothing.
    if ( oldIndustry == ProductListFragment.ALL_PRODUCT || oldIndustry != id){
      oldIndustry = id;
      fragment.setIndustry( id );
    }
  }

  private void showSearch(){
    ProductSearchActivity.showProductSearch(getContext());
  }

  private void scanClick(){
    QRCodeScanActivity.showQRCodeScanActivityForResult(this);
  }

  private void showTypesPop(){
    // The popup is built on first open and reused afterwards, keeping its listener and data.
    if (typesPop == null) {
      typesPop = new ProductTypesPop(getActivity()).setData(typesData)
        .setLabelListener(new ProductTypesPop.LabelListener() {
          @Override public void itemSelected(ResIndustryListInfo item, int id) {
            // The popup's second argument is used as a tab position, checked against the tab
            // count, and selecting that tab drives changeTab through the tab listener.
            if ( id >= 0 && id < tab.getTabCount()){
              tab.getTabAt(id).select();
            }
          }

          // While the popup is open, vShadow dims this fragment and, when hosted by MainActivity,
          // the bottom bar is dimmed as well.
          @Override public void show() {
            vShadow.setVisibility(View.VISIBLE);
            if (getActivity() instanceof MainActivity){
              ((MainActivity) getActivity()).showBottomShadow(View.VISIBLE);
            }
          }

          @Override public void dismiss() {
            vShadow.setVisibility(View.GONE);
            if (getActivity() instanceof MainActivity){
              ((MainActivity) getActivity()).showBottomShadow(View.GONE);
            }
          }
        });
    }
    // Marks the industry of the currently selected tab in the popup, then shows the popup below
    // rlTab.
    int selected = typesData.get(tab.getSelectedTabPosition()).getId();
    typesPop.setSelected( selected );
    typesPop.showAsDropDown(rlTab, 0, 0, 1);
  }


  private void dealwithData(List<ResIndustryListInfo> data) {
    // The list is rebuilt from scratch; null or empty input still leaves just the "all" entry.
    typesData.clear();
    if (!Utils.isListEmpty(data)){
      typesData.addAll(data);
    }
    // A synthetic entry with ALL_PRODUCT goes in front, so 3 industries from the server produce 4
    // tabs, and tab 0 shows everything.
    ResIndustryListInfo all = new ResIndustryListInfo();
    all.setId(ProductListFragment.ALL_PRODUCT);
    all.setName(getString(R.string.all));
    typesData.add(0,all);
    for (int i = 0; i < typesData.size(); i++) {
      TabLayout.Tab newTab = tab.newTab();
      newTab.setText(typesData.get(i).getName());
      tab.addTab(newTab);
    }
  }


  private void loadTypes() {
    // The loading layout stays up until onNext or onError replaces it.
    mBox.showLoadingLayout();
    RequestBusiness.getInstance().toSubscribe(RequestBusiness.getInstance().getProductAPI().industryList(),
      new ProgressSubscriber<List<ResIndustryListInfo>>(new SubscriberOnNextListener<List<ResIndustryListInfo>>() {
        @Override protected void onNext(List<ResIndustryListInfo> data) {
          // An empty response shows the empty layout and adds no tabs at all, not even "all".
          if (Utils.isListEmpty(data)) {
            mBox.showEmptyLayout();
          } else {
            mBox.hideAll();
            dealwithData(data);
          }
        }

        // Shows the server message in the error layout, and a click on it calls loadTypes again.
        @Override protected void onError(int code, int subCode, String msg) {
          mBox.showExceptionLayout(msg);
        }
      }, getContext(), true));
  }

  @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Only a successful QR scan request is handled here; every other result goes to the
    // superclass.
    if (requestCode == G.RequestForResultCode.REQUEST_QRCODE
      && resultCode == Activity.RESULT_OK) {
      if (data != null){
        String scanResult = data.getStringExtra(QRCodeScanActivity.SCAN_RESULT);
        if (scanResult != null){
          SiteScanH5Activity.showSiteScanH5(getContext(),scanResult);
        }
      }
    }else{
      super.onActivityResult(requestCode, resultCode, data);
    }
  }

  /**
   * Dismisses the popup if it is open, so it is not left showing after the fragment is destroyed.
   */
  private void hide() {
    if (typesPop != null && typesPop.isShowing()) typesPop.dismiss();
  }

  @Override public void onDestroy() {
    hide();
    super.onDestroy();
  }
}
