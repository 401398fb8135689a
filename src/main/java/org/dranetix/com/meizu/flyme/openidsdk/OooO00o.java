package org.dranetix.com.meizu.flyme.openidsdk;

class OooO00o {
    String OooO0OO;
    String OooO0O0;
    long OooO00o;
    int OooO0Oo;

    OooO00o(String key) {
        this.OooO0OO = key;
    }

    void OooO00o(int status) {
        this.OooO0Oo = status;
    }

    void OooO0O0(long expiresAt) {
        this.OooO00o = expiresAt;
    }

    void OooO0OO(String value) {
        this.OooO0O0 = value;
    }

    /**
     * True only while the stored expiry time is still ahead of the current clock.
     */
    boolean OooO0Oo() {
        return this.OooO00o > System.currentTimeMillis();
    }

    /**
     * Zero is always in the past, so OooO0Oo() returns false afterwards.
     */
    void OooO0o0() {
        this.OooO00o = 0;
    }
}
