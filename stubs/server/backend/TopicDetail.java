/*
 * Backend stand-in (see Backend.java): topic detail, replies, comment detail, deleting replies, the share page.
 */
package backend;

class TopicDetail {
    static void register(Backend b) {
    }
}
