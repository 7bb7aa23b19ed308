// Stand-in for Minecraft's language manager: the selected language and its strings, read from
// assets/<namespace>/lang/<code>.json of every pack, later packs winning.
package net.minecraft.client.resources.language;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;

public class LanguageManager {
    private String selected = "en_us";
    private Map<String, String> strings;

    public String getSelected() { return selected; }

    public void setSelected(String code) {
        selected = code;
        strings = null;
    }

    public void onResourceManagerReload(ResourceManager manager) {
        strings = null;
    }

    synchronized String getOrDefault(String key) {
        if (strings == null) strings = load(Minecraft.getInstance().getResourceManager());
        return strings.getOrDefault(key, key);
    }

    private Map<String, String> load(ResourceManager manager) {
        Map<String, String> out = new HashMap<>();
        for (String namespace : manager.getNamespaces()) {
            // Only the files for the selected code are read, so a key missing there shows as the
            // key itself; Minecraft also loads en_us beneath the selected language.
            Identifier id = Identifier.fromNamespaceAndPath(namespace, "lang/" + selected + ".json");
            for (Resource resource : manager.getResourceStack(id)) {
                try (Reader reader = new InputStreamReader(resource.open(), StandardCharsets.UTF_8)) {
                    for (Map.Entry<String, JsonElement> e : JsonParser.parseReader(reader).getAsJsonObject().entrySet()) {
                        out.put(e.getKey(), e.getValue().getAsString());
                    }
                } catch (IOException | RuntimeException e) {
                    System.err.println("Skipping language file " + id + " of " + resource.sourcePackId() + ": " + e);
                }
            }
        }
        return out;
    }
}
