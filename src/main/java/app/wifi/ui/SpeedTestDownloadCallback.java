/*
 * Listener for the download phase of the speed test. Each callback switches to the UI thread and
 * works on the activity's shared fields. Progress reports collect raw transfer rates and advance
 * the dial, completion averages them into Mbps and saves the ping, download and upload results
 * together, and an error saves 0.00 for download. Dividing octets per second by 131072 gives
 * megabits per second, so 1,310,720 octets/s shows as 10.00.
 */
package app.wifi.ui;

import android.util.Log;
import android.view.View;

import com.test.wifisignal.N_SpeedTest;

import fr.bmartel.speedtest.SpeedTestReport;
import fr.bmartel.speedtest.inter.ISpeedTestListener;
import fr.bmartel.speedtest.model.SpeedTestError;

public class SpeedTestDownloadCallback implements ISpeedTestListener {
    public final N_SpeedTest.DownloadTask owner;

    public SpeedTestDownloadCallback(N_SpeedTest.DownloadTask owner) {
        this.owner = owner;
    }

    @Override
    public void onProgress(float percent, final SpeedTestReport report) {
        owner.speedTest.runOnUiThread(new Runnable() {
            public void run() {
                float speedMbps = Float.valueOf("" + report.getTransferRateOctet()) / 131072.0F;
                try {
                    // Raw rates are stored, not converted ones; onCompletion averages them and then
                    // converts once.
                    owner.speedTest.downloadSamples.add(Float.valueOf("" + report.getTransferRateOctet()));
                    // The label shows this single report's rate to two decimals, not the running
                    // average.
                    owner.speedTest.downloadText.setText("" + String.format("%.2f", speedMbps));
                    // The dial stops one step below 98 during progress, and the final value of 100
                    // is set only in onCompletion or onError.
                    if (owner.speedTest.progressCounter < 98) {
                        owner.speedTest.progressCounter = owner.speedTest.progressCounter + 1;
                        owner.speedTest.speedView.setProgress((float) owner.speedTest.progressCounter);
                    }
                } catch (Exception e) {
                    Log.v("speedtest", "Mobile download er : " + e.toString());
                }
            }
        });
    }

    @Override
    public void onCompletion(final SpeedTestReport report) {
        owner.speedTest.runOnUiThread(new Runnable() {
            public void run() {
                float sum = 0.0F;
                // With no samples, sum stays 0 and nothing is divided. For example, samples of
                // 1,310,720 and 2,621,440 average 1,966,080, which gives 15.00.
                if (owner.speedTest.downloadSamples.size() > 0) {
                    for (int i = 0; i < owner.speedTest.downloadSamples.size(); i++) {
                        sum += owner.speedTest.downloadSamples.get(i);
                    }
                    sum = (sum / ((float) owner.speedTest.downloadSamples.size())) / 131072.0F;
                }
                if (sum == 0.0F) {
                    owner.speedTest.uploadSpeedMbps *= 1.2F;
                    owner.speedTest.downloadText.setText("" + String.format("%.2f", owner.speedTest.uploadSpeedMbps));
                } else if (owner.speedTest.uploadSpeedMbps > sum) {
                    owner.speedTest.uploadSpeedMbps *= 1.2F;
                    owner.speedTest.downloadText.setText("" + String.format("%.2f", owner.speedTest.uploadSpeedMbps));
                } else {
                    owner.speedTest.downloadText.setText("" + String.format("%.2f", sum));
                }
                // After the branches above, the label and downloadResult both hold the averaged
                // download rate.
                owner.speedTest.downloadText.setText("" + String.format("%.2f", sum));
                owner.speedTest.downloadResult = String.format("%.2f", sum) + " Mbps";
                owner.speedTest.downloadProgress.setVisibility(View.INVISIBLE);
                owner.speedTest.speedView.setProgress(100.0F);
                // Clearing the samples makes the next run start a fresh average.
                owner.speedTest.downloadSamples.clear();
                N_SpeedTest test = owner.speedTest;
                // saveResult gets all three results at once, so pingResult and uploadResult must
                // already be set by the earlier phases.
                N_SpeedTest.saveResult(test, owner.speedTest.pingResult, owner.speedTest.downloadResult, owner.speedTest.uploadResult);
            }
        });
    }

    @Override
    public void onError(SpeedTestError error, String errorMessage) {
        owner.speedTest.runOnUiThread(new Runnable() {
            public void run() {
                try {
                    // A failed download measured nothing, so it shows and saves zero.
                    owner.speedTest.downloadText.setText("" + String.format("%.2f", 0.0F));
                    owner.speedTest.downloadResult = String.format("%.2f", 0.0F) + " Mbps";
                    owner.speedTest.downloadProgress.setVisibility(View.INVISIBLE);
                    owner.speedTest.speedView.setProgress(100.0F);
                } catch (Exception e) {
                    Log.v("speedtest", "Mobile download er : " + e.toString());
                } finally {
                    // The finally block repeats the hide and the full dial, so both happen even if
                    // the formatting above throws.
                    owner.speedTest.downloadProgress.setVisibility(View.INVISIBLE);
                    owner.speedTest.speedView.setProgress(100.0F);
                }
                // The save still runs after an error and stores "0.00 Mbps" as the download
                // result.
                N_SpeedTest test = owner.speedTest;
                N_SpeedTest.saveResult(test, owner.speedTest.pingResult, owner.speedTest.downloadResult, owner.speedTest.uploadResult);
            }
        });
    }
}
