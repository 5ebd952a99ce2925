package net.speedtest.core.listener;

import net.speedtest.core.SpeedTestReport;
import net.speedtest.core.error.SpeedTestError;

/**
 * Stand-in: hears a speed-test transfer's progress, its end and its failure.
 */
public interface SpeedTestListener {
    void onProgress(float percent, SpeedTestReport report);

    void onFinish(SpeedTestReport report);

    void onError(SpeedTestError error, String errorMessage);
}
