/*
 * Places app icons one at a time at random spots in a container. It reposts itself on the handler
 * every 200 ms until the counter on the owner's cleanCache reaches limit, and then it dismisses
 * the owner's dialog.
 */
package app.wifi.ui;

import android.os.Handler;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.test.wifisignal.Nn_CleanCache;

import java.util.Random;

public class IconDropAnimator implements Runnable {

    public final int limit, width, height;
    public final RelativeLayout container;
    public final Handler handler;

    public final Nn_CleanCache.LoadIconsTask owner;

    public IconDropAnimator(Nn_CleanCache.LoadIconsTask owner, int limit, int width, int height, RelativeLayout container, Handler handler) {
        this.owner = owner;
        this.limit = limit;
        this.width = width;
        this.height = height;
        this.container = container;
        this.handler = handler;
    }

    @Override
    public void run() {
        // The counter lives on cleanCache and also indexes appIcons. For example, limit 3 adds
        // icons 0, 1 and 2, dismisses the dialog at 3 and leaves counter at 4.
        if (owner.cleanCache.counter < limit) {

            ImageView imageView = new ImageView(owner.cleanCache);
            imageView.setImageDrawable(owner.cleanCache.appIcons.get(owner.cleanCache.counter));
            RelativeLayout.LayoutParams parameters = new RelativeLayout.LayoutParams(80, 80);
            imageView.setLayoutParams(parameters);

            Random rand = new Random();
            // nextInt needs a positive bound, so width must exceed 100 and height must exceed 350.
            int randX = rand.nextInt(width-100);
            int randY = rand.nextInt(height-350);

            imageView.setX(randX);
            imageView.setY(randY);

            container.addView(imageView);

            handler.postDelayed(this, 200);
        } else {
            owner.dialog.dismiss();
        }

        // This runs on both branches, so the final call that dismisses the dialog also increments
        // the counter.
        owner.cleanCache.counter++;
    }
}
