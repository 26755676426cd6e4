/*
 * Backend stand-in (see Backend.java): live lists and LeCloud playback lookups.
 */
package backend;

class Live {
    static void register(Backend b) {
    }
}
