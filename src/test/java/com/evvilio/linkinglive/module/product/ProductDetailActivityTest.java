package com.evvilio.linkinglive.module.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.evvilio.linkinglive.R;
import com.evvilio.linkinglive.module.main.MainActivity;
import com.youth.banner.Banner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ProductDetailActivityTest extends ProjectsTestSupport {

    @Test
    public void opensFromTheListAndShowsTheProject() throws Exception {
        account().put("projects", JSON.parseObject("{\"3\": \"signing\"}"));
        MainActivity main = logIn();
        tab(main, 1);
        RecyclerView list = main.findViewById(R.id.recycler);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 3);
        clickItem(list, 2);
        ProductDetailActivity detail = follow(main, ProductDetailActivity.class);
        waitFor(() -> text(detail, R.id.tvSubject).equals("冷链配送司机"));

        Banner<?, ?> banner = detail.findViewById(R.id.banner);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals(2, banner.getRealCount());
        assertEquals("签约中", text(detail, R.id.tvStatus));
        assertEquals("立即签约", text(detail, R.id.tvSignUp));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.llEmployer).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.llAddress).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.llPhone).getVisibility());
        assertTrue(text(detail, R.id.tvValid).contains("2026-01-01-2026-12-31"));
    }
}
