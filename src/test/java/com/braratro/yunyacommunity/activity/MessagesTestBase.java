package com.braratro.yunyacommunity.activity;

import com.braratro.yunyacommunity.AppTest;

import java.util.LinkedHashMap;
import java.util.Map;

/** Base of the messages tests: a user of their own (so counts do not depend on other tests) and messages sent to them. */
public abstract class MessagesTestBase extends AppTest {

    /** Adds a user like seeded user "2" under a new id and logs it in. */
    protected static String newUser() {
        Map<String, Object> user = new LinkedHashMap<>(backend.findUser("2"));
        String id = backend.newId();
        user.put("id", id);
        user.put("mobile", "139" + id);
        user.remove("pushswitch");
        synchronized (backend) {
            backend.users.add(user);
        }
        logIn(id);
        return id;
    }

    /** What another user's reply (category 1) or like (category 2) on topic 101 sends to the topic's author. */
    protected static Map<String, Object> fromUser1(String text) {
        Map<String, Object> fields = new LinkedHashMap<>();
        fields.put("regid", "1");
        fields.put("messagetext", text);
        fields.put("topicid", "101");
        fields.put("topictitle", "种植体周围炎怎么处理");
        return fields;
    }
}
