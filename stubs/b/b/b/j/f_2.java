package b.b.b.j;

import b.b.b.j.j.r;

/**
 * Stand-in for the user-actions service, which no registry here serves.
 */
public abstract class f_2 {
    private static final f_2 INSTANCE = new r();

    /** The one instance. */
    public static f_2 a() {
        return INSTANCE;
    }
}
