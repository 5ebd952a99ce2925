package net.speedtest.core.listener;

import net.speedtest.core.SpeedTestReport;

/**
 * Stand-in: hears the final report of a repeated transfer.
 */
public interface ReportListener {
    void onFinish(SpeedTestReport report);
}
