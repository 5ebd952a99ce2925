/*
 * Lets the user view and change the current Wi-Fi network's IP address, gateway and two DNS
 * servers. onCreate fills four text fields from the DHCP lease and wires three buttons. The save
 * button looks for the saved WifiConfiguration whose networkId matches the current connection and
 * passes the parsed addresses to setStaticIp. setStaticIp builds hidden framework objects through
 * the four reflection helpers, attaches them to the config and pushes it to WifiManager, throwing
 * on failure so the click handler can report it. A banner ad is built at the end of onCreate and
 * follows the activity's pause, resume and destroy.
 */
package com.test.wifisignal;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.text.format.Formatter;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.common.util.helpers.DisplayHelper;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import app.wifi.ui.NetworkUtils;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

public class N_ChangeDNS extends AppCompatActivity {


    /**
     * The four inputs are filled from the DHCP lease in onCreate and read back by the save
     * listener, so they must be assigned before any click.
     */
    public EditText ipEditText;
    public EditText gatewayEditText;
    public EditText dns1EditText;
    public EditText dns2EditText;

    /**
     * Null until the end of onCreate, hence the null checks in the lifecycle methods.
     */
    public AdView adView;




    /**
     * Builds an object of a class named at runtime. getConstructor only sees public constructors,
     * and the parameter types must match exactly; any reflective failure is thrown to the caller.
     */
    public static Object createInstance(String className, Class<?>[] parameterTypes,
                                         Object[] parameterValues) throws ClassNotFoundException,
            IllegalAccessException, InstantiationException, NoSuchMethodException,
            InvocationTargetException {
        Class<?> clas = Class.forName(className);
        Constructor<?> constructor = clas.getConstructor(parameterTypes);
        return constructor.newInstance(parameterValues);
    }

    /**
     * Writes a field declared directly in the object's runtime class. getDeclaredField does not
     * find inherited fields, and no setAccessible call is made, so an inaccessible field throws
     * IllegalAccessException.
     */
    public static void setFieldValue(Object object, String fieldName, Object value)
            throws IllegalAccessException, NoSuchFieldException {
        Class<?> clas = object.getClass();
        Field field = clas.getDeclaredField(fieldName);
        field.set(object, value);
    }

    /**
     * Reads a field the same way as setFieldValue and casts it to type, so a wrong type gives
     * ClassCastException. setStaticIp uses it to reach a list held in a field and change that list
     * in place.
     */
    public static <T> T getFieldValue(Object object, String fieldName, Class<T> type)
            throws IllegalAccessException, NoSuchFieldException {
        Class<?> clas = object.getClass();
        Field field = clas.getDeclaredField(fieldName);
        Object fieldValue = field.get(object);
        return type.cast(fieldValue);
    }

