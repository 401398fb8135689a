/*
 * Holds one keyed string with a status and an expiry time; isUnexpired checks that expiry against
 * the clock, and expire makes the entry stale.
 */
package org.dranetix.com.meizu.flyme.openidsdk;

class CachedValue {
    String key;
    String value;
    /**
     * Epoch milliseconds, the same scale as System.currentTimeMillis(), which isUnexpired compares
     * it against.
     */
    long expiresAt;
    int status;

    CachedValue(String key) {
        this.key = key;
    }

    void setStatus(int status) {
        this.status = status;
    }

    void setExpiresAt(long expiresAt) {
        this.expiresAt = expiresAt;
    }

    void setValue(String value) {
        this.value = value;
    }

    /**
     * The comparison is strict, so an entry whose expiry equals the current millisecond already
     * counts as expired.
     */
    boolean isUnexpired() {
        return this.expiresAt > System.currentTimeMillis();
    }

    /**
     * Zero is always in the past, so isUnexpired() returns false afterwards.
     */
    void expire() {
        this.expiresAt = 0;
    }
}
