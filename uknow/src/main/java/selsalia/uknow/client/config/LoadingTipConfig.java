/*
 * Holds the tip settings under the name "uknow", in three groups: where the tip is placed, which
 * loading screens show it, and how long each tip stays up. The renderer turns each visibility flag
 * into an on or off switch for one screen kind. It reads the margins as offsets inward from the
 * bottom edge and from the chosen side.
 */
package selsalia.uknow.client.config;

import selsalia.xianconfig.api.Category;
import selsalia.xianconfig.api.Config;
import selsalia.xianconfig.api.Option;

@Config(name = "uknow", version = 1)
public class LoadingTipConfig {

    public enum HorizontalAlignment { LEFT, RIGHT }

    @Category(name = "Position")
    public Position position = new Position();

    @Category(name = "Visibility")
    public Visibility visibility = new Visibility();

    @Category(name = "Tip Rotation")
    public TipRotation tipRotation = new TipRotation();

    public static class Position {
        @Option(name = "Screen Side",
                tooltip = "Which side of the screen to anchor the tip to")
        public HorizontalAlignment horizontal = HorizontalAlignment.LEFT;

        /**
         * The body's top is this margin plus one line height above the bottom, and the header sits
         * one line higher. For example, with height 240, margin 10 and line height 9, the body is
         * at y 221 and the header at y 212.
         */
        @Option(name = "Bottom Margin",
                min = 0, max = 200, step = 1, unit = "px",
                tooltip = "Distance from the bottom edge of the viewport to the tip's lowest line")
        public int bottomMarginPx = 10;

        /**
         * With RIGHT, each line's x is the screen width minus this margin minus that line's own
         * width, so both lines end at the same right edge.
         */
        @Option(name = "Side Margin",
                min = 0, max = 200, step = 1, unit = "px",
                tooltip = "Distance from the chosen side edge of the viewport to the tip")
        public int sideMarginPx = 10;
    }

    public static class Visibility {
        @Option(name = "Level Loading Screen",
                tooltip = "Show the tip while chunks are being generated or downloaded " +
                        "(single-player entry, dimension change, etc.)")
        public boolean showOnLevelLoading = true;

        @Option(name = "Connect Screen",
                tooltip = "Show the tip while connecting to a remote server (handshake / encryption)")
        public boolean showOnConnect = true;

        @Option(name = "Generic Message Screen",
                tooltip = "Show the tip on the placeholder screens shown during local async " +
                        "world-load phases (data read, resource load, world prep)")
        public boolean showOnGenericMessage = true;
    }

    public static class TipRotation {
        /**
         * TipPool raises the value to 1 if it is lower. Play time grows by at most one per render
         * call and only when a second or more has passed, so this counts rendered seconds rather
         * than elapsed time.
         */
        @Option(name = "Switch Interval",
                min = 1, max = 60, step = 1, unit = "sec",
                tooltip = "How long each tip stays on screen before the next one rotates in (seconds)")
        public int rotationIntervalSeconds = 8;
    }

}
