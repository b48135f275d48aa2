/*
 * Ends the whole app at once by killing the process it runs in.
 */
package com.brivatix.antonio.plumbers;

import android.os.Process;

/**
 * Ends the app.
 */
public final class ExitHelper {

    public static void exit() {
        Process.killProcess(Process.myPid());
    }
}
