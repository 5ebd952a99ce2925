/*
 * Robolectric tests for the DNS-change, device-info and hotspot screens. openDns and openHotspot
 * first put Wi-Fi state into the WifiManager shadow and then build the activity, so each screen
 * starts from that state. The DNS tests check that the fields are prefilled from the lease, that
 * saving applies a static configuration to the connected network and returns to MainActivity, and
 * that each failing case shows its toast and stays. The hotspot tests check the switch stored in
 * shared preferences, the location request, password masking and the on/off toasts.
 */
package com.test.wifisignal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.DhcpInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Switch;

import app.wifi.ui.InfoItem;
import app.wifi.ui.SpeedCheckAdapter;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@RunWith(RobolectricTestRunner.class)
public class ToolScreensTest {
    /**
     * Looks up the application's Wi-Fi service; helpers and tests set and read the shadow's state
     * through it.
     */
    static WifiManager wifi() {
        return (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
    }

    /** Connected to a configured network, with the DHCP lease the platform reports. */
    static N_ChangeDNS openDns() {
        WifiConfiguration home = new WifiConfiguration();
        // Configured SSIDs are kept in double quotes, as the platform stores them.
        home.SSID = "\"HomeNet\"";
        // The id returned by addNetwork becomes the connection's network id, which ties the
        // connection to this configuration.
        int networkId = wifi().addNetwork(home);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setNetworkId(networkId);
        shadowOf(wifi()).setConnectionInfo(info);
        DhcpInfo dhcp = new DhcpInfo();
        dhcp.ipAddress = 0x0A01A8C0; // 192.168.1.10, little-endian as the platform gives it
        dhcp.gateway = 0x0101A8C0;
        dhcp.dns1 = 0x08080808;
        dhcp.dns2 = 0x04040808;
        ReflectionHelpers.setField(shadowOf(wifi()), "dhcpInfo", dhcp);
        return Robolectric.buildActivity(N_ChangeDNS.class).setup().get();
    }

    static String field(N_ChangeDNS dns, int id) {
        return ((EditText) dns.findViewById(id)).getText().toString();
    }

    @Test
    public void dnsSaveAppliesTheStaticAddressesToTheConfiguredNetwork() throws Exception {
        N_ChangeDNS dns = openDns();
        // The four fields show the lease's address, gateway and two DNS servers, converted from
        // the integers above.
        assertEquals("192.168.1.10", field(dns, R.id.editText2));
        assertEquals("192.168.1.1", field(dns, R.id.editText3));
        assertEquals("8.8.8.8", field(dns, R.id.editText4));
        assertEquals("8.8.4.4", field(dns, R.id.editText5));
        // The permission is granted first; the next test shows that saving without it does
        // nothing.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        dns.ipEditText.setText("192.168.1.50");
        dns.dns1EditText.setText("1.1.1.1");

        dns.findViewById(R.id.re_save).performClick();

        int connected = wifi().getConnectionInfo().getNetworkId();
        // A single configuration means save changed the existing network instead of adding one,
        // and the last network enabled is the connected one.
        assertEquals("no copy of the network is added", 1, wifi().getConfiguredNetworks().size());
        assertEquals(connected, (int) shadowOf(wifi()).getLastEnabledNetwork().first);
        // getStaticIpConfiguration is read by reflection; its address carries a /24 prefix length.
        Object applied = ReflectionHelpers.callInstanceMethod(wifi().getConfiguredNetworks().get(0), "getStaticIpConfiguration");
        assertEquals("192.168.1.50/24", ReflectionHelpers.getField(applied, "ipAddress").toString());
        assertEquals(InetAddress.getByName("192.168.1.1"), ReflectionHelpers.getField(applied, "gateway"));
        List<?> servers = ReflectionHelpers.getField(applied, "dnsServers");
        // The edited first server comes first, then the untouched second one from the lease.
        assertEquals(List.of(InetAddress.getByName("1.1.1.1"), InetAddress.getByName("8.8.4.4")), servers);
        assertEquals("Successful change - Reconnect wifi", ShadowToast.getTextOfLatestToast());
        assertEquals(MainActivity.class.getName(), shadowOf(dns).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void dnsSaveThatCannotApplySaysSoAndStays() {
        N_ChangeDNS dns = openDns();
        dns.findViewById(R.id.re_save).performClick();
        // Without ACCESS_FINE_LOCATION, save shows no toast and starts nothing.
        assertNull("no location permission: nothing happens", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(dns).getNextStartedActivity());

        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Refusing updates to the connected network makes the save fail with a toast.
        shadowOf(wifi()).setUpdateNetworkPermission(wifi().getConnectionInfo().getNetworkId(), false);
        dns.findViewById(R.id.re_save).performClick();
        assertEquals("the network may not be changed", "Change failed", ShadowToast.getTextOfLatestToast());
        // The toast record is reset, so the next assertion can only pass on a toast from the next
        // save.
        ShadowToast.reset();
        // A fresh WifiInfo does not carry the configured network's id, so there is no configured
        // network to change.
        shadowOf(wifi()).setConnectionInfo(ShadowWifiInfo.newInstance());
        dns.findViewById(R.id.re_save).performClick();
        assertEquals("not connected to a configured network", "Change failed", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(dns).getNextStartedActivity());

        // An empty gateway field gives its own toast, and the screen still stays open.
        dns.gatewayEditText.setText("");
        dns.findViewById(R.id.re_save).performClick();
        assertEquals("Data Null", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(dns).getNextStartedActivity());

        dns.findViewById(R.id.re_cancel).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(dns).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void deviceInfoListsItsSections() {
        N_DeviceInfo info = Robolectric.buildActivity(N_DeviceInfo.class).setup().get();
        ListView list = info.findViewById(R.id.listview_device);
        assertTrue(list.getAdapter() instanceof SpeedCheckAdapter);
        List<String> headings = new ArrayList<>();
        // A heading is a row with a title and a value that is exactly empty. The expected list
        // also fixes the order of the headings.
        for (InfoItem item : info.infoList) {
            if (!item.title.isEmpty() && "".equals(item.value)) {
                headings.add(item.title);
            }
        }
        assertEquals(List.of("DISPLAY", "STORAGE", "DEVICE", "Operative System", "CPU"), headings);
        InfoItem sdk = info.infoList.stream().filter(item -> item.title.equals("SDK")).findFirst().get();
        assertEquals("35", sdk.value);
        InfoItem density = info.infoList.stream().filter(item -> item.title.equals("Density")).findFirst().get();
        // The row is built from densityDpi, so a density of 160 reads "160 dpi".
        assertEquals(info.getResources().getDisplayMetrics().densityDpi + " dpi", density.value);
    }

    /** The device's access point configuration, which the platform always has. */
    static N_Hotspot openHotspot() {
        // Set by reflection, since setWifiApConfiguration is not in the public SDK.
        WifiConfiguration ap = new WifiConfiguration();
        ap.SSID = "AndroidAP";
        ap.preSharedKey = "password1";
        ReflectionHelpers.callInstanceMethod(wifi(), "setWifiApConfiguration", ClassParameter.from(WifiConfiguration.class, ap));
        return Robolectric.buildActivity(N_Hotspot.class).setup().get();
    }

    @Test
    public void hotspotSwitchStateSurvivesAReopen() {
        N_Hotspot hotspot = openHotspot();
        assertEquals("AndroidAP", hotspot.ssidEdit.getText().toString());
        // With the switch off, only re_lag26 of these three is visible.
        assertEquals(View.VISIBLE, hotspot.findViewById(R.id.re_lag26).getVisibility());
        assertEquals(View.GONE, hotspot.findViewById(R.id.ln_low).getVisibility());
        assertEquals(View.GONE, hotspot.findViewById(R.id.re_ware).getVisibility());

        ((Switch) hotspot.findViewById(R.id.switch1)).setChecked(true);
        // The default 0 means this passes only if checking the switch stored 1; later the default
        // 1 means only a stored 0 passes.
        assertEquals(1, hotspot.getSharedPreferences("ConnectInfo_clone", Context.MODE_PRIVATE).getInt("std_a", 0));
        assertEquals(View.VISIBLE, hotspot.findViewById(R.id.re_ware).getVisibility());

        // A new activity reads the stored value, so the switch comes back checked and re_ware
        // shows again.
        N_Hotspot reopened = openHotspot();
        assertTrue(((Switch) reopened.findViewById(R.id.switch1)).isChecked());
        assertEquals(View.VISIBLE, reopened.findViewById(R.id.re_ware).getVisibility());

        ((Switch) reopened.findViewById(R.id.switch1)).setChecked(false);
        assertEquals(0, reopened.getSharedPreferences("ConnectInfo_clone", Context.MODE_PRIVATE).getInt("std_a", 1));
        assertEquals(View.GONE, reopened.findViewById(R.id.re_ware).getVisibility());
    }

    @Test
    public void hotspotAsksForLocationAndClosesOnlyWhenRefused() {
        N_Hotspot hotspot = openHotspot();
        ShadowActivity.PermissionsRequest request = shadowOf(hotspot).getLastRequestedPermission();
        // Request code 200, with fine location second in the requested permissions.
        assertEquals(200, request.requestCode);
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, request.requestedPermissions[1]);
        // With both permissions granted the screen stays; with both denied it finishes.
        hotspot.onRequestPermissionsResult(200, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertFalse(hotspot.isFinishing());
        hotspot.onRequestPermissionsResult(200, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertTrue(hotspot.isFinishing());

        // Once the permission is held, a newly opened screen requests nothing.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        assertNull(shadowOf(openHotspot()).getLastRequestedPermission());
    }

    @Test
    public void hotspotPasswordCheckboxAndButtonsWithoutSetWifiApEnabled() {
        N_Hotspot hotspot = openHotspot();
        // Checking the box shows the password in plain text; unchecking it masks the password
        // again.
        hotspot.checkBox.setChecked(true);
        assertFalse(hotspot.passwordEdit.getTransformationMethod() instanceof PasswordTransformationMethod);
        hotspot.checkBox.setChecked(false);
        assertTrue(hotspot.passwordEdit.getTransformationMethod() instanceof PasswordTransformationMethod);

        hotspot.ssidEdit.setText("MyHotspot");
        hotspot.passwordEdit.setText("secret123");
        // Here both the turn-on and turn-off buttons fail, and the screen reports each failure
        // with its toast.
        hotspot.button.performClick();
        assertEquals("Hotspot could not be turned on", ShadowToast.getTextOfLatestToast());
        hotspot.findViewById(R.id.button1).performClick();
        assertEquals("Hotspot could not be turned off", ShadowToast.getTextOfLatestToast());
    }
}
