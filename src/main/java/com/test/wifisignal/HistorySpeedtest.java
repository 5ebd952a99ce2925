/*
 * Shows saved speed-test results for one day, read from the tbl_HistoryConnection table through
 * DatabaseHelper. onCreate selects today, and the date picker dialog lets the user choose another
 * day. Both paths build a "yyyy-MM-dd" key and store it in selectedDate, show a spaced "yyyy - MM
 * - dd" form on dateButton, and call loadHistory with the key. loadHistory replaces records with
 * the rows whose Date column matches, newest id first, fills the list view and toggles the
 * empty-state text. A banner ad is also built, with its pause, resume and destroy tied to the
 * activity lifecycle.
 */
package com.test.wifisignal;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.common.util.helpers.DisplayHelper;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import app.wifi.ui.HistoryAdapter;
import app.wifi.ui.NetworkUtils;
import app.wifi.ui.DatabaseHelper;
import app.wifi.ui.BackClickListener;
import app.wifi.ui.DateClickListener;
import app.wifi.ui.InfoClickListener;
import app.wifi.ui.AdLoadListener;
import app.wifi.ui.SpeedRecord;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class HistorySpeedtest extends AppCompatActivity {
    /**
     * Rows for the selected day; each loadHistory call replaces this with a new list.
     */
    public ArrayList<SpeedRecord> records;
    /**
     * Holds Calendar values before the picker opens, with month 0-based. After a pick it holds the
     * chosen year and a 1-based month.
     */
    public int year;
    public int month;
    public int day;
    public Button dateButton;
    /**
     * The selected day in "yyyy-MM-dd" form, the same string passed to loadHistory.
     */
    public String selectedDate;
    /**
     * Visible only when the chosen day has no rows.
     */
    public TextView emptyView;
    public AdView adView;
    /**
     * day must equal the stored Date text exactly, with zero padding, for example "yyyy-MM-dd"
     * with a month of "03".
     */
    public final void loadHistory(String day){
        if (records.size() > 0) {
            records.clear();
        }
        SQLiteOpenHelper dbHelper = new DatabaseHelper(this);
        ArrayList<SpeedRecord> list=new ArrayList<>();
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        try {
            // The day is bound as a query parameter rather than concatenated into the SQL.
            // Ordering by id DESC puts the newest saved result first.
            String query = "select * from tbl_HistoryConnection where Date = ?  ORDER BY id DESC";
            Cursor c = db.rawQuery(query, new String[]{day});
            // On an empty result, moveToFirst leaves the cursor after the last row, so the loop
            // body never runs and list stays empty.
            c.moveToFirst();
            while (!c.isAfterLast()) {
                SpeedRecord record = new SpeedRecord();
                // the id column is read but not kept
                c.getInt(0);
                // Columns are read by position 1 to 8, so this depends on the table's column
                // order.
                record.date = c.getString(1);
                record.time = c.getString(2);
                record.type = c.getString(3);
                record.download = c.getString(4);
                record.upload = c.getString(5);
                record.connectionName = c.getString(6);
                record.ping = c.getString(7);
                record.speed = c.getString(8);
                list.add(record);
                c.moveToNext();
            }
            c.close();
            db.close();
        }
        catch (Exception ex){ }
        records=list;
        // A plain ArrayAdapter is set first, so the list view gets an adapter even when no rows
        // were found.
        ArrayAdapter adapter = new ArrayAdapter<>(this,
                android.R.layout.activity_list_item, records);
        ListView listView = (ListView) findViewById(R.id.listview);
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        if(records.size()>0) {
            // When rows exist, it is replaced by a HistoryAdapter built on the same list.
            listView.setAdapter(new HistoryAdapter(this, records));
            emptyView.setVisibility(View.GONE);
        }
        else
            emptyView.setVisibility(View.VISIBLE);
    }
    @Override
    public void onBackPressed() {
        // Starts MainActivity without finishing this screen.
        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        startActivity(intent);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NetworkUtils.init(this);
        setContentView(R.layout.activity_history_speedtest);
        ((ImageView) findViewById(R.id.imageView9)).setOnClickListener(new BackClickListener(this));
        records = new ArrayList<>();
        emptyView=(TextView)findViewById(R.id.textView56);
        emptyView.setVisibility(View.GONE);
        dateButton = (Button) findViewById(R.id.button3);
        dateButton.setOnClickListener(new DateClickListener(this));
        ((ImageView) findViewById(R.id.imageView11)).setOnClickListener(new InfoClickListener(this));
        // Both formats come from one timestamp, so the button text and the query key name the same
        // day.
        long date = System.currentTimeMillis();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy - MM - dd");
        String dateString = sdf.format(date);
        dateButton.setText(dateString);
        selectedDate=new SimpleDateFormat("yyyy-MM-dd").format(date);
        loadHistory(new SimpleDateFormat("yyyy-MM-dd").format(date));
        //banner
        adView= new AdView(this);
        DisplayMetrics metrics = DisplayHelper.metricsOf(getWindowManager().getDefaultDisplay());
        adView.setAdSize(AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this,(int)( metrics.widthPixels / metrics.density)));
        adView.setAdUnitId("ca-app-pub-2810099758709430/8978067825");
        AdRequest.Builder builder = new AdRequest.Builder();
        AdRequest adRequest = builder.build();
        adView.loadAd(adRequest);
        adView.setAdListener(new AdLoadListener(this));
    }

    public void showDatePicker() {
        // Resets the fields to today before showDialog(1), which leads to onCreateDialog building
        // the picker from them.
        final Calendar c = Calendar.getInstance();
        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH);
        day = c.get(Calendar.DAY_OF_MONTH);
        showDialog(1);
    }

    public final void returnToMain(){
        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        startActivity(intent);
    }

    public static void backToMain(HistorySpeedtest activity) {
        activity.returnToMain();
    }

    @Override
    public Dialog onCreateDialog(int id) {
        switch (id) {
            case 1:
                // Only id 1 is handled; any other id gets null.
                return new DatePickerDialog(this, dateSetListener, year, month,day);
        }
        return null;
    }
    public DatePickerDialog.OnDateSetListener dateSetListener =new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int day) {
            HistorySpeedtest.this.year = year;
            // DatePicker months are 0-based, so 1 is added before padding: monthOfYear 2 and day 7
            // become "03" and "07".
            HistorySpeedtest.this.month = monthOfYear + 1;
            HistorySpeedtest.this.day = day;
            // month here resolves to the activity field that was just set, not a local variable.
            String mMonth=String.valueOf(month);
            if(month<10)
                mMonth=new StringBuilder("0").append(month).toString();
            String mDay=String.valueOf(HistorySpeedtest.this.day);
            if(HistorySpeedtest.this.day<10)
                mDay=new StringBuilder("0").append(HistorySpeedtest.this.day).toString();
            // The spaced form is only for display. The unspaced form below is the database key.
            String date = String.valueOf(year) + " - " + mMonth + " - " + mDay;
            dateButton.setText(date);
            selectedDate=new StringBuilder().append(year).append("-").append(mMonth).append("-").append(mDay).toString();
            loadHistory(new StringBuilder().append(year).append("-").append(mMonth).append("-").append(mDay).toString());
        }
    };
    /**
     * Called when leaving the activity
     */
    @Override
    public void onPause() {

        // The banner is paused before super.onPause and resumed after super.onResume, keeping it
        // within the activity's foreground period.
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    /**
     * Called when returning to the activity
     */
    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }

    /**
     * Called before the activity is destroyed
     */
    @Override
    public void onDestroy() {
        // Destroying the banner before super.onDestroy releases it while the activity is still
        // intact.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }
}
