package b.b.b.j;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the app-indexing page record, which no registry here serves: a page's name,
 * address, description, properties (such as keywords), image and metadata.
 */
public class g_2 {
    final String name;
    final String url;
    final String description;
    final Map<String, String[]> properties;
    final String image;
    final h_2 metadata;

    g_2(a_2 builder) {
        this.name = builder.name;
        this.url = builder.d;
        this.description = builder.description;
        this.properties = new LinkedHashMap<>(builder.properties);
        this.image = builder.image;
        this.metadata = builder.metadata;
    }

    @Override
    public String toString() {
        StringBuilder text = new StringBuilder();
        text.append("name=").append(name).append("; url=").append(url)
                .append("; description=").append(description).append("; image=").append(image);
        for (Map.Entry<String, String[]> property : properties.entrySet()) {
            text.append("; ").append(property.getKey()).append('=').append(Arrays.toString(property.getValue()));
        }
        return text.toString();
    }

    /**
     * Builds a page record from what is set on it.
     */
    public static class a_2 {
        /** The page address. */
        public String d;
        String name;
        String description;
        final Map<String, String[]> properties = new LinkedHashMap<>();
        String image;
        h_2 metadata;

        /** Sets the page name. */
        public a_2 c(String name) {
            this.name = name;
            return this;
        }

        /** Sets the page address. */
        public a_2 d(String url) {
            this.d = url;
            return this;
        }

        /** Sets the description. */
        public a_2 a(String description) {
            this.description = description;
            return this;
        }

        /** Sets a property with several values, such as the keywords. */
        public a_2 a(String key, String... values) {
            properties.put(key, values.clone());
            return this;
        }

        /** Sets the image address. */
        public a_2 b(String image) {
            this.image = image;
            return this;
        }

        /** Sets the metadata. */
        public a_2 a(h_2 metadata) {
            this.metadata = metadata;
            return this;
        }

        /** Builds the record. */
        public g_2 a() {
            return new g_2(this);
        }
    }
}
