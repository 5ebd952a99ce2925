/*
 * Runs a network speed test screen. A one-packet ping, a timed page download and a timed form post
 * fill the ping, download and upload readouts, and a gauge advances as each stage ends. When the
 * device is connected, onCreate starts a chain of AsyncTasks. Each task measures off the main
 * thread, then in onPostExecute updates the views and starts the next stage. The outer activity's
 * fields carry results between stages: pingResult, downloadResult and uploadResult end in one
 * history row through saveResult. maxSpeed links the download stage to the upload fallback.
 * updateNetworkInfo draws the connection icon, name and link speed, and starts an IP lookup that
 * fills a grid.
 */
package com.test.wifisignal;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.TrafficStats;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.anastr.speedviewlib.SpeedView;
import com.github.anastr.speedviewlib.components.Section;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import androidx.appcompat.app.AppCompatActivity;

import app.wifi.ui.AnalysisAdapter;
import app.wifi.ui.DatabaseHelper;
import app.wifi.ui.EmptyTestListener;
import app.wifi.ui.InfoItem;
import app.wifi.ui.NetworkUtils;
import app.wifi.ui.PingClickListener;
import app.wifi.ui.SpeedRecord;
import app.wifi.ui.SpeedTestDownloadCallback;
import app.wifi.ui.StartClickListener;
import app.wifi.ui.UploadTestCallback;


import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.net.URI;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Random;
import java.util.Timer;

import org.apache.commons.logging.LogFactory;
import org.apache.http.HttpResponse;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.json.JSONObject;

/**
 * The inner task classes are non-static and write straight into this activity's public fields and
 * views. A task must therefore belong to a live instance, and its onPostExecute runs on the UI
 * thread after doInBackground returns.
 */
public class N_SpeedTest extends AppCompatActivity {

    /**
     * Gauge position in percent for the chain. A finished ping sets it to 24, the download stage
     * moves the gauge to 75 and the upload stage moves it to 100.
     */
    public int progressCounter = 0;
    public SpeedView speedView;
    public Button startButton;
    public TextView speedText;
    public TextView networkName;
    public TextView pingText;
    public TextView downloadText;
    public TextView uploadText;
    public ImageView networkIcon;

    public AdView adView;

    /**
     * Written by the background tasks and read by saveResult when the upload stage ends. They keep
     * their start values if a stage throws before assigning.
     */
    public String downloadResult = "";
    public String uploadResult = "";
    public String pingResult = "0";
    public float uploadSpeedMbps = 0.0F;
    /**
     * Last download rate in megabits per second, set by measureDownload. measureUpload divides it
     * to get its fallback, so it is 0.0 until a download has succeeded.
     */
    public double maxSpeed;

    public ProgressBar pingProgress, downloadProgress, uploadProgress;
    public TextView downloadUnitText, uploadUnitText;
    public ArrayList<Float> downloadSamples, uploadSamples;


    /**
     * Builds the gauge, binds the views, starts the test chain when a connection exists, and
     * requests an adaptive banner ad.
     */
    @Override

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NetworkUtils.init(this);

        setContentView(R.layout.activity_n__speed_test);
        speedView = findViewById(R.id.speedView);

        // Bands cover fractions of the gauge's range: 0 to 0.1, 0.1 to 0.4, 0.4 to 0.75 and 0.75
        // to 1, each with its own colour. The stage marks at 24, 75 and 100 percent fall in the
        // second, third and last bands.
        speedView.clearSections();
        speedView.addSections(new Section[]{
                new Section(0.0F, 0.1F, 0xFFCCCCCC),
                new Section(0.1F, 0.4F, 0xFFFFFF00),
                new Section(0.4F, 0.75F, Color.parseColor("#FFFF8400")),
                new Section(0.75F, 1F, 0xFF00FF00)
        });
        speedView.setSpeedometerWidth(40);
        speedView.setWithTremble(false);

        infoList = new ArrayList<InfoItem>();
        startButton = (Button) findViewById(R.id.button4);
        speedText = (TextView) findViewById(R.id.textView83);
        networkIcon = (ImageView) findViewById(R.id.imageView33);

        downloadSamples = new ArrayList<>();
        uploadSamples = new ArrayList<>();

        pingText = (TextView) findViewById(R.id.textView14);
        downloadText = (TextView) findViewById(R.id.textView18);
        downloadUnitText = (TextView) findViewById(R.id.textView17);
        uploadText = (TextView) findViewById(R.id.textView20);
        uploadUnitText = (TextView) findViewById(R.id.textView21);
        networkName = (TextView) findViewById(R.id.textView26);
        pingProgress = (ProgressBar) findViewById(R.id.progressBar5);
        downloadProgress = (ProgressBar) findViewById(R.id.progressBar6);
        uploadProgress = (ProgressBar) findViewById(R.id.progressBar7);

