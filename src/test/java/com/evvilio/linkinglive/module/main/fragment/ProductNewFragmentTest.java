/*
 * Tests the projects tab (position 1). Industry tabs load from the backend and filter the project
 * list, and a failed industry load shows an error whose retry fetches them. The drop-down menu
 * mirrors and selects the tabs while shading the page and the main screen. The search and scan
 * buttons start their screens, and a scan result opens the site page. names reads the project list
 * from the adapter's data, not from the views.
 */
package com.evvilio.linkinglive.module.main.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evvilio.linkinglive.R;
import com.evvilio.linkinglive.model.response.ResProjectListInfo;
import com.evvilio.linkinglive.module.main.MainActivity;
import com.evvilio.linkinglive.module.main.MainTestSupport;
import com.evvilio.linkinglive.module.product.ProductSearchActivity;
import com.evvilio.linkinglive.module.product.SiteScanH5Activity;
import com.evvilio.linkinglive.module.usercenter.QRCodeScanActivity;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ProductNewFragmentTest extends MainTestSupport {

    @Test
    public void industryTabsFilterTheProjects() throws Exception {
        MainActivity main = logIn();
        tab(main, 1);
        View page = fragment(main, ProductNewFragment.class).getView();
        TabLayout tabs = page.findViewById(R.id.tab);
        RecyclerView list = page.findViewById(R.id.recycler);
        // Four tabs, an all tab plus the three seeded industries, and a first page of 10 projects
        // under the all tab.
        until(() -> tabs.getTabCount() == 4 && names(list).size() == 10);
        assertEquals(Arrays.asList("全部", "物流配送", "餐饮服务", "零售促销"), Arrays.asList(tabs.getTabAt(0).getText().toString(),
                tabs.getTabAt(1).getText().toString(), tabs.getTabAt(2).getText().toString(), tabs.getTabAt(3).getText().toString()));

        // Tab 2 is an industry with three seeded projects, listed in this order.
        tabs.getTabAt(2).select();
        until(() -> names(list).equals(Arrays.asList("门店服务员", "后厨帮工", "咖啡店店员")));
        SwipeRefreshLayout swipe = page.findViewById(R.id.swipeLayout);
        // A pull on a filtered list keeps the filter: still 3 rows.
        pull(swipe);
        until(() -> !swipe.isRefreshing());
        assertEquals(3, names(list).size());
        // Back on the all tab the full first page of 10 returns.
        tabs.getTabAt(0).select();
        until(() -> names(list).size() == 10);
    }

    @Test
    public void failedIndustriesShowTheErrorUntilARetryGetsThem() throws Exception {
        // The failure is switched on before login, so the first industry request already fails.
        Runnable recover = failing("cproject/industry-list");
        MainActivity main = logIn();
        tab(main, 1);
        View page = fragment(main, ProductNewFragment.class).getView();
        // The error layout is added to the page only when the answer comes.
        until(() -> page.findViewById(R.id.exceptionTitle) != null && page.findViewById(R.id.exceptionTitle).isShown());
        TextView error = page.findViewById(R.id.exceptionTitle);
        assertEquals("服务器错误", error.getText().toString());
        // The handler comes back before the retry, so the retry gets the four tabs and the error
        // hides.
        recover.run();
        tap(page.findViewById(R.id.retry));
        TabLayout tabs = page.findViewById(R.id.tab);
        until(() -> tabs.getTabCount() == 4);
        assertFalse(error.isShown());
    }

    @Test
    public void dropDownSelectsTheIndustryTab() throws Exception {
        MainActivity main = logIn();
        tab(main, 1);
        View page = fragment(main, ProductNewFragment.class).getView();
        TabLayout tabs = page.findViewById(R.id.tab);
        until(() -> tabs.getTabCount() == 4);

        tap(page.findViewById(R.id.tvMenu));
        // Robolectric keeps the latest popup window on the application's shadow, which is how the
        // menu is reached.
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        // Both shade views, on the page and on the main screen, show while the popup is open and
        // hide once it closes.
        assertTrue(page.findViewById(R.id.vShadow).isShown());
        assertTrue(main.findViewById(R.id.vShadow).isShown());
        RecyclerView labels = pop.getContentView().findViewById(R.id.rvContent);
        // The current tab, 0, is the label marked selected in the menu.
        assertTrue(labels.getChildAt(0).findViewById(R.id.tvName).isSelected());

        // Picking label 3 closes the popup and selects tab 3; reopening the menu then marks label
        // 3, so the menu and the tabs keep one selection.
        tap(labels.getChildAt(3));
        assertFalse(pop.isShowing());
        assertEquals(3, tabs.getSelectedTabPosition());
        assertFalse(page.findViewById(R.id.vShadow).isShown());
        assertFalse(main.findViewById(R.id.vShadow).isShown());
        tap(page.findViewById(R.id.tvMenu));
        assertTrue(labels.getChildAt(3).findViewById(R.id.tvName).isSelected());
    }

    @Test
    public void searchAndScanOpenTheirScreens() throws Exception {
        MainActivity main = logIn();
        tab(main, 1);
        View page = fragment(main, ProductNewFragment.class).getView();
        tap(page.findViewById(R.id.llSearch));
        assertEquals(ProductSearchActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        tap(page.findViewById(R.id.ivScan));
        Intent scan = shadowOf(main).getNextStartedActivity();
        assertEquals(QRCodeScanActivity.class.getName(), scan.getComponent().getClassName());
        // The scanner's answer is delivered by hand as RESULT_OK with the scanned URL under
        // SCAN_RESULT.
        shadowOf(main).receiveResult(scan, Activity.RESULT_OK,
                new Intent().putExtra(QRCodeScanActivity.SCAN_RESULT, "http://localhost/h5/site?id=7"));
        Intent site = shadowOf(main).getNextStartedActivity();
        assertEquals(SiteScanH5Activity.class.getName(), site.getComponent().getClassName());
        // The URL already has a query, so from=app is appended after an ampersand.
        assertEquals("http://localhost/h5/site?id=7&from=app", site.getStringExtra("url"));
    }

    /**
     * Every item is cast to ResProjectListInfo; only the project names are kept, in adapter order.
     */
    private static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (Object item : ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData()) {
            names.add(((ResProjectListInfo) item).getProject_name());
        }
        return names;
    }
}
