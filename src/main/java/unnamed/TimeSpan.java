package unnamed;

/** A length of time in milliseconds. */
public final class TimeSpan {
    final long millis;

    private TimeSpan(long millis) {
        this.millis = millis;
    }

    public static TimeSpan days(int days) {
        return new TimeSpan(days * 24L * 60 * 60 * 1000);
    }
}
