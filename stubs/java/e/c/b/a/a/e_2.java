package e.c.b.a.a;

import com.google.android.gms.ads.AdRequest;

/**
 * Stand-in: the ads SDK's AdRequest and its builder under their shrunk names.
 */
public class e_2 extends AdRequest {
    public e_2(a builder) {
        super(builder);
    }

    public static class a extends AdRequest.Builder {
    }
}
