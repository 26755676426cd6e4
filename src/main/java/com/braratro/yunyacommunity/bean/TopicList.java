package com.braratro.yunyacommunity.bean;

import java.io.Serializable;

/**
 * Element type of ComnIndex.topiclist. Nothing reads an entry's fields, so it has none.
 */
public class TopicList implements Serializable {
}
