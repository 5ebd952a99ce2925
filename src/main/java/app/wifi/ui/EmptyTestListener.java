package app.wifi.ui;

import com.test.wifisignal.N_SpeedTest;

import net.speedtest.core.SpeedTestReport;
import net.speedtest.core.listener.ReportListener;

/**
 * A report listener that takes the download task but ignores it, and does nothing on finish.
 */
public class EmptyTestListener implements ReportListener {
    public EmptyTestListener(N_SpeedTest.DownloadTask downloadTask) {
    }

    @Override
    public void onFinish(SpeedTestReport report) {
    }
}
