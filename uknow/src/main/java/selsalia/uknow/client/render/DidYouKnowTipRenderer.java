package selsalia.uknow.client.render;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import selsalia.uknow.client.DidYouKnowClient;
import selsalia.uknow.client.config.LoadingTipConfig;
import selsalia.uknow.client.tips.TipPool;

/**
 * Shared renderer for the {@code "Did you know ..."} loading tip shown on the three loading screens.
 * All branching (config flags, visibility, etc.) is concentrated here.
 */
public final class DidYouKnowTipRenderer {

    private static final Logger LOGGER = LoggerFactory.getLogger("uknow-tip");

    public static final String DID_YOU_KNOW_KEY = "uknow.gui.didyouknow";

    private static final int OPAQUE_WHITE = 0xFFFFFFFF;

    private DidYouKnowTipRenderer() {}

    /** Identifies which of the between-levels loading screens is hosting the renderer call. */
    public enum ScreenKind { LEVEL_LOADING, CONNECT, GENERIC_MESSAGE }

    /**
     * A null screen kind or null graphics draws nothing. Each call also advances the tip rotation
     * clock, so rotation only progresses while a loading screen renders.
     */
    public static void render(ScreenKind kind, GuiGraphicsExtractor graphics) {
        if (kind == null || graphics == null) return;

        LoadingTipConfig cfg = DidYouKnowClient.CONFIG.getConfig();
        LoadingTipConfig.Visibility v = cfg.visibility;
        // The switch covers every ScreenKind. A new kind needs a new Visibility flag here or it
        // will not compile.
        boolean enabled = switch (kind) {
            case LEVEL_LOADING -> v.showOnLevelLoading;
            case CONNECT -> v.showOnConnect;
            case GENERIC_MESSAGE -> v.showOnGenericMessage;
        };
        if (!enabled) return;

        renderInternal(graphics, cfg.position);
    }

    /**
     * Renders the two lines (header + tip body) anchored to the configured side and bottom margin.
     */
    private static void renderInternal(GuiGraphicsExtractor graphics, LoadingTipConfig.Position pos) {
        Minecraft mc = Minecraft.getInstance();
        Font font = mc.font;

        int intervalSeconds = DidYouKnowClient.CONFIG.getConfig().tipRotation.rotationIntervalSeconds;
        // This call advances the rotation state, so it must run once per frame whether or not the
        // result changes.
        String tipId = TipPool.currentId(intervalSeconds);
        String tipKey = TipPool.TRANSLATION_KEY_PREFIX + tipId;

        Component header = Component.translatable(DID_YOU_KNOW_KEY)
                .withStyle(ChatFormatting.YELLOW);
        Component body = resolveTipComponent(tipKey, tipId);

        int headerW = font.width(header);
        int bodyW   = font.width(body);
        int lineHeight = font.lineHeight;
        int screenW = graphics.guiWidth();
        int screenH = graphics.guiHeight();

        // With RIGHT, each line's own width is subtracted, so the header and body right-align
        // independently even when their widths differ.
        int xHeader = switch (pos.horizontal) {
            case LEFT  ->  pos.sideMarginPx;
            case RIGHT ->  screenW - pos.sideMarginPx - headerW;
        };
        int xBody = switch (pos.horizontal) {
            case LEFT  ->  pos.sideMarginPx;
            case RIGHT ->  screenW - pos.sideMarginPx - bodyW;
        };

        // The header sits one line above the body. For example, screenH 240, margin 10 and
        // lineHeight 9 give header y 221 and body y 230.
        int yHeader = screenH - pos.bottomMarginPx - lineHeight - lineHeight;
        graphics.text(font, header, xHeader, yHeader, OPAQUE_WHITE, true);

        int yBody = screenH - pos.bottomMarginPx - lineHeight;
        graphics.text(font, body, xBody, yBody, OPAQUE_WHITE, true);
    }

    /**
     * Translate the tip entry, falling back to the raw tip id when the translation is missing.
     */
    private static Component resolveTipComponent(String key, String tipId) {
        Component translatable = Component.translatable(key);
        String rendered = translatable.getString();
        // An untranslated key renders as the key itself. In that case the raw id is shown instead,
        // which is how FALLBACK_ID appears as readable text.
        if (rendered.equals(key)) {
            return Component.literal(tipId);
        }
        return translatable;
    }

}
