/*
 * Plain holder that pairs a string value with a long timestamp; the two fields are set separately
 * and start as null and zero.
 */
package app.event.bridge;

public class TimestampedValue {
    public long timestamp;
    public String value;

    public void setValue(String value2) {
        this.value = value2;
    }

    public String getValue() {
        return this.value;
    }

    public void setTimestamp(long timestamp2) {
        this.timestamp = timestamp2;
    }

    public long getTimestamp() {
        return this.timestamp;
    }
}
