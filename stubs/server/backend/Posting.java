/*
 * Backend stand-in (see Backend.java): publishing topics and the LeCloud video upload.
 */
package backend;

class Posting {
    static void register(Backend b) {
    }
}
