/*
 * Binds InfoItem entries to ListView rows, showing each item's title and value in two text views.
 * getView reuses recycled rows and keeps their views in an AnalysisViewHolder stored as the row's
 * tag.
 */
package app.wifi.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.test.wifisignal.R;

import java.util.ArrayList;

public class AnalysisAdapter extends BaseAdapter {

    public ArrayList<InfoItem> items;
    public LayoutInflater inflater;

    public AnalysisAdapter(Context context, ArrayList<InfoItem> items) {
        this.items = items;

        inflater = LayoutInflater.from(context);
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
        // The id is the position itself, so ids shift when items are inserted or removed.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        final AnalysisViewHolder holder;
        // A null view means no recycled row is available. The view lookups run only here, and
        // later calls read the holder back from the tag.
        if (view == null) {
            view = inflater.inflate(R.layout.item_listview_analysic_wifi, null);
            holder = new AnalysisViewHolder();
            
            holder.title = (TextView)view.findViewById(R.id.textView30);
            holder.subtitle = (TextView)view.findViewById(R.id.textView31);

            view.setTag(holder);
        } else {
            holder = (AnalysisViewHolder)view.getTag();
        }

        // Every call rewrites both texts, so a reused row never shows the values of its earlier
        // position.
        holder.title.setText(items.get(i).title);
        holder.subtitle.setText(items.get(i).value);
        return view;
    }

    /**
     * Caches the two TextViews of one inflated row.
     */
    public static class AnalysisViewHolder {
        public TextView title;
        public TextView subtitle;
    }
}
