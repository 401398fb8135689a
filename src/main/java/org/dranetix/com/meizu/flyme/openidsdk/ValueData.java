/*
 * Holds a string value and an int code, with an expiry timestamp one day after construction.
 */
package org.dranetix.com.meizu.flyme.openidsdk;

class ValueData {
    public String value;
    public int code;
    public long expired;

    public ValueData(String value, int code) {
        this.value = value;
        this.code = code;
        // 24 * 3600 * 1000L is 86,400,000 ms, computed as long through the L suffix.
        this.expired = System.currentTimeMillis() + 24 * 3600 * 1000L;
    }

    @Override
    public String toString() {
        return "ValueData{" +
                "value='" + value + '\'' +
                ", code=" + code +
                ", expired=" + expired +
                '}';
    }
}
