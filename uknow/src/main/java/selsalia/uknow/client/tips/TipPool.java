package selsalia.uknow.client.tips;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Merges {@code uknow_tips:tips.json} from every resource pack into a deduplicated pool and rotates
 * through them with a shuffled-but-FIFO-fair queue.
 *
 * <p><b>Cycling algorithm</b>
 * <ol>
 *   <li>On each pool (re)load the merged list is shuffled into a work-order list
 *       ({@code rotation[]}). Every entry carries an independent {@code playedSeconds} accumulator
 *       and a {@code finished} sticky flag.</li>
 *   <li>The pointer stays on the current entry while {@code playedSeconds < intervalSec} and
 *       {@code !finished}.</li>
 *   <li>Once the entry is finished or has played for the interval, {@code finished} is set to
 *       {@code true} and the pointer advances to the next un-finished entry. If every entry is finished,
 *       the rotation is dropped and a fresh shuffle starts.</li>
 * </ol>
 */
public final class TipPool {

    private static final Logger LOGGER = LoggerFactory.getLogger("uknow-tip-pool");

    public static final Identifier TIPS_JSON_ID =
            Identifier.fromNamespaceAndPath("uknow_tips", "tips.json");

    /**
     * Per-tip translation key prefix. The full key for tip {@code "tip.2"} would be
     * {@code "uknow.tips.tip.2"}.
     */
    public static final String TRANSLATION_KEY_PREFIX = "uknow.tips.";

    /** Single literal shown when no tips could be loaded from any resource pack. Not translated. */
    private static final String FALLBACK_ID = "No tips! Check resource.";

    /** Fallback: 8 seconds. */
    private static final int FALLBACK_INTERVAL_SECONDS = 8;

    /**
     * Guards rotation, rotationIndex and lastIncrementMs, which are not volatile, plus every
     * reload and reset.
     */
    private static final Object LOCK = new Object();

    /**
     * Volatile so ensureLoaded can check it without holding LOCK. Always replaced whole with an
     * immutable list, never mutated in place.
     */
    private static volatile List<String> tipIds = List.of();

    private static final class Entry {
        final String tipId;
        int playedSeconds;
        boolean finished;
        Entry(String tipId) { this.tipId = tipId; }
    }

    private static List<Entry> rotation = List.of();
    private static int rotationIndex = 0;
    private static long lastIncrementMs = 0L;

    /**
     * Client language the current {@link #tipIds} was loaded for. When the user switches language in the options
     * menu, the pool reloads so translation keys always resolve in the active language.
     */
    private static volatile String loadedLanguage = "";
    /** Ensures the pool-loaded message is logged only once until the next invalidate, so language switches don't spam. */
    private static volatile boolean loadLogged = false;

    private TipPool() {}

    /**
     * Returns the tip ID that should be displayed right now and advances the shuffled-FIFO state machine.
     * Falls back to {@link #FALLBACK_ID} when no tips could be loaded at all.
     */
    public static String currentId(int intervalSeconds) {
        ensureLoaded();
        // Values below 1 become 1, so each tip still shows for at least one credited second.
        int effectiveInterval = Math.max(1, intervalSeconds);
        synchronized (LOCK) {
            // After ensureLoaded the rotation holds at least FALLBACK_ID. It is empty only if
            // invalidate ran in between.
            if (rotation.isEmpty()) {
                return FALLBACK_ID;
            }
            advanceIfNeeded(effectiveInterval);
            incrementPlayedTime();
        }
        return rotation.get(rotationIndex).tipId;
    }

    /** Clears the cached pool so the next call will re-merge resources. */
    public static void invalidate() {
        synchronized (LOCK) {
            tipIds = List.of();
            rotation = List.of();
            rotationIndex = 0;
            lastIncrementMs = 0L;
            loadedLanguage = "";
            loadLogged = false;
        }
    }

    /**
     * Drives the state machine: while the current entry is finished or has
     * {@code playedSeconds >= intervalSec}, mark it finished and advance the pointer to the next
     * un-finished slot. If the whole rotation is finished, reshuffle and reset.
     */
    private static void advanceIfNeeded(int intervalSeconds) {
        // Caps the loop at size+1 passes. A newly reached entry has playedSeconds 0, which is
        // below any interval of at least 1, so the loop normally ends by the second pass.
        int safety = rotation.size() + 1;
        while (safety-- > 0) {
            Entry current = rotation.get(rotationIndex);
            if (!current.finished && current.playedSeconds < intervalSeconds) {
                return;
            }
            // Finished is sticky, so an entry left behind is not shown again until the next
            // reshuffle.
            current.finished = true;
            if (!advanceIndex()) {
                reshuffleAndReset();
                return;
            }
        }
    }

    /**
     * Move {@link #rotationIndex} to the next un-finished slot (with wrap-around). Returns
     * {@code true} if such a slot exists, {@code false} if every slot is finished.
     */
    private static boolean advanceIndex() {
        int n = rotation.size();
        for (int step = 1; step <= n; step++) {
            // Wraps around. With n=4 and index 2 it checks slots 3, 0, 1 and then 2 itself, which
            // was just marked finished.
            int next = (rotationIndex + step) % n;
            if (!rotation.get(next).finished) {
                rotationIndex = next;
                return true;
            }
        }
        return false;
    }

