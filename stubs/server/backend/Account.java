/*
 * Backend stand-in (see Backend.java): accounts: register, codes, log in and out, passwords, mobile, profile.
 */
package backend;

class Account {
    static void register(Backend b) {
    }
}
