// Stand-in for FluentUI's Easing curves: progress 0..1 in, eased progress out.
package selsalia.fluentui.client.ui.animation;

@FunctionalInterface
public interface Easing {
    Easing EASE_OUT_QUINT = t -> 1f - (float) Math.pow(1f - t, 5);

    float apply(float t);
}
