package com.github.anastr.speedviewlib.components;

/**
 * Stand-in: a coloured section of the speedometer (start and end as fractions of the dial).
 */
public class Section {
    public final float start;
    public final float end;
    public final int color;

    public Section(float start, float end, int color) {
        this.start = start;
        this.end = end;
        this.color = color;
    }
}
