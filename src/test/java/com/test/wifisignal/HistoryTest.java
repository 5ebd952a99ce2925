/*
 * Tests the speed-test history screen. Rows are saved through N_SpeedTest.saveResult and
 * insertRecord, then HistorySpeedtest reads back the rows for one selected day and shows them
 * newest first through HistoryAdapter. A day with no rows shows the empty label instead. The
 * network set with SpeedTestTest.connect at save time decides each row's connection name and icon.
 * The helpers text and icon read a row's label and the drawable resource its icon was created
 * from.
 */
package com.test.wifisignal;

import static com.test.wifisignal.SpeedTestTest.connect;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.net.ConnectivityManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import app.wifi.ui.HistoryAdapter;
import app.wifi.ui.SpeedRecord;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class HistoryTest {
    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    static int icon(View row) {
        // getCreatedFromResId gives the resource id the drawable was loaded from, so icons can be
        // compared with R.drawable constants.
        return shadowOf(((ImageView) row.findViewById(R.id.imageView10)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void savedTestsAreListedForTheirDayNewestFirst() {
        // The first save runs on Wi-Fi and the second on mobile HSDPA, so the two rows differ in
        // name, speeds and icon.
        connect(ConnectivityManager.TYPE_WIFI, 0, "");
        N_SpeedTest speedTest = Robolectric.buildActivity(N_SpeedTest.class).get();
        N_SpeedTest.saveResult(speedTest, "12", "40.00 Mbps", "17.39 Mbps");
        connect(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_HSDPA, "HSDPA");
        N_SpeedTest.saveResult(speedTest, "30", "5.00 Mbps", "2.00 Mbps");
        // A record dated on another day must stay out of today's list, which is why the count
        // below is 2 and not 3.
        SpeedRecord otherDay = new SpeedRecord();
        otherDay.type = "1";
        otherDay.date = "2001-12-25";
        speedTest.insertRecord(otherDay);

        HistorySpeedtest history = Robolectric.buildActivity(HistorySpeedtest.class).setup().get();
        ListView list = history.findViewById(R.id.listview);
        assertTrue(list.getAdapter() instanceof HistoryAdapter);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals(View.GONE, history.emptyView.getVisibility());
        // The screen opens on today, formatted the same way as the saved rows' date column.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        View newest = list.getAdapter().getView(0, null, list);
        // The title joins the connection's subtype name and the date on two lines.
        assertEquals("HSDPA\n" + today, text(newest, R.id.textView23));
        assertEquals("5.00 Mbps", text(newest, R.id.textView25));
        assertEquals("2.00 Mbps", text(newest, R.id.textView26));
        // The saved ping "30" is shown with " ms" appended.
        assertEquals("30 ms", text(newest, R.id.textView27));
        assertEquals(R.drawable.i_3g, icon(newest));
        View older = list.getAdapter().getView(1, null, list);
        assertEquals("40.00 Mbps", text(older, R.id.textView25));
        assertEquals(R.drawable.conn_wifi_1, icon(older));

        // The info button's dialog gives the row count for the day as its message and the date as
        // its title.
        history.findViewById(R.id.imageView11).performClick();
        AlertDialog info = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("2 tests on this day", shadowOf(info).getMessage().toString());
        assertEquals(today, shadowOf(info).getTitle().toString());
    }

    @Test
    public void aDayWithNoTestsShowsTheEmptyLabel() {
        HistorySpeedtest history = Robolectric.buildActivity(HistorySpeedtest.class).setup().get();
        history.findViewById(R.id.button3).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();

        // DatePicker months count from zero, so 11 is December and this picks 2001-12-25, a day
        // with no rows in this test.
        history.dateSetListener.onDateSet(picker.getDatePicker(), 2001, 11, 25);

        assertEquals(View.VISIBLE, history.emptyView.getVisibility());
        assertFalse(((ListView) history.findViewById(R.id.listview)).getAdapter() instanceof HistoryAdapter);
    }

    @Test
    public void pickedDateIsZeroPaddedToMatchSavedRows() {
        N_SpeedTest speedTest = Robolectric.buildActivity(N_SpeedTest.class).get();
        SpeedRecord record = new SpeedRecord();
        record.type = "1";
        record.connectionName = "HomeNet";
        record.date = "2024-03-07";
        record.time = "09:15:00";
        speedTest.insertRecord(record);
        HistorySpeedtest history = Robolectric.buildActivity(HistorySpeedtest.class).setup().get();

        // Month 2 is March. The listener pads month and day to two digits, so the query date is
        // "2024-03-07" and equals the stored string exactly. Unpadded, it would be "2024-3-7",
        // which would match no row.
        history.dateSetListener.onDateSet(null, 2024, 2, 7);
        // Lets the posted reload of the day's records run before they are read.
        ShadowLooper.idleMainLooper();

        assertEquals("2024 - 03 - 07", history.dateButton.getText().toString());
        assertEquals("2024-03-07", history.selectedDate);
        assertEquals(1, history.records.size());
        assertEquals("09:15:00", history.records.get(0).time);
    }
}
