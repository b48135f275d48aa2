package b.b.b.j.j;

import android.os.Bundle;

/**
 * Stand-in for the app-indexing action record, which no registry here serves: its type, the
 * object's name and address, and its metadata. The description, status and properties are not
 * kept.
 */
public class a_2 implements b.b.b.j.a_2 {
    final String type;
    final String name;
    final String url;
    final g_2 metadata;

    public a_2(String type, String name, String url, String description, g_2 metadata, String status, Bundle properties) {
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
