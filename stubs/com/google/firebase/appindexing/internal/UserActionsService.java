package com.google.firebase.appindexing.internal;

import android.util.Log;

import com.google.firebase.appindexing.Action;
import com.google.firebase.appindexing.FirebaseUserActions;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the user-actions service, which no registry here serves. It keeps the actions under
 * way and logs each start and end under "UserActions".
 */
public class UserActionsService extends FirebaseUserActions {
    private final List<String> underWay = new ArrayList<>();

    /** 1 starts the action, 2 ends it. */
    public void report(int kind, Action action) {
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
