/*
 * Backend stand-in (see Backend.java): messages, unread counts, push switches and push delivery.
 */
package backend;

class Messages {
    static void register(Backend b) {
    }
}
