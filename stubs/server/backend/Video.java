/*
 * Backend stand-in (see Backend.java): the video module's API.
 */
package backend;

class Video {
    static void register(Backend b) {
    }
}
