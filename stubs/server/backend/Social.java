/*
 * Backend stand-in (see Backend.java): user pages, follows and fans, collections, feedback.
 */
package backend;

class Social {
    static void register(Backend b) {
    }
}
