/*
 * Stand-in for an outside class that no served package holds: TextHelper.createDuration builds one
 * through a(description, millis). Only that factory is here; it keeps both values.
 */
package c.c.a.e.e;

public final class b_2 {
    public final String description;
    public final long millis;

    private b_2(String description, long millis) {
        this.description = description;
        this.millis = millis;
    }

    public static b_2 a(String description, long millis) {
        return new b_2(description, millis);
    }
}
