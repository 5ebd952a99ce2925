/*
 * Lists scanned Wi-Fi networks with name, address, frequency, signal in dBm and a strength icon,
 * and marks the row at selectedPosition with a connected label. Rows are reused through the
 * WifiViewHolder kept in each view's tag.
 */
package app.wifi.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.test.wifisignal.R;

import java.util.ArrayList;

public class WifiScanAdapter extends BaseAdapter {

    public ArrayList<WifiItem> items;
    public LayoutInflater inflater;
    public Context context;
    /**
     * This is the position of the row that shows the connected label; a negative value shows it on
     * no row.
     */
    public int selectedPosition;

    public WifiScanAdapter(Context context, ArrayList<WifiItem> items, int selectedPosition) {
        this.items = items;

        inflater = LayoutInflater.from(context);
        this.context = context;

        this.selectedPosition = selectedPosition;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        final WifiViewHolder holder;
        if (view == null) {
            // The six views are looked up only on first inflation, and a recycled row reads them
            // from its tag.
            view = inflater.inflate(R.layout.item_wifi_scanner, null);
            holder = new WifiViewHolder();

            holder.name = (TextView)view.findViewById(R.id.textView7);
            holder.address = (TextView)view.findViewById(R.id.textView8);
            holder.frequency = (TextView)view.findViewById(R.id.textView10);
            holder.signal = (TextView)view.findViewById(R.id.textView11);
            holder.icon = (ImageView)view.findViewById(R.id.imageView3);
            holder.connectedLabel = (TextView)view.findViewById(R.id.textView9);

            view.setTag(holder);
        } else {
            holder = (WifiViewHolder)view.getTag();
        }

        holder.name.setText(items.get(i).name);
        // Concatenating with "" turns each value into text, so a null prints as "null".
        holder.address.setText(""+items.get(i).address);
        holder.frequency.setText(""+items.get(i).frequency);
        holder.signal.setText(""+items.get(i).signal+" dbm");

        Drawable icon;
        // The signal is text and must parse as an integer; otherwise the catch falls back to
        // i_boxi4.
        String signal = items.get(i).signal;
        try {
            int ss = Integer.parseInt(signal);
            // The bands are -1 to -50 for i_boxi1, -51 to -70 for i_boxi2, and -71 to -100 for
            // i_boxi3, so "-65" gives i_boxi2. Zero, positive values and anything below -100 get
            // i_boxi4.
            if (ss < 0 && ss >= -50) {
                icon = context.getResources().getDrawable(R.drawable.i_boxi1);
            } else if (ss < -50 && ss >= -70) {
                icon = context.getResources().getDrawable(R.drawable.i_boxi2);
            } else if (ss < -70 && ss >= -80) {
                icon = context.getResources().getDrawable(R.drawable.i_boxi3);
            } else if (ss < -80 && ss >= -100) {
                icon = context.getResources().getDrawable(R.drawable.i_boxi3);
            } else {
                icon = context.getResources().getDrawable(R.drawable.i_boxi4);
            }
        } catch (Exception ex) {
            icon = context.getResources().getDrawable(R.drawable.i_boxi4);
        }
        holder.icon.setImageDrawable(icon);
        // The label is hidden first because a recycled row may still show it from another
        // position.
        holder.connectedLabel.setVisibility(View.GONE);
        if (selectedPosition >= 0) {
            if (selectedPosition == i) {
                holder.connectedLabel.setVisibility(View.VISIBLE);
            }
        }

        return view;
    }

    /**
     * Caches the six views of one scan row.
     */
    public static class WifiViewHolder {
        public ImageView icon;
        public TextView name;
        public TextView address;
        public TextView frequency;
        public TextView signal;
        public TextView connectedLabel;
    }
}
