package com.google.firebase.appindexing.internal;

import android.os.Bundle;

import com.google.firebase.appindexing.Action;

/**
 * Stand-in for the app-indexing action record, which no registry here serves: its type, the
 * object's name and address, and its metadata. The description, status and properties are not
 * kept.
 */
public class ActionRecord implements Action {
    final String type;
    final String name;
    final String url;
    final ActionMetadata metadata;

    public ActionRecord(String type, String name, String url, String description, ActionMetadata metadata, String status, Bundle properties) {
        this.type = type;
        this.name = name;
        this.url = url;
        this.metadata = metadata;
    }

    @Override
    public String toString() {
        return type + " name=" + name + "; url=" + url + "; upload=" + metadata.upload;
    }
}
