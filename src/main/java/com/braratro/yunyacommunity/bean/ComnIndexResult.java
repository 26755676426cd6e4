/*
 * Response holder for the area list: status and flag ints, a message, a count and the datas list
 * of ComnIndex. Its toString prints the whole nested tree, since List.toString calls
 * ComnIndex.toString for each entry.
 */
package com.braratro.yunyacommunity.bean;

import java.util.List;

public class ComnIndexResult {
/*
* 功能：获取社区 栏目列表
参数：用户：regid, token, regname
返回：数据类型      描述                             备注
  success != 0                       成功
    message   String  业务成功时无返回msg,失败时返回相关msg
    ispassed  int     是否通过实名认证  供前端逻辑判断：用户是否可以发帖
    isupdated int     是否已更新此数据  供前端逻辑判断：是否隐藏感叹号
    count     int     栏目总数
    datas                      ComnIndex类型
* */
    private int success;
    private String message;
    private int ispassed;
    private int isupdated;
    /**
     * Stored separately from datas; nothing here checks it against datas.size().
     */
    private int count;

    @Override
    public String toString() {
        return "ComnIndexResult{" +
                "success=" + success +
                ", message='" + message + '\'' +
                ", ispassed=" + ispassed +
                ", isupdated=" + isupdated +
                ", count=" + count +
                ", datas=" + datas +
                '}';
    }

    /**
     * Has no default value, so getDatas returns null until set, unlike ComnIndex, whose topic list
     * starts empty.
     */
    private List<ComnIndex> datas;

    /**
     * Returned as stored; since success means any non-zero value, a check against 1 would miss
     * other non-zero codes.
     */
    public int getSuccess() {
        return success;
    }

    public void setSuccess(int success) {
        this.success = success;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getIspassed() {
        return ispassed;
    }

    public void setIspassed(int ispassed) {
        this.ispassed = ispassed;
    }

    public int getIsupdated() {
        return isupdated;
    }

    public void setIsupdated(int isupdated) {
        this.isupdated = isupdated;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<ComnIndex> getDatas() {
        return datas;
    }

    public void setDatas(List<ComnIndex> datas) {
        this.datas = datas;
    }
}
