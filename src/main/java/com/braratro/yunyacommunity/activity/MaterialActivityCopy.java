package com.braratro.yunyacommunity.activity;

/*
 * 功能描述: 器材页面
 */
public class MaterialActivityCopy extends MaterialActivity {

}
