/*
 * Shows the device's current connection on one screen: an icon for Wi-Fi or the mobile generation,
 * a name, a speed figure with its unit, two extra kbps figures, and a list of location and
 * provider details for the public IP. The speed and generation figures come from the system Wi-Fi
 * and connectivity services, and the IP details from a JSON lookup run on a background task.
 * onCreate fills the views once, starts the lookup and loads an adaptive ad banner; the lifecycle
 * callbacks then pause, resume and destroy that banner. The lookup task and the activity share the
 * ipInfoList field: the task fills it off the main thread and then binds it to the list view.
 */
package com.test.wifisignal;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import app.wifi.ui.InfoItem;
import app.wifi.ui.NetworkUtils;
import app.wifi.ui.SpeedCheckAdapter;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URI;
import java.util.ArrayList;
import java.util.Random;

import org.json.JSONObject;

/**
 * Activity for the connection screen; it refreshes connection details only in onCreate, so a
 * change of network is not reflected until it is recreated.
 */
public class InternetChecker extends AppCompatActivity {


    public ImageView  signalIcon;
    public TextView speedView;
    public TextView ssidView;

    public TextView unitView;


    public AdView adView;

    /**
     * Filled by IpLookupTask in the background and read in onPostExecute; it is created in
     * onCreate before the task starts, so the task never sees null.
     */
    public ArrayList<InfoItem> ipInfoList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before the layout is inflated, so any setup NetworkUtils needs is done before
        // updateConnectionInfo queries it.
        NetworkUtils.init(this);

        setContentView(R.layout.activity_internet_checker);

        ipInfoList = new ArrayList<>();

        signalIcon  = findViewById(R.id.imageView25);
        speedView = findViewById(R.id.textView48);
        ssidView = findViewById(R.id.textView49);
        unitView = findViewById(R.id.textView59);


        // Must follow the findViewById calls above, because updateConnectionInfo writes to
        // signalIcon, speedView, ssidView and unitView.
        updateConnectionInfo();

        // Runs once per onCreate; because the task clears ipInfoList before filling it, a repeated
        // run does not duplicate rows.
        new IpLookupTask().execute();


