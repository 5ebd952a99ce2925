package e.c.b.a.a;

import android.content.Context;

/**
 * Stand-in: the ads SDK's banner view (AdView) under its shrunk name.
 */
public class g_2 extends i {
    public g_2(Context context) {
        super(context);
    }
}
