package com.google.firebase.appindexing.internal;

/**
 * Stand-in for an action's metadata, which no registry here serves: whether the action may be
 * uploaded.
 */
public class ActionMetadata {
    final boolean upload;

    public ActionMetadata(boolean upload) {
        this.upload = upload;
    }
}
