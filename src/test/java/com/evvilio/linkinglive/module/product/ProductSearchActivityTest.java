/*
 * Opens the product search screen from the main screen's second tab and checks both ways a search
 * runs: after a pause in typing, and on the search button. names reads the project names out of
 * the result list's adapter, and waitFor polls until they equal the expected list in order.
 */
package com.evvilio.linkinglive.module.product;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evvilio.linkinglive.R;
import com.evvilio.linkinglive.model.response.ResProjectListInfo;
import com.evvilio.linkinglive.module.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ProductSearchActivityTest extends ProjectsTestSupport {

    @Test
    public void searchesOnTheButtonAndWhenTypingStops() throws Exception {
        MainActivity main = logIn();
        tab(main, 1);
        tap(main.findViewById(R.id.llSearch));
        ProductSearchActivity search = opened(ProductSearchActivity.class);
        EditText keys = search.findViewById(R.id.cetKeys);

        keys.setText("店");
        // Moves the main looper 1100 ms ahead so work delayed after the text change runs without
        // the button being tapped; both expected names contain the keyword 店.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        waitFor(() -> names(search).equals(List.of("门店服务员", "咖啡店店员")));

        keys.setText("配送");
        // This keyword goes through the search button instead, and both expected names contain 配送.
        tap(search.findViewById(R.id.tvSearch));
        waitFor(() -> names(search).equals(List.of("同城快递配送员", "冷链配送司机")));
    }

    @SuppressWarnings("unchecked")
    private static List<String> names(ProductSearchActivity search) {
        RecyclerView recycler = search.findViewById(R.id.recycler);
        List<String> names = new ArrayList<>();
        // Gives an empty list while the list or its adapter is absent, so the waitFor predicate is
        // simply false and polling goes on instead of throwing.
        if (recycler != null && recycler.getAdapter() != null) {
            // The unchecked cast takes the adapter to hold ResProjectListInfo items.
            for (ResProjectListInfo item : ((BaseQuickAdapter<ResProjectListInfo, ?>) recycler.getAdapter()).getData()) {
                names.add(item.getProject_name());
            }
        }
        return names;
    }
}
