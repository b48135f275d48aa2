package b.b.b.j.j;

import android.util.Log;

import b.b.b.j.f_2;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the user-actions service, which no registry here serves. It keeps the actions under
 * way and logs each start and end under "UserActions".
 */
public class r extends f_2 {
    private final List<String> underWay = new ArrayList<>();

    /** 1 starts the action, 2 ends it. */
    public void a(int kind, b.b.b.j.a_2 action) {
        String text = action.toString();
        if (kind == 1) {
            underWay.add(text);
            Log.i("UserActions", "start " + text);
        } else if (kind == 2) {
            underWay.remove(text);
            Log.i("UserActions", "end " + text);
        }
    }
}
