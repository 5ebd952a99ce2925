package app.wifi.ui;

/**
 * One Wi-Fi scan result: name, address (BSSID), frequency and signal, as text.
 */
public class WifiItem {
    public String name;
    public String address;
    public String frequency;
    public String signal;

    public WifiItem(String name, String address, String frequency, String signal) {
        this.name = name;
        this.address = address;
        this.frequency = frequency;
        this.signal = signal;
    }
}
