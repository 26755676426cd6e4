package com.braratro.yunyacommunity.utils;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class ArrayUtils {
    /**
     * 将一个 Set<String> 变成 List 集合
     */
    public static List<String> SetToList(Set<String> set){
        // The list order follows the set's iteration order.
        return new ArrayList<>(set);
    }

    /**
     * 将一个 List<String> 变成 Set 集合  对list集合进行去重处理
     */
    public static Set<String> ListToSet(List<String> list){
        // Duplicates collapse into one entry; the list order is kept.
        return new LinkedHashSet<>(list);
    }
}
