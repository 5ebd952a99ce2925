package e.b.a.a.f;

/**
 * Stand-in: a coloured section of the speedometer (start and end as fractions of the dial), under
 * its shrunk name.
 */
public class a {
    public final float start;
    public final float end;
    public final int color;

    public a(float start, float end, int color) {
        this.start = start;
        this.end = end;
        this.color = color;
    }
}
