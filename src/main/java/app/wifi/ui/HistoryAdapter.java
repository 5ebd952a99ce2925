/*
 * Shows saved speed-test records in a ListView: an icon picked by connection type, the connection
 * name with the date, then the time, download, upload and ping. Rows are recycled through the
 * HistoryViewHolder kept in each view's tag, so the six view lookups happen once per inflated row.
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

public class HistoryAdapter extends BaseAdapter {

    public ArrayList<SpeedRecord> items;
    public LayoutInflater inflater;

    public HistoryAdapter(Context context, ArrayList<SpeedRecord> items) {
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
        // The id is the position itself, so ids shift when records are added or removed.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        final HistoryViewHolder holder;
        // The lookups run only on first inflation, and a recycled row reads its holder back from
        // the tag.
        if (view == null) {
            view = inflater.inflate(R.layout.item_speedtest_history, null);
            holder = new HistoryViewHolder();

            holder.icon = (ImageView)view.findViewById(R.id.imageView10);
            holder.date = (TextView)view.findViewById(R.id.textView23);
            holder.time = (TextView)view.findViewById(R.id.textView24);
            holder.download = (TextView)view.findViewById(R.id.textView25);
            holder.upload = (TextView)view.findViewById(R.id.textView26);
            holder.ping = (TextView)view.findViewById(R.id.textView27);

            view.setTag(holder);
        } else {
            holder = (HistoryViewHolder)view.getTag();
        }

        // connection type code selects the icon: 1 wifi, 2/3/4 mobile generations
        String code = items.get(i).type;
        // Codes are compared as exact strings, so "1" matches but " 1" or "01" do not.
        if (code.equals("1")) {
            holder.icon.setImageResource(R.drawable.conn_wifi_1);
        } else if (code.equals("2")) {
            holder.icon.setImageResource(R.drawable.i_2g);
        } else if (code.equals("3")) {
            holder.icon.setImageResource(R.drawable.i_3g);
        } else if (code.equals("4")) {
            holder.icon.setImageResource(R.drawable.i_4g);
        }
        // The connection name and the date share one text view on two lines, and the ""
        // concatenation prints a null name as "null".
        holder.date.setText(""+items.get(i).connectionName+"\n"+items.get(i).date);
        // The time, speeds and ping are shown exactly as stored, with no formatting here.
        holder.time.setText(items.get(i).time);
        holder.download.setText(items.get(i).download);
        holder.upload.setText(items.get(i).upload);
        holder.ping.setText(items.get(i).ping);

        return view;
    }

    /**
     * Holds the six views of one history row.
     */
    public static class HistoryViewHolder {
        public ImageView icon;
        public TextView date;
        public TextView time;
        public TextView download;
        public TextView upload;
        public TextView ping;
    }
}