    /**
     * Each type name becomes a Class through Class.forName, so nested types are written as
     * Outer$Inner. The method must be declared in the object's runtime class, its return value is
     * dropped, and an exception from the target arrives wrapped in InvocationTargetException.
     */
    public static void invokeMethod(Object object, String methodName, String[] parameterTypeNames,
                                     Object[] parameterValues) throws ClassNotFoundException,
            IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        Class<?>[] parameterTypes = new Class<?>[parameterTypeNames.length];
        for (int i = 0; i < parameterTypeNames.length; i++) {
            parameterTypes[i] = Class.forName(parameterTypeNames[i]);
        }
        Class<?> clas = object.getClass();
        Method method = clas.getDeclaredMethod(methodName, parameterTypes);
        method.invoke(object, parameterValues);
    }









    // Applies a static IP configuration through hidden framework classes via reflection
    public static void setStaticIp(WifiManager wifiManager, WifiConfiguration config,
            InetAddress ipAddress, int prefixLength, InetAddress gateway,
            InetAddress[] dns) throws ClassNotFoundException, IllegalAccessException,
            InstantiationException, NoSuchFieldException, NoSuchMethodException,
            InvocationTargetException {
        // The same config is written through updateNetwork several times, so the network keeps its
        // id and no copy of it is added.
        int networkId;
        // The hidden enum type is looked up by name at runtime, so its STATIC constant is obtained
        // with Enum.valueOf.
        Object IpAssignment = Enum
                .valueOf((Class<Enum>) Class.forName("android.net.IpConfiguration$IpAssignment"),
                        "STATIC");
        // Switches the config to static addressing before the static values are attached.
        invokeMethod(config, "setIpAssignment", new String[]{
                "android.net.IpConfiguration$IpAssignment"}, new Object[]{IpAssignment});
        // The no-argument constructor gives an empty object whose fields are filled in below.
        Object staticIpConfig = createInstance("android.net.StaticIpConfiguration", new Class<?>[0],
                new Object[0]);
        Object linkAddress = createInstance("android.net.LinkAddress", new Class<?>[]{
                InetAddress.class, int.class}, new Object[]{ipAddress, prefixLength});
        setFieldValue(staticIpConfig, "ipAddress", linkAddress);
        setFieldValue(staticIpConfig, "gateway", gateway);
        // The list is cleared and refilled in place, so the servers end up in array order with
        // dns[0] first.
        getFieldValue(staticIpConfig, "dnsServers", ArrayList.class).clear();
        for (int x = 0; x < dns.length; x++) {
            getFieldValue(staticIpConfig, "dnsServers", ArrayList.class).add(dns[x]);
        }
        // Up to here only this in-memory config has changed, so a reflective failure thrown above
        // leaves WifiManager untouched.
        invokeMethod(config, "setStaticIpConfiguration", new String[]{
                "android.net.StaticIpConfiguration"}, new Object[]{staticIpConfig});
        // Which calls run first depends on the API level: M and above update the network, while
        // older levels update and then save.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            wifiManager.updateNetwork(config);
        } else {
            wifiManager.updateNetwork(config);
            wifiManager.saveConfiguration();
        }
        // Only this call's id decides the steps below; the result of the earlier updateNetwork
        // call is not used.
        int updatedId = wifiManager.updateNetwork(config);
        networkId=updatedId;
        // updateNetwork returns -1 on failure, in which case the save and reassociate are skipped,
        // and the change is reported as failed instead of the disable and enable steps below.
        if(networkId!=-1){
            // reassociate runs only when saveConfiguration returns true. A false result skips it,
            // but the disable, enable and reconnect steps still run.
            boolean saved = wifiManager.saveConfiguration();

            if(saved){
                wifiManager.reassociate();
            }
        } else {
            // The message uses config.networkId because networkId is -1 here. The exception
            // reaches the save click handler, which shows Change failed.
            throw new IllegalStateException("network " + config.networkId + " was not updated");
        }
        // enableNetwork with true also disables the other saved networks and tries to connect to
        // this one, so the new addressing takes effect on reconnect.
        wifiManager.disableNetwork(networkId);
        wifiManager.enableNetwork(networkId, true);
        wifiManager.reconnect();
    }



    @Override
    public void onBackPressed() {
       // super is not called, so back does not finish this activity; it starts MainActivity on top
       // instead.
       startActivity(new Intent(getApplicationContext(), MainActivity.class));

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NetworkUtils.init(N_ChangeDNS.this);
        setContentView(R.layout.activity_n__change_dns);

         ipEditText = (EditText) findViewById(R.id.editText2);
         gatewayEditText = (EditText) findViewById(R.id.editText3);
         dns1EditText = (EditText) findViewById(R.id.editText4);
         dns2EditText = (EditText) findViewById(R.id.editText5);

        ConnectivityManager connManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);//CONNECTIVITY_SERVICE常量通过getSystemService(String name)方法获取
        // getActiveNetworkInfo is null when no network is active. The name then stays null, and
        // the TextView shows empty text.
        NetworkInfo mWifi = connManager.getActiveNetworkInfo();
        TextView wifiNam = findViewById(R.id.textView45);
        String wifiNames ;
        wifiNames = mWifi != null ? mWifi.getExtraInfo() : null;

        wifiNam.setText(wifiNames);

        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
        // DhcpInfo stores each address as an int, which formatIpAddress turns into dotted form. A
        // field left at 0 shows as 0.0.0.0.
        DhcpInfo dhcp = wifiManager.getDhcpInfo();



        ipEditText.setText(String.valueOf(Formatter.formatIpAddress(dhcp.ipAddress)));
        gatewayEditText.setText(String.valueOf(Formatter.formatIpAddress(dhcp.gateway)));
        dns1EditText.setText(String.valueOf(Formatter.formatIpAddress(dhcp.dns1)));
        dns2EditText.setText(String.valueOf(Formatter.formatIpAddress(dhcp.dns2)));


        ImageView button = findViewById(R.id.imageView12);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               startMainActivity();
            }
        });


        RelativeLayout cancel = findViewById(R.id.re_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startMainActivity();
            }
        });


        RelativeLayout save = findViewById(R.id.re_save);
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // emptyFields is true only when all four inputs hold text. Whether the text is a
                // valid address is checked later by InetAddress.getByName.
                boolean emptyFields = ipEditText.getText().length() != 0 && gatewayEditText.getText().length() != 0 &&
                        dns1EditText.getText().length() != 0 && dns2EditText.getText().length() != 0;
                if(emptyFields){



                    WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
                    WifiConfiguration config = null;//连接过的wifi信息
                    WifiInfo info = wifiManager.getConnectionInfo();//获取当前连接的wifi信息


                    // On M and above, a click without fine location permission returns silently,
                    // with no toast.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (checkSelfPermission( Manifest.permission.ACCESS_FINE_LOCATION)
                                != PackageManager.PERMISSION_GRANTED) {
                            return;
                        }
                    }

                    // A null list skips the search and leads to the failure toast. A match needs
                    // the current connection's networkId, which is -1 when not connected, so no
                    // saved entry matches then.
                    List<WifiConfiguration> wifiConfigurationList = wifiManager.getConfiguredNetworks();//获取本机已经连接过的wifi信息
                    if (wifiConfigurationList != null) {
                        for( WifiConfiguration i : wifiConfigurationList ) {
                            if(i.networkId==info.getNetworkId()){    //当获取的networkId与当前连接的networkId相同时
                                config=i;   //就把连接过的这个wifi赋值给config
                                break;
                            }
                        }
                    }

                    if ( config != null ) {
                        try{
                            setStaticIp(wifiManager,config,InetAddress.getByName(ipEditText.getText().toString()),24,
                                    InetAddress.getByName(gatewayEditText.getText().toString()),new InetAddress[]{
                                            InetAddress.getByName(dns1EditText.getText().toString()),
                                            InetAddress.getByName(dns2EditText.getText().toString())
                                    });
                            // Logs the config after setStaticIp has changed it in place.
                            Log.i("DNS","config:\n" + config);
                        }catch(Exception e){
                            e.printStackTrace();
                            config = null;
                        }
                    }
                    // Without a matching config, or when applying it failed, nothing was changed.
                    if (config == null) {
                        Toast.makeText(N_ChangeDNS.this,"Change failed",Toast.LENGTH_SHORT).show();
                        return;
                    }
                        Toast.makeText(N_ChangeDNS.this,"Successful change - Reconnect wifi",Toast.LENGTH_SHORT).show();
                    // MainActivity is started after the success toast; this activity is not
                    // finished.
                    startActivity(new Intent(getApplicationContext(), MainActivity.class));
                }
                else{
                    Toast.makeText(N_ChangeDNS.this,"Data Null",Toast.LENGTH_SHORT).show();
                }
            }
        });


        adView = new AdView(N_ChangeDNS.this);
        DisplayMetrics outMetrics = DisplayHelper.metricsOf( getWindowManager().getDefaultDisplay() );
        float widthPixels = outMetrics.widthPixels ;
        float density = outMetrics.density;
        // Banner width in dp is the pixel width divided by density, truncated by the cast, e.g.
        // 1080 px at density 2.75 gives 392 dp.
        int adWidth = (int) (widthPixels / density);
        adView.setAdSize(AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(N_ChangeDNS.this, adWidth));
        adView.setAdUnitId("YOUR_AD_UNIT_ID");
        AdRequest.Builder builder = new AdRequest.Builder();
        AdRequest adRequest = builder.build();
        adView.loadAd(adRequest);
        // The view is placed in re_ads only after an ad has loaded. removeAllViews detaches it
        // first, so a later load can add the same view again.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                RelativeLayout ll = (RelativeLayout) findViewById(R.id.re_ads);
                if (ll != null) {
                    ll.removeAllViews();
                    ll.addView(adView);
                }
            }
        });


    }


    /**
     * Shared by the image button and the cancel row; it starts MainActivity without finishing this
     * activity.
     */
    public final void startMainActivity(){
        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        startActivity(intent);
    }

    @Override
    public void onDestroy() {
        // The ad is destroyed before the superclass tears the activity down.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        if (adView != null) {
            // The ad is paused before the superclass call and resumed after it in onResume.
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
