/*
 * Turns a spec's persisted entries into a JSON tree and applies a JSON tree back onto them, using
 * one shared pretty-printing Gson instance. toJson writes an optional _version, then places each
 * entry at the root or inside an object named by its section key. apply reads the same layout back
 * and hands each entry either its decoded value or null when the key is missing, JSON null or
 * fails to decode.
 */
package selsalia.xianconfig.impl;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import selsalia.xianconfig.api.ConfigEntry;
import selsalia.xianconfig.api.ConfigSpec;

/** JSON (de)serialization for a {@link ConfigSpec}. Shared Gson instance. */
public final class GsonCodec {
    /**
     * With HTML escaping off, characters such as < and = are written literally rather than as
     * unicode escapes.
     */
    static final Gson GSON = new GsonBuilder()
            .setPrettyPrinting()
            .disableHtmlEscaping()
            .create();

    private GsonCodec() {}

    public static JsonObject toJson(ConfigSpec<?> spec) {
        JsonObject root = new JsonObject();
        // A version of zero or less is left out of the output entirely.
        if (spec.version() > 0) root.addProperty("_version", spec.version());
        for (ConfigEntry<?> e : spec.entries()) {
            if (!e.persist()) continue;
            JsonElement value = GSON.toJsonTree(e.get(), e.valueType());
            String section = e.sectionKey();
            if (section == null || section.isEmpty()) {
                root.add(e.key(), value);
            } else {
                // The first entry of a section finds no group and creates it, and later entries of
                // that section add to the same object.
                JsonObject group = root.getAsJsonObject(section);
                if (group == null) {
                    group = new JsonObject();
                    root.add(section, group);
                }
                group.add(e.key(), value);
            }
        }
        return root;
    }

    /** Apply {@code obj} onto the spec's entries (live values). Missing keys and unparsable values
     *  are passed on as {@code fromJson(null)}. */
    public static void apply(ConfigSpec<?> spec, JsonObject obj) {
        for (ConfigEntry<?> e : spec.entries()) {
            if (!e.persist()) continue;
            String section = e.sectionKey();
            JsonElement container;
            if (section == null || section.isEmpty()) {
                container = obj.get(e.key());
            } else {
                JsonElement group = obj.get(section);
                // A section present in the JSON but not holding an object is treated the same as a
                // missing one.
                container = group != null && group.isJsonObject() ? group.getAsJsonObject().get(e.key()) : null;
            }
            if (container == null || container.isJsonNull()) {
                e.fromJson(null);
                continue;
            }
            try {
                Object value = GSON.fromJson(container, e.valueType());
                @SuppressWarnings({"unchecked", "rawtypes"})
                ConfigEntry raw = (ConfigEntry) e;
                raw.fromJson(value);
            } catch (JsonParseException | ClassCastException | NumberFormatException | IllegalStateException ex) {
                e.fromJson(null); // malformed -> default
            }
        }
    }
}
