package com.braratro.yunyacommunity.bean;

/**
 * identity is the string "0" or "1", so compare it with equals, not as a number.
 */
public class IdentityBean {

/*
* 用户id      描述           备注
  identity   String  "0"-普通用户 "1"-实名认证
* */
    String identity;

}
