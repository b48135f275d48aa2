package b.b.b.j.j;

/**
 * Stand-in for an action's metadata, which no registry here serves: whether the action may be
 * uploaded.
 */
public class g_2 {
    final boolean upload;

    public g_2(boolean upload) {
        this.upload = upload;
    }
}
