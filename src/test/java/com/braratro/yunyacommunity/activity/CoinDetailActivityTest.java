/*
 * Checks that the coin count stored in SPUtils shows on the My page, and on the coin detail screen
 * that its coin row opens.
 */
package com.braratro.yunyacommunity.activity;

import com.braratro.yunyacommunity.AppTest;
import com.braratro.yunyacommunity.R;
import com.braratro.yycommunity.common.commonutils.SPUtils;

import org.junit.Test;

import static com.braratro.yunyacommunity.activity.SocialFixture.*;
import static org.junit.Assert.assertTrue;

public class CoinDetailActivityTest extends AppTest {

    @Test
    public void myCoinsOpenFromMyPageAndShowTheCountKeptAtLogin() throws Exception {
        logIn(String.valueOf(newUser(backend, "金币的人").get("id")));
        // logIn stores no coin count, so it is set here as login would leave it.
        SPUtils.saveGoldCoins(35);
        MyActivity my = myPage().get();
        assertTrue(shows(my.findViewById(R.id.tv_my_coin_num), "35"));
        tap(my.findViewById(R.id.layout_my_coin));
        CoinDetailActivity coins = next(my, CoinDetailActivity.class);
        assertTrue(shows(coins.findViewById(R.id.tv_coin_detail_num), "35"));
    }
}
