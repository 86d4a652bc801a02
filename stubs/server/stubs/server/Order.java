// Stand-in for the company's dispatch server: one freight order, named fields as in stubs/data/orders.txt.
// state: 10 open (11 centre-assigned), 90 reserved, 배차 allocated to `driver`, 운행 running, 완료 done.
package stubs.server;

import java.util.LinkedHashMap;
import java.util.Map;

public final class Order {
    private final Map<String, String> f = new LinkedHashMap<>();

    public synchronized String get(String key) {
        return f.getOrDefault(key, "");
    }

    public synchronized Order set(String key, String value) {
        f.put(key, value);
        return this;
    }

    public String seq() {
        return get("seq");
    }

    public boolean open() {
        return get("state").equals("10") || get("state").equals("11");
    }

    /** Held (allocated, running or done) by this driver. */
    public boolean heldBy(String phone) {
        return !phone.isEmpty() && get("driver").equals(phone);
    }

    int num(String key) {
        try {
            return Integer.parseInt(get(key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    String startText() {
        return get("startGungu") + " " + get("startDong");
    }

    String destText() {
        return get("destGungu") + " " + get("destDong");
    }

    String startAddress() {
        return get("startSido") + " " + startText();
    }

    String destAddress() {
        return get("destSido") + " " + destText();
    }

    @Override
    public synchronized String toString() {
        return f.toString();
    }
}
