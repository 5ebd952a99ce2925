package app.wifi.ui;

/**
 * One row of title and value.
 */
public class InfoItem {
    public String title;
    public String value;

    /**
     * Leaves both fields null until they are set.
     */
    public InfoItem() {
    }

    public InfoItem(String title, String value) {
        this.title = title;
        this.value = value;
    }
}
