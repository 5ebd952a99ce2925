/*
 * A plain holder, filled field by field from one history row and read back through getters.
 */
package app.wifi.ui;

/**
 * One saved speed test, as a row of tbl_HistoryConnection.
 */
public class SpeedRecord {
    /**
     * Every field is a public String that is set directly. The getters only read them back, so
     * nothing here validates or converts the stored text.
     */
    public String type;
    public String connectionName;
    public String speed;
    public String ping;
    public String download;
    public String upload;
    public String date;
    public String time;

    public String getType() {
        return type;
    }

    public String getConnectionName() {
        return connectionName;
    }

    public String getSpeed() {
        return speed;
    }

    public String getPing() {
        return ping;
    }

    public String getDownload() {
        return download;
    }

    public String getUpload() {
        return upload;
    }

    public String getTime() {
        return time;
    }
}
