package b.b.b.j;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the app index, which no registry here serves. It keeps each page record under its
 * address (a later one for the same address replaces it) and logs what it takes under "AppIndex".
 */
public class b_2 {
    private static final b_2 INSTANCE = new b_2();
    private final Map<String, g_2> records = new HashMap<>();

    /** The one index. */
    public static b_2 a() {
        return INSTANCE;
    }

    /** Stores a page record under its address. */
    public void a(g_2 record) {
        records.put(record.url, record);
        Log.i("AppIndex", record.toString());
    }
}
