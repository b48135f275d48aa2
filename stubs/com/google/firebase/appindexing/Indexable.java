package com.google.firebase.appindexing;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the app-indexing page record, which no registry here serves: a page's name,
 * address, description, properties (such as keywords), image and metadata.
 */
public class Indexable {
    final String name;
    final String url;
    final String description;
    final Map<String, String[]> properties;
    final String image;
    final Metadata.Builder metadata;

    Indexable(Builder builder) {
        this.name = builder.name;
        this.url = builder.url;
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
    public static class Builder {
        /** The page address. */
        public String url;
        String name;
        String description;
        final Map<String, String[]> properties = new LinkedHashMap<>();
        String image;
        Metadata.Builder metadata;

        /** Sets the page name. */
        public Builder setName(String name) {
            this.name = name;
            return this;
        }

        /** Sets the page address. */
        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        /** Sets the description. */
        public Builder setDescription(String description) {
            this.description = description;
            return this;
        }

        /** Sets a property with several values, such as the keywords. */
        public Builder put(String key, String... values) {
            properties.put(key, values.clone());
            return this;
        }

        /** Sets the image address. */
        public Builder setImage(String image) {
            this.image = image;
            return this;
        }

        /** Sets the metadata. */
        public Builder setMetadata(Metadata.Builder metadata) {
            this.metadata = metadata;
            return this;
        }

        /** Builds the record. */
        public Indexable build() {
            return new Indexable(this);
        }
    }

    /**
     * A page record's metadata.
     */
    public interface Metadata {
        /** Builds the metadata. The app sets nothing on it, so it holds nothing. */
        class Builder {
        }
    }
}
