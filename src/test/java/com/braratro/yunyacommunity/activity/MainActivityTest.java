/*
 * Checks that MainActivity sets up its FragmentTabHost and content container without adding any
 * tabs.
 */
package com.braratro.yunyacommunity.activity;

import android.support.v4.app.FragmentTabHost;

import com.braratro.yunyacommunity.AppTest;
import com.braratro.yunyacommunity.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

public class MainActivityTest extends AppTest {

    @Test
    public void opensItsTabHostWithNoTabs() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        FragmentTabHost host = main.findViewById(android.R.id.tabhost);
        // Zero tabs in the widget, while the realtabcontent container is still inflated.
        assertEquals(0, host.getTabWidget().getTabCount());
        assertNotNull(main.findViewById(R.id.realtabcontent));
    }
}
