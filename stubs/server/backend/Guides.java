/*
 * Backend stand-in (see Backend.java): materials and instruments guides, companies, guide collections.
 */
package backend;

class Guides {
    static void register(Backend b) {
    }
}
