// Stand-in for FluentUI's Animator: a value eased from one number to another over wall-clock time.
package selsalia.fluentui.client.ui.animation;

public final class Animator {
    private float from;
    private float to;
    private long start;
    private long duration;
    private Easing easing = t -> t;

    public void set(float value) {
        from = to = value;
        duration = 0;
    }

    public void animate(float from, float to, long durationMs, Easing easing) {
        this.from = from;
        this.to = to;
        this.duration = durationMs;
        this.easing = easing;
        this.start = System.currentTimeMillis();
    }

    public float get() {
        if (duration <= 0) return to;
        float t = Math.min(1f, (System.currentTimeMillis() - start) / (float) duration);
        return from + (to - from) * easing.apply(t);
    }
}
