/*
 * Declares no fields or methods, so an instance carries only its type.
 */
package com.braratro.yunyacommunity.bean;

import java.io.Serializable;

public class MobileCode implements Serializable {
    // 该类为APP发送请求GET_CODE后获取到的数据结果
}