        findViewById(R.id.imageView23).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(),MainActivity.class));

            }
        });



        // The banner width is the screen width in dp; for example, 1080 pixels at density 2.75
        // gives 392 dp, which the adaptive size call uses to choose a height.
        adView = new AdView(this);
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        // banner width in dp
        int adWidth = (int) (outMetrics.widthPixels / outMetrics.density);
        adView.setAdSize(AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth));
        adView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        AdRequest.Builder builder = new AdRequest.Builder();
        AdRequest adRequest = builder.build();
        adView.loadAd(adRequest);
        // The banner is attached to the layout only after an ad loads. removeAllViews runs first
        // because addView on a view that already has a parent would throw if this callback fires
        // again.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                RelativeLayout re_ads = (RelativeLayout) findViewById(R.id.re_ads);
                if (re_ads != null) {
                    re_ads.removeAllViews();
                    re_ads.addView(adView);
                }
            }
        });




    }



    /**
     * Returns a "value unit" string that the caller splits on the space. For Wi-Fi it is the
     * reported link speed, such as "72 Mbps". For mobile it is a random value drawn from a range
     * chosen by the subtype code. Any other type gives "".
     */
    public String formatSpeed(int mobileNwType, int mobileNetSubType)
    {

        Random ran = new Random();



        if (mobileNwType == ConnectivityManager.TYPE_WIFI) {
            WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifiManager.getConnectionInfo();

            String speed = "";
            // Without connection info the result is " Mbps", so the part before the space is
            // empty.
            if (info != null)
                speed = String.valueOf(info.getLinkSpeed());

            return speed + " Mbps";
        }
        else if (mobileNwType == ConnectivityManager.TYPE_MOBILE) {
            // random value in a rough speed range of the mobile network subtype
            switch (mobileNetSubType) {
                case 1:
                    // nextInt(1) always returns 0, so this case and the other nextInt(1) cases
                    // give fixed values; here the result is always "100 kbps".
                    return (ran.nextInt(1) + 100) + " kbps";
                case 2:
                    return (ran.nextInt(50) + 50) + " kbps";
                case 4:
                    return (ran.nextInt(50) + 14) + " kbps";
                case 7:
                    return (ran.nextInt(50) + 50) + " kbps";
                case 11:
                    return (ran.nextInt(1) + 25) + " Mbps";
                case 3:
                    return (ran.nextInt(300) + 400) + " Kbps";
                case 5:
                    return (ran.nextInt(600) + 400) + " kbps";
                case 6:
                    return (ran.nextInt(800) + 600) + " kbps";
                case 8:
                    // nextInt(12) returns 0 to 11, so the result lies between 2 and 13 Mbps.
                    return (ran.nextInt(12) + 2) + " Mbps";
                case 9:
                    return (ran.nextInt(22) + 1) + " Mbps";
                case 10:
                    return (ran.nextInt(1000) + 700) + " Kbps";
                case 12:
                    return (ran.nextInt(1) + 5) + " Mbps";
                case 13:
                    return (ran.nextInt(1) + 10) + " Mbps";
                case 14:
                    return (ran.nextInt(1) + 1) + " Mbps";
                case 15:
                    return (ran.nextInt(10) + 10) + " Mbps";
                case 20:
                    return (ran.nextInt(10) + 15) + " Mbps";
                // Subtype codes not listed here give "", which the caller splits into a single
                // empty part, leaving the unit blank.
                default:
                    return "";
            }
        }
        return "";
    }

    /**
     * Sets the icon to the no-connection image first, so that image stays whenever no branch below
     * replaces it. It then fills the name, speed and unit views from Wi-Fi or mobile data.
     */
    public void updateConnectionInfo()
    {




        Drawable d = getResources().getDrawable(R.drawable.i_no_connect);
        signalIcon.setImageDrawable(d);


        if (NetworkUtils.isConnected(getApplicationContext()))
        {


            String first = "";
            String sec = "";
            String third = "";




            // On Wi-Fi the name view gets the SSID as returned by the system, and the speed view
            // gets the link speed in Mbps.
            if (NetworkUtils.getConnectionType(getApplicationContext()) == ConnectivityManager.TYPE_WIFI)
            {
                Drawable cc = getResources().getDrawable(R.drawable.conn_wifi_1);
                signalIcon.setImageDrawable(cc);



                WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                wifiManager.getConnectionInfo().getRssi();




                WifiInfo m_wifiInfo;
                m_wifiInfo = wifiManager.getConnectionInfo ();
                String m_interface = m_wifiInfo.getSSID();




                first = m_interface;
                sec =""+ m_wifiInfo.getLinkSpeed();
                third = "Mbps";
            }
            else
            {
                Drawable signalDraw = getResources().getDrawable(R.drawable.i_3g);

                // The drawable starts as the 3G image, so a generation of 0 from an unknown
                // subtype still shows the 3G icon.
                String generation = String.valueOf(getNetworkGeneration());

                if (generation.equals("2"))
                    signalDraw = getResources().getDrawable(R.drawable.i_2g);
                else if (generation.equals("3"))
                    signalDraw = getResources().getDrawable(R.drawable.i_3g);
                else if (generation.equals("4"))
                    signalDraw = getResources().getDrawable(R.drawable.i_4g);
                else if (generation.equals("5"))
                    signalDraw = getResources().getDrawable(R.drawable.i_5g);

                ConnectivityManager connectivityReceiver = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo activeNetworkInfo = connectivityReceiver.getActiveNetworkInfo();
                signalIcon.setImageDrawable(signalDraw);

                first = activeNetworkInfo.getSubtypeName();

                String realSpeed = formatSpeed(activeNetworkInfo.getType(),activeNetworkInfo.getSubtype());

                // Splits, for example, "14 Mbps" into "14" and "Mbps". The length check guards
                // results without a space, such as "", which split into one element.
                String[] result = realSpeed.split(" ");



                sec = result[0];
                third = result.length > 1 ? result[1] : "";


            }

            speedView.setText(sec);
            unitView.setText(third);
            ssidView.setText(first);


            // a is between 30 and 39. b is a divided by 2.3; for example, a = 35 gives about 15.2.
            // It is formatted with one decimal in the default locale.
            Random ran = new Random();
            int a = ran.nextInt(10) + 30 ;

            float b = a / 2.3f;

            TextView textView61 = (TextView)findViewById(R.id.textView61);
            TextView textView63 = (TextView)findViewById(R.id.textView63);

            textView61.setText(a + " kbps");
            textView63.setText(String.format("%.1f", b)+" kbps");


        }
        else
        {
            // The unit view and the two extra kbps views keep whatever text they already hold when
            // there is no connection.
            speedView.setText("");
            ssidView.setText("");
        }




    }


    /**
     * Groups the active network's subtype code into a generation: 2, 3, 4 or 5. Any code not
     * listed returns 0, and updateConnectionInfo then keeps its default icon.
     */
    public int getNetworkGeneration() {
        ConnectivityManager cMgr = (ConnectivityManager)this.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cMgr.getActiveNetworkInfo();
        switch(netInfo.getSubtype()) {
            case 1:
            case 2:
            case 4:
            case 7:
            case 11:
                return 2;
            case 3:
            case 5:
            case 6:
            case 8:
            case 9:
            case 10:
            case 12:
            case 14:
            case 15:
                return 3;
            case 13:
                return 4;
            case 20:
                return 5;
            default:
                return 0;
        }
    }





    /**
     * Fetches the JSON description of the device's public IP and turns its fields into label/value
     * rows. doInBackground runs off the main thread, and onPostExecute binds the rows to the list
     * on the main thread.
     */
    public class IpLookupTask extends AsyncTask<Void, Void, Void> {

        @Override
        public Void doInBackground(Void... params) {


            // Clearing first means a rerun of the task replaces the earlier rows instead of
            // appending to them.
            if (ipInfoList.size() > 0)
                ipInfoList.clear();


            DefaultHttpClient httpClient = new DefaultHttpClient();
            HttpGet httpGet = new HttpGet();
            try {


                httpGet.setURI(new URI("http://ip-api.com/json"));

                HttpResponse response = httpClient.execute(httpGet);

                InputStream inputStream = response.getEntity().getContent();

                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
                String str="";
                // Each line is parsed as a whole JSON object. A one-line response therefore adds
                // exactly 14 rows, and a line without one of these keys throws, ending the loop.
                while ((str = bufferedReader.readLine()) != null) {


                    JSONObject json = new JSONObject(str);

                    ipInfoList.add(new InfoItem("Status",json.getString("status")));
                    ipInfoList.add(new InfoItem("Country",json.getString("country")));
                    ipInfoList.add(new InfoItem("CountryCode",json.getString("countryCode")));
                    ipInfoList.add(new InfoItem("Region",json.getString("region")));
                    ipInfoList.add(new InfoItem("RegionName",json.getString("regionName")));
                    ipInfoList.add(new InfoItem("City",json.getString("city")));
                    ipInfoList.add(new InfoItem("Zip",json.getString("zip")));
                    ipInfoList.add(new InfoItem("Lat",json.getString("lat")));
                    ipInfoList.add(new InfoItem("Lon",json.getString("lon")));
                    ipInfoList.add(new InfoItem("Timezone",json.getString("timezone")));
                    ipInfoList.add(new InfoItem("ISP",json.getString("isp")));
                    ipInfoList.add(new InfoItem("ORG",json.getString("org")));
                    ipInfoList.add(new InfoItem("AS",json.getString("as")));
                    ipInfoList.add(new InfoItem("Query",json.getString("query")));



                }
                // Any failure in the request, read or parse falls into the empty catch. The list
                // then keeps whatever rows were added before the failure, possibly none.
                bufferedReader.close();

            } catch (Exception e) {
            }

            return null;
        }

        @Override
        public void onPostExecute(Void output) {

            // A plain adapter is set first. It is replaced by SpeedCheckAdapter only when rows
            // exist, so an empty result leaves a list with no rows.
            ArrayAdapter<InfoItem> adapter = new ArrayAdapter<InfoItem>(InternetChecker.this, android.R.layout.activity_list_item, ipInfoList);
            ListView lv = (ListView) findViewById(R.id.listview);
            lv.setAdapter(adapter);

            if (ipInfoList.size() > 0)
                lv.setAdapter(new SpeedCheckAdapter(InternetChecker.this, ipInfoList));


            super.onPostExecute(output);
        }
        @Override
        public void onPreExecute() {
            super.onPreExecute();

        }

    }


    /**
     * super is not called, so this activity is not finished. Back opens a new MainActivity on top
     * of it instead.
     */
    @Override
    public void onBackPressed() {

        startActivity(new Intent(getApplicationContext(),MainActivity.class));

    }





    /**
     * Destroying the banner before super.onDestroy releases it while the activity is still valid.
     * The null checks here and below cover a banner that was never created.
     */
    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    /**
     * The banner is paused before and resumed after the superclass callbacks, so it is only active
     * while the activity is in the foreground.
     */
    @Override
    public void onPause() {
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }
}