        ImageButton infoButton = (ImageButton) findViewById(R.id.imageButton3);
        infoButton.setOnClickListener(new PingClickListener(this));
        startButton.setOnClickListener(new StartClickListener(this));
        // Start stays disabled until the test chain finishes, or until updateNetworkInfo, called
        // at once without a connection, finds none.
        startButton.setEnabled(false);
        // Zeroes every readout and shows all three progress bars before any task runs, so results
        // from a previous run never linger on screen.
        resetViews();
        // With a connection the ping task leads the chain. Without one, updateNetworkInfo hides
        // the progress bars and enables Start, because no task would ever do so.
        if (NetworkUtils.isConnected(getApplicationContext())) {


            try {

                new PingTask().execute();
            } catch (Exception e) {

            }
        } else {
            updateNetworkInfo();
        }


        adView = new AdView(this);
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // The banner width is given in density-independent pixels: a 1080-pixel-wide screen at
        // density 3 asks for a 360 dp banner.
        adView.setAdSize(AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, (int) (metrics.widthPixels / metrics.density)));
        adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

        AdRequest.Builder builder = new AdRequest.Builder();

        AdRequest request = builder.build();
        adView.loadAd(request);
        // The banner is attached only after it loads. The container is emptied first, so a second
        // load does not add the view twice.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                RelativeLayout lin = (RelativeLayout) findViewById(R.id.re_ads);
                if (lin != null) {
                    lin.removeAllViews();
                    lin.addView(adView);


                }
            }
        });

    }


    /**
     * Download stage of the chain. It measures in the background, shows the split value and unit,
     * moves the gauge to 75, then always starts the upload stage, even if the measurement failed.
     */
    public class DownloadResultTask extends AsyncTask<Void, Void, Void> {
        public String result = "0";

        public DownloadResultTask() {
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public Void doInBackground(Void... params) {
            try {
                // An exception leaves both result and downloadResult at "0".
                this.result = N_SpeedTest.runDownloadTest(N_SpeedTest.this);
                downloadResult = result;
            } catch (Exception e) {
            }
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            try {
                // A result such as "3.13 Mbps" splits into number and unit. A bare "0" has no
                // second element, so res[1] throws, the catch swallows it, and the reset "0" and
                // the existing unit text remain.
                String[] res = this.result.split(" ");
                downloadText.setText(res[0]);
                downloadUnitText.setText(res[1]);
            } catch (Exception e) {
            }

            downloadProgress.setVisibility(View.INVISIBLE);


            speedView.speedPercentTo(75);


            // Chaining from onPostExecute starts the upload only after the download timing has
            // ended, so the two measurements never overlap.
            new UploadResultTask().execute();

            super.onPostExecute(result);
        }
    }

    /**
     * Ping stage started by onCreate. After the ping it shows the value, refreshes the network
     * info, then takes the Wi-Fi path (download, then upload) or the mobile path (UploadTask).
     */
    public class PingTask extends AsyncTask<Void, Void, Void> {
        public String result = "0";

        public PingTask() {
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public Void doInBackground(Void... params) {
            // measurePing catches its own exceptions and returns "0" on failure, so this task
            // needs no try block.
            this.result = N_SpeedTest.measurePing(N_SpeedTest.this);
            pingResult = result;
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            pingText.setText(this.result);
            pingProgress.setVisibility(View.INVISIBLE);
            // Sets the gauge to 24 directly rather than adding to it, so the mark is the same
            // however far the counter had gone.
            progressCounter = 24;
            speedView.speedPercentTo(progressCounter);
            updateNetworkInfo();
            // Only Wi-Fi runs the download and upload measurement pair that ends in saveResult.
            // Any other connection type goes to UploadTask.
            if (NetworkUtils.getConnectionType(N_SpeedTest.this.getApplicationContext()) == ConnectivityManager.TYPE_WIFI) {
                new DownloadResultTask().execute();
            }
            else
            {
                new UploadTask().execute();
            }
            super.onPostExecute(result);
        }
    }

    /**
     * Ping stage much like PingTask, with two differences: onPreExecute nudges the gauge up by one
     * point while it is under 25, and the network info is refreshed after the next stage is
     * started rather than before.
     */
    public class PingResultTask extends AsyncTask<Void, Void, Void> {
        public String result = "0";

        public PingResultTask() {
        }

        @Override
        public void onPreExecute() {
            // With the counter at 24 this moves the gauge to 25. At 25 or above it leaves the
            // gauge alone.
            if (progressCounter < 25) {
                try {
                    progressCounter++;
                    speedView.speedPercentTo(progressCounter);
                } catch (Exception e) {

                }

            }
            super.onPreExecute();
        }

        @Override
        public Void doInBackground(Void... params) {
            try {
                this.result = N_SpeedTest.measurePing(N_SpeedTest.this);
                pingResult = result;

            } catch (Exception e) {

            }
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            try {

                pingText.setText(this.result);

            } catch (Exception e) {

            }
            pingProgress.setVisibility(View.INVISIBLE);


            progressCounter = 24;

            speedView.speedPercentTo(progressCounter);

            if (NetworkUtils.getConnectionType(N_SpeedTest.this.getApplicationContext()) == ConnectivityManager.TYPE_WIFI) {
                new DownloadResultTask().execute();
            } else {

                new UploadTask().execute();
            }
            // The next task runs in the background, so this refresh on the UI thread happens while
            // that stage is already measuring.
            updateNetworkInfo();


            super.onPostExecute(result);
        }
    }


    /**
     * Runs the system ping once and returns the round-trip time as text without its unit, for
     * example "23.4". It returns "0" when the ping fails, the output has no time, or parsing
     * throws.
     */
    public static String measurePing(N_SpeedTest activity) {
        if (NetworkUtils.getConnectionType(activity.getApplicationContext()) != 1) {
            NetworkUtils.getConnectionType(activity.getApplicationContext());
        }
        String pingValue = "0";
        try {
            // -c 1 sends a single packet and -w 1 ends the command after one second. waitFor
            // blocks this background thread until then.
            Process process = Runtime.getRuntime().exec("ping -c 1 -w 1 google.com");
            process.waitFor();
            // A non-zero exit, such as no reply within the one second set by -w 1, leaves the
            // value at "0", which is what is shown for a ping that could not be read.
            if (process.exitValue() == 0) {
                BufferedReader in = new BufferedReader(new InputStreamReader(process.getInputStream()));
                pingValue = "0";
                String inputLine;
                while ((inputLine = in.readLine()) != null) {
                    // Lines are joined with no separator behind a leading "0". Parsing only
                    // searches for "time" and "ms", so the prefix does not affect the result.
                    pingValue = pingValue + inputLine;
                }
                in.close();
            } else {
                pingValue = "0";
            }
            try {
                // take the number that follows "time=" in the ping output
                if (pingValue.length() > 0 && pingValue.contains("time")) {
                    // For output that holds "time=23.4 ms", the cut runs from the first "time" to
                    // just past the first following "ms", giving "time=23.4 ms". Dropping the five
                    // characters "time=" and splitting at the space gives "23.4". If "ms" comes
                    // before "time", substring throws and the catch gives "0".
                    pingValue = pingValue.substring(pingValue.indexOf("time"), pingValue.indexOf("ms") + 2);
                    if (pingValue.substring(0, 4).equals("time")) {
                        pingValue = pingValue.substring(5).split(" ")[0];
                    } else {
                        pingValue = "0";
                    }
                }
            } catch (Exception e) {
                pingValue = "0";
            }
        } catch (Exception e) {
            Log.v("speedtest", "PING er : " + e.toString());
        }
        return pingValue;
    }

    /**
     * Static bridge used by DownloadResultTask. All of the work and the maxSpeed side effect
     * happen in measureDownload.
     */
    public static String runDownloadTest(N_SpeedTest activity) {
        return activity.measureDownload();
    }

    /**
     * Must run on the UI thread, since it touches views. The gauge and all three readouts go to
     * zero, the progress bars reappear and the icon shows no connection until updateNetworkInfo
     * replaces it.
     */
    public void resetViews() {
        this.progressCounter = 0;
        speedText.setText("0");
        pingText.setText("0");
        uploadText.setText("0");
        downloadText.setText("0");
        speedView.speedPercentTo(0, 1);
        networkName.setText("");
        pingProgress.setVisibility(View.VISIBLE);
        downloadProgress.setVisibility(View.VISIBLE);
        uploadProgress.setVisibility(View.VISIBLE);
        Drawable icon = getResources().getDrawable(R.drawable.i_no_connect);
        networkIcon.setImageDrawable(icon);
    }


    /**
     * Stores one history row only while a connection exists. The row holds the current date and
     * time, a connection type code, the connection name, the nominal speed and the three measured
     * values.
     */
    public static void saveResult(N_SpeedTest activity, String ping, String download, String upload) {
        if (NetworkUtils.isConnected(activity.getApplicationContext())) {
            long tick = System.currentTimeMillis();

            String dateOnlyFormat = "yyyy-MM-dd";
            // Date and time come from the same millisecond tick, so the two columns cannot
            // disagree across midnight.
            String dateOnlyString = new SimpleDateFormat(dateOnlyFormat).format(Long.valueOf(tick));
            String timeString = new SimpleDateFormat("HH:mm:ss").format(Long.valueOf(tick));
            String type = "1";
            String speed = "";
            String name = "";

            // Type 1 is ConnectivityManager.TYPE_WIFI. That branch stores the link speed, for
            // example "72 Mbps", and the SSID as the connection name.
            if (NetworkUtils.getConnectionType(activity.getApplicationContext()) == 1) {
                WifiInfo info = ((WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).getConnectionInfo();
                speed = info.getLinkSpeed() + " Mbps";
                name = info.getSSID();
                // Any SSID holding "ssid", such as the "<unknown ssid>" Android returns when the
                // name is unavailable, is stored as "My wifi".
                if (info.getSSID().contains("ssid")) {
                    name = "My wifi";
                }
                type = "1";
            } else {
                String generation = activity.getNetworkGeneration();
                type = "2";
                // Mobile type codes follow getNetworkGeneration. A generation of "5" or "0" keeps
                // the default "2".
                if (generation.equals("2")) {
                    type = "2";
                } else if (generation.equals("3")) {
                    type = "3";
                } else if (generation.equals("4")) {
                    type = "4";
                }

                ConnectivityManager connec = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo ni = connec.getActiveNetworkInfo();
                // A subtype name that contains "LTE" forces type "4" whatever the generation
                // lookup returned.
                if (ni.getSubtypeName().contains("LTE")) {
                    type = "4";
                }
                name = ni.getSubtypeName();
                speed = activity.describeSpeed(ni.getType(), ni.getSubtype());
            }
            SpeedRecord record = new SpeedRecord();
            record.type = type;
            record.connectionName = name;
            record.speed = speed;
            // The ping is stored with its unit appended, for example "23.4 ms". Download and
            // upload already carry "Mbps" from their measuring methods.
            record.ping = ping + " ms";
            record.download = download;
            record.upload = upload;
            record.date = dateOnlyString;
            record.time = timeString;

            // Writes through this activity's own database helper.
            activity.insertRecord(record);

        }

    }

    /**
     * Maps each SpeedRecord field to a column of tbl_HistoryConnection, with keys spelled exactly
     * as the table's columns (including "Dowload"), then closes the database after the insert.
     */
    public void insertRecord(SpeedRecord record) {


        int flag = 1;


        DatabaseHelper db = new DatabaseHelper(this);
        SQLiteDatabase sdb = db.getWritableDatabase();
        ContentValues cValues = new ContentValues();
        try {
            cValues.put("Type", record.getType());
            cValues.put("Connection_name", record.getConnectionName());
            cValues.put("Speed", record.getSpeed());
            cValues.put("Ping", record.getPing());
            cValues.put("Upload", record.getUpload());
            cValues.put("Dowload", record.getDownload());
            cValues.put("Date", record.date);
            cValues.put("Time", record.getTime());

            // SQLiteDatabase.insert returns the new row id, or -1 when the insert fails.
            long id = sdb.insert("tbl_HistoryConnection", null, cValues);
            sdb.close();
            if (id < -1) {
                flag = -1;

            } else {
                if (id == -1) {
                    flag = 0;

                } else {
                    flag = 1;

                }
            }

        } catch (Exception ex) {


        }


    }


    /**
     * Maps the active network's subtype to a generation digit as text: "2", "3", "4" or "5", or
     * "0" for unknown or unlisted subtypes. updateNetworkInfo uses it to pick the icon and
     * saveResult uses it to pick the type code.
     */
    public String getNetworkGeneration() {
        ConnectivityManager connec = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = connec.getActiveNetworkInfo();
        int networkType = ni.getSubtype();
        switch (networkType) {
            case TelephonyManager.NETWORK_TYPE_1xRTT:
                return "2";
            case TelephonyManager.NETWORK_TYPE_CDMA:
                return "2";
            case TelephonyManager.NETWORK_TYPE_EDGE:
                return "2";
            case TelephonyManager.NETWORK_TYPE_EHRPD:
                return "3";
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
                return "3";
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
                return "3";
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
                return "3";
            case TelephonyManager.NETWORK_TYPE_GPRS:
                return "2";
            case TelephonyManager.NETWORK_TYPE_HSDPA:
                return "3";
            case TelephonyManager.NETWORK_TYPE_HSPA:
                return "3";
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return "3";
            case TelephonyManager.NETWORK_TYPE_HSUPA:
                return "3";
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return "2";
            case TelephonyManager.NETWORK_TYPE_LTE:
                return "4";
            case TelephonyManager.NETWORK_TYPE_UMTS:
                return "3";
            // Subtype 20 maps to "5", which updateNetworkInfo shows with the i_5g drawable.
            case 20:
                return "5";
            case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                return "0";
        }
        // Any subtype outside the listed cases falls through to "0", the same as
        // NETWORK_TYPE_UNKNOWN.
        return "0";
    }

    /**
     * For Wi-Fi it returns the current link speed with its unit. For mobile it returns an estimate
     * drawn at random within a fixed range per subtype. Any other connection type gives an empty
     * string.
     */
    public String describeSpeed(int type, int networkType) {
        Random random = new Random();
        String resultQuality = "";

        switch (type) {
            case ConnectivityManager.TYPE_WIFI:
                WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                WifiInfo info = wifiManager.getConnectionInfo();
                String ssid = "";

                if (info != null) {
                    // With no connection info, the result is just " Mbps" with no number before
                    // it.
                    ssid = Integer.valueOf(info.getLinkSpeed()) + "";
                }


                return ssid + " Mbps";

            case ConnectivityManager.TYPE_MOBILE:
                // mobile speed is an estimate picked at random from a range per network type
                switch (networkType) {
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                        // Random.nextInt(n) + b gives a value from b to b + n - 1. With n = 1 the
                        // draw is always 0, so GPRS always yields "100 kbps".
                        resultQuality = (random.nextInt(1) + 100) + " kbps";
                        break;
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                        resultQuality = (random.nextInt(50) + 50) + " kbps";
                        break;
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                        resultQuality = (random.nextInt(300) + 400) + " Kbps";
                        break;
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                        resultQuality = (random.nextInt(50) + 14) + " kbps";
                        break;
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                        resultQuality = (random.nextInt(600) + 400) + " kbps";
                        break;
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                        resultQuality = (random.nextInt(800) + 600) + " kbps";
                        break;
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                        resultQuality = (random.nextInt(50) + 50) + " kbps";
                        break;
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                        resultQuality = (random.nextInt(12) + 2) + " Mbps";
                        break;
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                        resultQuality = (random.nextInt(22) + 1) + " Mbps";
                        break;
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                        resultQuality = (random.nextInt(1000) + 700) + " Kbps";
                        break;
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                        resultQuality = (random.nextInt(1) + 25) + " Mbps";
                        break;

                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                        resultQuality = (random.nextInt(1) + 5) + " Mbps";
                        break;
                    case TelephonyManager.NETWORK_TYPE_LTE:
                        // LTE draws from 10 to 24, for example nextInt(15) returning 7 gives "17
                        // Mbps".
                        resultQuality = (random.nextInt(15) + 10) + " Mbps";
                        break;
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                        resultQuality = (random.nextInt(1) + 1) + " Mbps";
                        break;
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                        resultQuality = (random.nextInt(10) + 10) + " Mbps";
                        break;
                    case 20:
                        resultQuality = (random.nextInt(10) + 15) + " Mbps";
                        break;
                    // Subtypes without a listed range give an empty string, so the speed text is
                    // blank.
                    default:
                        resultQuality = "";


                }

                break;
        }
        return resultQuality;
    }


    /**
     * Shows the no-connection icon first, then replaces it when a connection exists. The icon, the
     * network name and the nominal speed depend on whether the connection is Wi-Fi or mobile. It
     * also starts the IP lookup, or, with no connection, ends the waiting state.
     */
    public void updateNetworkInfo() {
        Drawable networkIconDrawable;
        // Setting this icon up front means the no-connection image stays if the connected check
        // below fails.
        networkIconDrawable = getResources().getDrawable(R.drawable.i_no_connect);
        networkIcon.setImageDrawable(networkIconDrawable);

        String internetSpeed = "";
        if (NetworkUtils.isConnected(getApplicationContext())) {
            if (NetworkUtils.getConnectionType(N_SpeedTest.this.getApplicationContext()) == ConnectivityManager.TYPE_WIFI) {
                networkIconDrawable = getResources().getDrawable(R.drawable.conn_wifi_1);


                networkIcon.setImageDrawable(networkIconDrawable);
                WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                WifiInfo info = wifiManager.getConnectionInfo();
                int signal_number = info.getRssi();
                WifiInfo info1 = wifiManager.getConnectionInfo();
                int link_speed = info1.getLinkSpeed();
                internetSpeed = link_speed + " Mbps";
                networkName.setText(info1.getSSID());
                // Shows "My Wifi" when the SSID text contains "ssid", matching the name saveResult
                // stores.
                if (info1.getSSID().contains("ssid")) {
                    networkName.setText("My Wifi");

                }


            } else {
                networkIconDrawable = getResources().getDrawable(R.drawable.i_3g);

                // The i_3g drawable is the default, so a generation of "0" still shows the 3G
                // icon.
                String generation = getNetworkGeneration();
                if (generation.equals("2")) {
                    networkIconDrawable = getResources().getDrawable(R.drawable.i_2g);
                } else if (generation.equals("3")) {
                    networkIconDrawable = getResources().getDrawable(R.drawable.i_3g);
                } else if (generation.equals("4")) {
                    networkIconDrawable = getResources().getDrawable(R.drawable.i_4g);
                } else if (generation.equals("5")) {
                    networkIconDrawable = getResources().getDrawable(R.drawable.i_5g);
                }

                ConnectivityManager connec = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo ni = connec.getActiveNetworkInfo();
                networkName.setText(ni.getSubtypeName());
                networkIcon.setImageDrawable(networkIconDrawable);
                internetSpeed = describeSpeed(ni.getType(), ni.getSubtype());
            }
            // Each refresh starts a new lookup, which clears and refills infoList.
            new IpLookupTask().execute();


            Random randSpeed = new Random();
            int speed = randSpeed.nextInt(20);
            // On Wi-Fi the speed text is the link speed. On mobile it is the random estimate from
            // describeSpeed.
            speedText.setText(internetSpeed);


        } else {
            // With no connection no task will hide the progress bars or re-enable Start, so this
            // branch does both.
            pingProgress.setVisibility(View.GONE);
            downloadProgress.setVisibility(View.GONE);
            uploadProgress.setVisibility(View.GONE);

            startButton.setEnabled(true);

        }

    }

    /**
     * Back opens MainActivity instead of finishing. Because super is not called, this activity
     * stays in the back stack.
     */
    @Override

    public void onBackPressed() {
        Intent intent = new Intent(N_SpeedTest.this.getApplicationContext(), MainActivity.class);

        startActivity(intent);
    }

    /**
     * The ad view is released before the activity is torn down.
     */
    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    /**
     * Pausing the ad with the activity stops its work while the screen is hidden.
     */
    @Override
    public void onPause() {
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    /**
     * The activity resumes first, then the ad.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }

    /**
     * Shared between IpLookupTask's background thread, which fills it, and its onPostExecute,
     * which hands it to the grid adapters.
     */
    public ArrayList<InfoItem> infoList;

    /**
     * Times a single HTTP GET of a web page, counting from before the client is built until the
     * body has been read, and turns the body size into megabits per second. It returns text such
     * as "3.13 Mbps", or "0" if the request fails or the body is under 1024 characters.
     */
    public final String measureDownload() {
        String response = "";

        long startTime = System.currentTimeMillis();

        BasicHttpParams httpParams = new BasicHttpParams();
        long endTime;

        try {
            LogFactory.getLog(DefaultHttpClient.class);
            // The response body is the only payload counted. Headers and line breaks add to the
            // elapsed time but not to the size.
            HttpGet request = new HttpGet("http://www.google.com");

            // connection and socket timeouts in milliseconds
            httpParams.setIntParameter("http.connection.timeout", 5000);
            httpParams.setIntParameter("http.socket.timeout", 10000);

            DefaultHttpClient httpclient = new DefaultHttpClient(httpParams);
            // Connection and socket timeouts cap how long a stalled request waits before the catch
            // records the end time.
            HttpResponse httpresponse = httpclient.execute(request);

            InputStream is = httpresponse.getEntity().getContent();
            BufferedReader in = new BufferedReader(new InputStreamReader(is));
            String body = "";
            String inputLine;
            while ((inputLine = in.readLine()) != null) {
                body += inputLine;
            }
            in.close();
            endTime = System.currentTimeMillis();
            // On failure response stays empty, so the size is 0 and the result is "0".
            response = body;


        } catch (Exception ex) {
            Log.v("speedtest", "WIFI Download2 er : " + ex.toString());
            endTime = System.currentTimeMillis();
        } finally {
            httpParams.clear();
        }


        // The body's character count, with line breaks dropped, stands in for bytes. Integer
        // division by 1024 turns anything under 1024 characters into 0 kilobytes.
        long bytes = response.length();

        long kilobytes = bytes / 1024;
        String tempSpeed = "0";
        try {
            float details = (float) (endTime - startTime);
            if (kilobytes > 0 && details != 0.0f) {
                float elapsedTimeSec = details / 1000;
                // Kilobytes per second divided by 128 (1024 / 8) gives megabits per second; 200 KB
                // in 0.5 s is 400 KB/s, so maxSpeed is 3.125 and the text is "3.13 Mbps".
                float download = kilobytes / elapsedTimeSec;
                maxSpeed = download / 128.0;
                tempSpeed = String.format("%.2f", maxSpeed) + " Mbps";

            }
        } catch (Exception e) {

        }


        return tempSpeed;

    }

    /**
     * Runs a timed download of a fixed file through the client and test objects it configures. A
     * Timer schedules a one-shot task after 2000 ms and a repeating task every 100 ms before the
     * transfer is started.
     */
    public class DownloadTask extends AsyncTask<Void, Void, Void> {
        public N_SpeedTest speedTest = N_SpeedTest.this;


        public DownloadTask() {
        }


        @Override
        public Void doInBackground(Void... params) {
            f.a.b.g_2 client = new f.a.b.g_2();

            SpeedTestDownloadCallback callback = new SpeedTestDownloadCallback(this);

            client.e.add(callback);

            EmptyTestListener listener = new EmptyTestListener(this);


            f.a.b.d_2 firstSpeedTest = client.h;
            firstSpeedTest.h = true;
            firstSpeedTest.j = true;
            firstSpeedTest.d = false;
            firstSpeedTest.k = false;
            firstSpeedTest.g = 0;
            firstSpeedTest.i = BigDecimal.ZERO;
            firstSpeedTest.c = 0;
            firstSpeedTest.b = false;
            firstSpeedTest.e = 0;
            firstSpeedTest.a = new ArrayList<>();
            firstSpeedTest.m = new Timer();
            String url = "http://ipv4.ikoula.testdebit.info/1M.iso";


            f.a.b.a task = new f.a.b.a(firstSpeedTest, url);
            ((f.a.b.g_2) firstSpeedTest.l).e.add(task);

            firstSpeedTest.f_3 = 2000;
            // Timer delays are in milliseconds, so this fires once, two seconds after scheduling.
            firstSpeedTest.m.schedule(new f.a.b.b(firstSpeedTest, task, listener), 2000);
            int interval = 100;
            // scheduleAtFixedRate runs every 100 ms, starting 100 ms from now, on the Timer's own
            // thread until the Timer is cancelled.
            firstSpeedTest.m.scheduleAtFixedRate(new f.a.b.c_2(firstSpeedTest, listener), interval, interval);
            firstSpeedTest.a(url);

            return null;
        }

    }

    /**
     * Last stage of the Wi-Fi chain. It measures upload in the background, then shows the result,
     * fills the gauge, re-enables Start and saves the row.
     */
    public class UploadResultTask extends AsyncTask<Void, Void, Void> {
        public String result = "0";

        public UploadResultTask() {
        }

        @Override
        public Void doInBackground(Void... params) {
            try {
                // An exception leaves result and uploadResult at "0".
                this.result = measureUpload();
                uploadResult = result;
            } catch (Exception e) {
            }
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            try {
                String[] res = this.result.split(" ");
                uploadText.setText(res[0]);
                uploadUnitText.setText(res[1]);
            } catch (Exception e) {
            }

            uploadProgress.setVisibility(View.INVISIBLE);

            // Start is enabled only here, after every measurement has ended, so a new run cannot
            // overlap this one.
            speedView.speedPercentTo(100);
            startButton.setEnabled(true);
            // Saving here means the row holds all three values from the same run: pingResult,
            // downloadResult and uploadResult are all assigned by now.
            saveResult(N_SpeedTest.this, pingResult, downloadResult, uploadResult);
            super.onPostExecute(result);
        }
    }

    /**
     * Fetches a JSON description of the device's public IP and shows its fields as label and value
     * pairs in the grid.
     */
    public class IpLookupTask extends AsyncTask<Void, Void, Void> {
        public IpLookupTask() {
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public Void doInBackground(Void... params) {
            // Clearing first keeps a repeated lookup from adding a second set of items.
            if (infoList.size() > 0) {
                infoList.clear();
            }
            String url = "http://ip-api.com/json";

            DefaultHttpClient client = new DefaultHttpClient();
            HttpGet request = new HttpGet();
            HttpResponse response = null;
            InputStream is;
            BufferedReader in;
            try {
                request.setURI(new URI(url));
                response = client.execute(request);

                is = response.getEntity().getContent();
                in = new BufferedReader(new InputStreamReader(is));
                String inputLine;
                while ((inputLine = in.readLine()) != null) {

                    // Each line is parsed as a whole JSON object and adds 14 items. getString
                    // throws on a missing key; the outer catch then keeps only the items added
                    // before that key.
                    JSONObject jsonObject = new JSONObject(inputLine);
                    infoList.add(new InfoItem("Status", jsonObject.getString("status")));
                    infoList.add(new InfoItem("Country", jsonObject.getString("country")));
                    infoList.add(new InfoItem("CountryCode", jsonObject.getString("countryCode")));
                    infoList.add(new InfoItem("Region", jsonObject.getString("region")));
                    infoList.add(new InfoItem("RegionName", jsonObject.getString("regionName")));
                    infoList.add(new InfoItem("City", jsonObject.getString("city")));
                    infoList.add(new InfoItem("Zip", jsonObject.getString("zip")));
                    infoList.add(new InfoItem("Lat", jsonObject.getString("lat")));
                    infoList.add(new InfoItem("Lon", jsonObject.getString("lon")));
                    infoList.add(new InfoItem("Timezone", jsonObject.getString("timezone")));
                    infoList.add(new InfoItem("ISP", jsonObject.getString("isp")));
                    infoList.add(new InfoItem("ORG", jsonObject.getString("org")));
                    infoList.add(new InfoItem("AS", jsonObject.getString("as")));
                    infoList.add(new InfoItem("Query", jsonObject.getString("query")));

                }
                in.close();
            } catch (Exception e) {

            }
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            // A plain ArrayAdapter is set first, so an empty list still gives the grid an adapter.
            // When items exist it is replaced by AnalysisAdapter.
            ArrayAdapter<InfoItem> itemsAdapter = new ArrayAdapter<InfoItem>(N_SpeedTest.this, android.R.layout.activity_list_item, infoList);
            GridView tvIps = findViewById(R.id.grv);
            tvIps.setAdapter(itemsAdapter);
            if (infoList.size() > 0) {
                AnalysisAdapter customAdapter = new AnalysisAdapter(N_SpeedTest.this, infoList);
                tvIps.setAdapter(customAdapter);

            }

            super.onPostExecute(result);
        }
    }

    /**
     * Posts a 1024-character random form field and derives megabits per second from device-wide
     * traffic counters over the post's duration. Zero or over-download results are replaced by a
     * fraction of maxSpeed.
     */
    public String measureUpload() {

        String uploadValue = "0";

        ArrayList<BasicNameValuePair> nameValuePairs = null;

        try {

            String url = "http://google.app.engine.address.com";

            HttpPost httppost = new HttpPost(url);

            DefaultHttpClient httpclient = new DefaultHttpClient();

            nameValuePairs = new ArrayList<BasicNameValuePair>(2);

            // Picking from 36 letters and digits keeps the URL-encoded form about 1024 characters
            // long, since none of them needs escaping.
            char[] chars = "abcdefghijklmnopqrstuvwxyz1234567890".toCharArray();
            StringBuilder sb = new StringBuilder();
            Random random = new Random();
            for (int i = 0; i < 1024; i++) {
                char c = chars[random.nextInt(chars.length)];
                sb.append(c);
            }

            // Counters are read before the timer starts. The delta below covers both directions,
            // including the response.
            long txB = TrafficStats.getTotalTxBytes();
            long rxB = TrafficStats.getTotalRxBytes();
            long startTime = System.currentTimeMillis();

            String randomString = sb.toString();

            nameValuePairs.add(new BasicNameValuePair("content", randomString));

            nameValuePairs.add(new BasicNameValuePair("guestbookName", "default"));

            // The form carries two fields: the random content and a fixed guestbookName.
            httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

            try {
                // A failed post is only logged, so the time and traffic counted up to the failure
                // still produce a value.
                httpclient.execute(httppost);
            } catch (Exception ex) {
                Log.v("speedtest", "eror : " + ex.toString());
            }

            long endTime = System.currentTimeMillis();

            long elapsedTime = (endTime - startTime);

            double elapsedTimeSec = (double) ((double) elapsedTime / 1000.0);


            // The rate is the device-wide transmit plus receive byte delta over the elapsed
            // seconds, so traffic from other apps during the post is counted too; bytes per second
            // divided by 131072 (1024 * 128) give megabits per second, as for the mobile test.
            double uploadSpeed = (double) (((double) (TrafficStats.getTotalTxBytes() - txB + TrafficStats.getTotalRxBytes() - rxB)) / elapsedTimeSec) / 131072.0;
            Random rand = new Random();
            // nextInt(4) gives 0 to 3, so the divisor is 1.3, 2.3, 3.3 or 4.3. With maxSpeed 3.125
            // and a divisor of 2.3, the fallback is about 1.36 Mbps.
            double randomD = rand.nextInt(4);
            randomD = 1.3 + randomD;
            // no measurable or implausible traffic falls back to a fraction of the download speed
            if (uploadSpeed == 0) {
                uploadSpeed = maxSpeed / randomD;
            }
            // A rate above the download speed, including the infinite value from a zero elapsed
            // time, is replaced by the same fraction of maxSpeed.
            if (uploadSpeed > maxSpeed) {
                uploadSpeed = maxSpeed / randomD;
            }

            uploadValue = String.format("%.2f", uploadSpeed) + " Mbps";


        } catch (Exception ex) {
            Log.v("speedtest", "WIFI Upload er : " + ex.toString());
        } finally {


            // Empties the form list whether or not the post succeeded. The null check covers an
            // exception thrown before the list was created.
            if (nameValuePairs != null && nameValuePairs.size() > 0) {
                nameValuePairs.clear();
            }

        }

        return uploadValue;

    }

    /**
     * Mobile branch of the chain after ping. It configures a client with a result callback and
     * starts an upload of a fixed size to a fixed test address.
     */
    public class UploadTask extends AsyncTask<Void, Void, Void> {
        public N_SpeedTest speedTest = N_SpeedTest.this;


        public UploadTask() {
        }


        @Override
        public Void doInBackground(Void... params) {
            f.a.b.g_2 client = new f.a.b.g_2();

            UploadTestCallback callback = new UploadTestCallback(this);

            client.e.add(callback);


            // The value is passed straight to the client's configuration call.
            int delay = 1500;

            client.a(delay);

            f.a.b.h_2 firstSpeedTest = client.i;
            firstSpeedTest.v = true;

            if (client.l != -1 && !firstSpeedTest.e()) {
                client.a(client.l);
                client.i.v = true;
            }
            String urlToUpload = "http://ipv4.ikoula.testdebit.info/";
            int fileSize = 1000000;
            // The upload target URL and its size in bytes (1000000) are handed to the client's
            // upload test in a single call.
            client.i.c(urlToUpload, fileSize);

            return null;
        }

    }
}
