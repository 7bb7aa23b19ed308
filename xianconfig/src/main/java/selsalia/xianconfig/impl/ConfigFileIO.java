/*
 * Finds, reads and writes config JSON files in the Fabric config directory. read yields null
 * instead of throwing for a missing file, an I/O failure, malformed JSON or a top level that is
 * not an object, and it logs a warning for every case except a missing file. write creates the
 * parent directories, writes GsonCodec's output as UTF-8, and rethrows I/O failures unchecked.
 */
package selsalia.xianconfig.impl;

import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;

import selsalia.xianconfig.XianConfig;

/** Config files in the game's config folder. */
public final class ConfigFileIO {
    private ConfigFileIO() {}

    public static Path resolve(String fileName) {
        return FabricLoader.getInstance().getConfigDir().resolve(fileName);
    }

    /** The file's JSON object, or {@code null} when there is no file or it holds no JSON object. */
    public static JsonObject read(Path path) {
        if (!Files.isRegularFile(path)) return null;
        try (Reader reader = Files.newBufferedReader(path, StandardCharsets.UTF_8)) {
            // getAsJsonObject throws IllegalStateException for a top-level array or primitive,
            // which the catch below turns into null.
            return JsonParser.parseReader(reader).getAsJsonObject();
        } catch (IOException | JsonParseException | IllegalStateException e) {
            XianConfig.LOGGER.warn("Cannot read config {}: {}", path, e.toString());
            return null;
        }
    }

    public static void write(Path path, JsonObject json) {
        try {
            // Does nothing when the folders already exist.
            Files.createDirectories(path.getParent());
            Files.writeString(path, GsonCodec.GSON.toJson(json), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new UncheckedIOException("Cannot write config " + path, e);
        }
    }
}
