/*
 * Shows installed-app entries in ListView rows, each with a name and an icon drawable. getView
 * reuses recycled rows and keeps their views in an AppViewHolder stored as the row's tag.
 */
package app.wifi.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.test.wifisignal.R;

import java.util.ArrayList;

public class AppListAdapter extends BaseAdapter {

    public ArrayList<AppItem> items;
    public LayoutInflater inflater;

    public AppListAdapter(Context context, ArrayList<AppItem> items) {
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
        // The id is the position itself, so ids shift when the list changes.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        final AppViewHolder holder;
        // Inflation and the view lookups happen only when no recycled view is given; otherwise the
        // holder comes back from the tag.
        if (view == null) {
            view = inflater.inflate(R.layout.item_app_intall, null);
            holder = new AppViewHolder();

            holder.name = (TextView)view.findViewById(R.id.textView79);
            holder.icon = (ImageView)view.findViewById(R.id.imageView32);
            view.setTag(holder);
        } else {
            holder = (AppViewHolder)view.getTag();
        }

        // The name and the icon are both set on every call, so a recycled row drops its old
        // contents.
        holder.name.setText(items.get(i).name);
        holder.icon.setImageDrawable(items.get(i).icon);

        return view;
    }

    /**
     * Caches the icon and name views of one inflated row.
     */
    public static class AppViewHolder {
        public ImageView icon;
        public TextView name;
    }
}
