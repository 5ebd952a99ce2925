/*
 * Binds InfoItem entries to speed-check rows, showing each title as the name and each value as the
 * speed. getView reuses recycled rows and keeps their views in a SpeedCheckViewHolder stored as
 * the row's tag.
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

public class SpeedCheckAdapter extends BaseAdapter {

    public ArrayList<InfoItem> items;
    public LayoutInflater inflater;

    public SpeedCheckAdapter(Context context, ArrayList<InfoItem> items) {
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
        // The id is the position itself, so ids shift when items change.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        final SpeedCheckViewHolder holder;
        // The two views are looked up only when a row is first inflated; a reused row gets its
        // holder from the tag.
        if (view == null) {
            view = inflater.inflate(R.layout.item_listview_speedcheck, null);
            holder = new SpeedCheckViewHolder();

            holder.name = (TextView)view.findViewById(R.id.textView30);
            holder.speed = (TextView)view.findViewById(R.id.textView31);
            view.setTag(holder);
        } else {
            holder = (SpeedCheckViewHolder)view.getTag();
        }

        // Both texts are reset on every call, so a recycled row shows only its current item.
        holder.name.setText(items.get(i).title);
        holder.speed.setText(items.get(i).value);
        return view;
    }

    /**
     * Caches the name and speed views of one inflated row.
     */
    public static class SpeedCheckViewHolder {
        public TextView name;
        public TextView speed;
    }
}
