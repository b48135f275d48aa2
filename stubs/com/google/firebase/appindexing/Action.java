package com.google.firebase.appindexing;

/**
 * Stand-in for the app-indexing action type, which no registry here serves.
 */
public interface Action {
}
