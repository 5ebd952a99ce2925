package net.speedtest.core;

import java.math.BigDecimal;

/**
 * Stand-in: the speed-test engine's report. transferRate is in bytes per second; packetSize is how
 * many bytes the transfer it reports on has moved so far.
 */
public class SpeedTestReport {
    public final BigDecimal transferRate;
    public final long packetSize;

    public SpeedTestReport(BigDecimal transferRate, long packetSize) {
        this.transferRate = transferRate;
        this.packetSize = packetSize;
    }
}