    /** Start a fresh rotation: reshuffle tipIds and reset the pointer. */
    private static void reshuffleAndReset() {
        // Built from the current tipIds. With a single tip, the same tip repeats every interval.
        List<String> reshuffled = shuffledCopy(tipIds);
        List<Entry> next = new ArrayList<>(reshuffled.size());
        for (String id : reshuffled) next.add(new Entry(id));
        rotation = List.copyOf(next);
        rotationIndex = 0;
        // Restarts the clock so the new first entry begins at zero instead of inheriting elapsed
        // time.
        lastIncrementMs = System.currentTimeMillis();
        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("[uknow] tip rotation reshuffled (size={})", rotation.size());
        }
    }

    /** Adds one to the current entry's {@code playedSeconds} once at least a wall-clock second has elapsed. */
    private static void incrementPlayedTime() {
        // Zero means just invalidated. The first call only starts the clock and credits nothing.
        if (lastIncrementMs == 0L) {
            lastIncrementMs = System.currentTimeMillis();
            return;
        }
        long now = System.currentTimeMillis();
        // The timestamp moves only when a second is credited, and any leftover is dropped. A
        // 60-second gap between calls also credits just one second.
        if (now - lastIncrementMs < 1000L) return;
        rotation.get(rotationIndex).playedSeconds++;
        lastIncrementMs = now;
    }

    private static void ensureLoaded() {
        Minecraft mc = Minecraft.getInstance();
        ResourceManager rm = mc.getResourceManager();
        // getLanguageManager()/getSelected() returns e.g. "zh_cn"; null-safe in case the language manager is not yet ready.
        String currentLang = mc.getLanguageManager() != null
                ? mc.getLanguageManager().getSelected() : "";
        // Double-checked load: a fast unlocked check, repeated under LOCK. A language switch
        // forces a full reload and reshuffle, which restarts the rotation.
        if (!tipIds.isEmpty() && currentLang.equals(loadedLanguage)) {
            return;
        }
        synchronized (LOCK) {
            if (!tipIds.isEmpty() && currentLang.equals(loadedLanguage)) {
                return;
            }
            List<String> merged = new ArrayList<>();
            try {
                loadAllTipsFromResources(rm, merged);
            } catch (Throwable t) {
                LOGGER.warn("[uknow] tip pool reload failed: {}", t.toString());
            }
            // Guarantees tipIds and rotation are never empty after a load.
            if (merged.isEmpty()) {
                merged.add(FALLBACK_ID);
            }
            tipIds = List.copyOf(merged);
            rotation = newRotation(merged);
            rotationIndex = 0;
            lastIncrementMs = System.currentTimeMillis();
            loadedLanguage = currentLang;
            // loadLogged is reset only by invalidate, so language-triggered reloads log nothing.
            if (!loadLogged) {
                LOGGER.info("[uknow] tip pool loaded: {} tip(s) from resource packs [{}]",
                        tipIds.size(), String.join(", ", tipIds));
                loadLogged = true;
            }
        }
    }

    private static List<Entry> newRotation(List<String> ids) {
        List<String> shuffled = shuffledCopy(ids);
        List<Entry> out = new ArrayList<>(shuffled.size());
        for (String id : shuffled) out.add(new Entry(id));
        return List.copyOf(out);
    }

    private static void loadAllTipsFromResources(ResourceManager rm, List<String> out) {
        Set<String> seen = new HashSet<>();
        // Reads tips.json from every pack that provides it. A failure in one pack is logged and
        // skipped without affecting the others.
        for (Resource resource : rm.getResourceStack(TIPS_JSON_ID)) {
            int before = out.size();
            try (InputStreamReader reader = new InputStreamReader(resource.open(), StandardCharsets.UTF_8)) {
                JsonElement root = JsonParser.parseReader(reader);
                if (root == null || !root.isJsonObject()) continue;
                JsonObject obj = root.getAsJsonObject();
                // A "tips" value that is not an array throws here and is caught below, so that
                // pack adds nothing.
                if (!obj.has("tips")) continue;
                JsonArray arr = obj.getAsJsonArray("tips");
                for (JsonElement el : arr) {
                    // Skips objects, arrays and JSON null. Number and boolean primitives are taken
                    // as their string form.
                    if (el == null || !el.isJsonPrimitive()) continue;
                    String id = el.getAsString();
                    if (id == null || id.isBlank()) continue;
                    String trimmed = id.trim();
                    // Deduplicates on the trimmed id across all packs, so " a" and "a" count once
                    // and the first seen wins.
                    if (seen.add(trimmed)) {
                        out.add(trimmed);
                    }
                }
                LOGGER.info("[uknow] parsed tips.json from pack '{}' (+{} new id(s))",
                        resource.sourcePackId(), out.size() - before);
            } catch (IOException | RuntimeException e) {
                LOGGER.warn("[uknow] failed to read tips.json from pack '{}': {}",
                        resource.sourcePackId(), e.toString());
            }
        }
    }

    /**
     * Returns an immutable shuffled copy. The source list is left untouched.
     */
    private static <T> List<T> shuffledCopy(List<T> source) {
        List<T> copy = new ArrayList<>(source);
        Collections.shuffle(copy);
        return List.copyOf(copy);
    }

}
