// Stand-in for the company's dispatch server: one driver record, named fields as in stubs/data/drivers.txt.
package stubs.server;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

public final class Driver {
    private final Map<String, String> f = new LinkedHashMap<>();

    /** The field, "" when unset. */
    public synchronized String get(String key) {
        return f.getOrDefault(key, "");
    }

    public synchronized Driver set(String key, String value) {
        f.put(key, value);
        return this;
    }

    public String phone() {
        return get("phone");
    }

    /** groups: comma-separated group numbers the driver may log in to. */
    public boolean inGroup(int group) {
        return Arrays.asList(get("groups").split(",")).contains(String.valueOf(group));
    }

    @Override
    public synchronized String toString() {
        return f.toString();
    }
}
