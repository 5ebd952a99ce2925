package e.c.b.a.a.x;

/**
 * Stand-in: the ads SDK's interstitial load callback under its shrunk name.
 */
public abstract class b {
    public abstract void onAdLoaded(a ad);

    public void onAdClosed() {
    }
}
