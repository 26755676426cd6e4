/*
 * Tests the path from the vendor list through a vendor's categories to that vendor's guides in one
 * category, and that recreating the vendor screen adds its category list only once. Each test
 * opens its first activity directly with intent extras, and every later screen is built with
 * follow from the intent the previous screen started.
 */
package com.braratro.yunyacommunity.activity;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.braratro.yunyacommunity.R;
import com.braratro.yunyacommunity.bean.VenderBean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class MaterialCategoryActivityTest extends GuideTestBase {

    @Test
    public void aVendorsCategoriesOpenItsGuidesOfThatCategory() throws Exception {
        // The type extra 1 is passed directly, so the test skips the home bar.
        MaterialActivity materials = Robolectric.buildActivity(MaterialActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MaterialActivity.class).putExtra("type", 1)).setup().get();
        ((TabLayout) materials.findViewById(R.id.tab_layout)).getTabAt(1).select();
        ListView vendors = materials.findViewById(R.id.comm_list_view);
        idleUntil(() -> shows(vendors, "瑞达口腔材料"));
        int row = 0;
        while (!"瑞达口腔材料".equals(((VenderBean) vendors.getAdapter().getItem(row)).getCompname())) row++;
        vendors.performItemClick(vendors.getChildAt(row), row, row);

        MaterialCategoryActivity vendor = follow(materials, MaterialCategoryActivity.class);
        GridView categories = vendor.findViewById(R.id.gv_material);
        idleUntil(() -> shows(categories, "修复材料 (5)"));
        assertEquals(3, categories.getAdapter().getCount()); // 修复, 正畸, 充填: none of 种植
        assertFalse(shows(categories, "种植材料"));
        // Cell 0 is 修复材料, which shows up below as the title of the guide list.
        categories.performItemClick(categories.getChildAt(0), 0, 0);

        MaterialListActivity guides = follow(vendor, MaterialListActivity.class);
        ListView list = guides.findViewById(R.id.comm_list_view);
        idleUntil(() -> shows(list, "比色板使用指南"));
        // The five guides match the (5) on the category cell, and none of the other vendor's
        // guides appear.
        assertEquals(5, list.getAdapter().getCount());
        assertFalse(shows(list, "华康齿科"));
        assertEquals("修复材料", ((TextView) guides.findViewById(R.id.head_title)).getText().toString());
    }

    @Test
    public void turningTheScreenKeepsOneListOfCategories() throws Exception {
        // The vendor screen is built directly for vender_id "202" with type 1, and the controller
        // is kept so it can be recreated.
        ActivityController<MaterialCategoryActivity> vendor = Robolectric.buildActivity(MaterialCategoryActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MaterialCategoryActivity.class).putExtra("vender_id", "202").putExtra("type", 1)).setup();
        idleUntil(() -> shows(vendor.get().findViewById(R.id.gv_material), "修复材料 (5)"));
        // recreate runs the destroy and create cycle of a screen rotation. The restored fragment
        // and a newly added one would give the container two children, hence the count of 1 below.
        vendor.recreate();
        ViewGroup container = vendor.get().findViewById(R.id.fragemt_container);
        idleUntil(() -> shows(container, "修复材料 (5)"));
        assertEquals(1, container.getChildCount());
    }
}
