package com.google.firebase.appindexing;

import com.google.firebase.appindexing.internal.UserActionsService;

/**
 * Stand-in for the user-actions service, which no registry here serves.
 */
public abstract class FirebaseUserActions {
    private static final FirebaseUserActions INSTANCE = new UserActionsService();

    /** The one instance. */
    public static FirebaseUserActions getInstance() {
        return INSTANCE;
    }
}
