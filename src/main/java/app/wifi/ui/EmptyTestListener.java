package app.wifi.ui;

import com.test.wifisignal.N_SpeedTest;

import fr.bmartel.speedtest.SpeedTestReport;
import fr.bmartel.speedtest.inter.IRepeatListener;

/**
 * A repeat listener that takes the download task but ignores it, and does nothing on a report or
 * on completion.
 */
public class EmptyTestListener implements IRepeatListener {
    public EmptyTestListener(N_SpeedTest.DownloadTask downloadTask) {
    }

    @Override
    public void onCompletion(SpeedTestReport report) {
    }

    @Override
    public void onReport(SpeedTestReport report) {
    }
}
