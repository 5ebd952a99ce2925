/*
 * Listener for the upload phase. On the UI thread it collects raw upload rates and moves the dial
 * up to 75. On completion or error it averages the samples into uploadResult and uploadSpeedMbps,
 * re-enables the start button and then starts a new DownloadTask, so upload runs first and
 * download continues the dial from 75.
 */
package app.wifi.ui;

import android.util.Log;
import android.view.View;

import com.test.wifisignal.N_SpeedTest;

import fr.bmartel.speedtest.SpeedTestReport;
import fr.bmartel.speedtest.inter.ISpeedTestListener;
import fr.bmartel.speedtest.model.SpeedTestError;

public class UploadTestCallback implements ISpeedTestListener {
    public final N_SpeedTest.UploadTask owner;

    public UploadTestCallback(N_SpeedTest.UploadTask owner) {
        this.owner = owner;
    }

    @Override
    public void onProgress(float percent, final SpeedTestReport report) {
        owner.speedTest.runOnUiThread(new Runnable() {
            public void run() {
                // Octets per second divided by 131072 gives Mbps, so 1,310,720 octets/s is 10.00.
                float speedMbps = Float.valueOf("" + report.getTransferRateOctet()) / 131072.0F;
                try {
                    // Readings of 100 Mbps or more are neither shown nor averaged; for example,
                    // 13,107,200 octets/s is exactly 100 and is dropped. The dial still advances
                    // for those readings.
                    if (speedMbps < 100.0F) {
                        owner.speedTest.uploadSamples.add(Float.valueOf("" + report.getTransferRateOctet()));
                        owner.speedTest.uploadText.setText("" + String.format("%.2f", speedMbps));
                    }
                    // Upload owns the first 75 steps of the dial, and each report adds one step
                    // until the dial reaches 75.
                    if (owner.speedTest.progressCounter < 75) {
                        owner.speedTest.progressCounter = owner.speedTest.progressCounter + 1;
                        owner.speedTest.speedView.setProgress((float) owner.speedTest.progressCounter);
                    }
                } catch (Exception e) {
                    Log.v("speedtest", "Mobile upload er : " + e.toString());
                }
            }
        });
    }

    @Override
    public void onCompletion(final SpeedTestReport report) {
        owner.speedTest.runOnUiThread(new Runnable() {
            public void run() {
                try {
                    float sum = 0.0F;
                    for (int i = 0; i < owner.speedTest.uploadSamples.size(); i++) {
                        sum += owner.speedTest.uploadSamples.get(i);
                    }
                    // With no samples kept the result is 0 rather than 0/0.
                    float speedResult = owner.speedTest.uploadSamples.isEmpty() ? 0.0F : (sum / ((float) owner.speedTest.uploadSamples.size())) / 131072.0F;
                    // The average is kept in uploadSpeedMbps, where the download callback's
                    // completion reads it.
                    owner.speedTest.uploadSpeedMbps = speedResult;
                    owner.speedTest.uploadText.setText("" + String.format("%.2f", speedResult));

                    owner.speedTest.startButton.setText("Test again");
                    owner.speedTest.uploadResult = String.format("%.2f", speedResult) + " Mbps";
                    owner.speedTest.uploadSamples.clear();
                } catch (Exception e) {
                    Log.v("speedtest", "Mobile upload er : " + e.toString());
                }
                // These lines sit outside the try, so the button is re-enabled and download starts
                // even if computing the result failed.
                owner.speedTest.uploadProgress.setVisibility(View.INVISIBLE);
                owner.speedTest.speedView.setProgress(75.0F);
                owner.speedTest.startButton.setEnabled(true);
                // Setting the counter to 75 lets the download phase's increments continue from
                // where the dial was placed.
                owner.speedTest.progressCounter = 75;
                // Starting a DownloadTask here chains the download phase directly after upload.
                owner.speedTest.new DownloadTask().execute(new Void[0]);
            }
        });
    }

    @Override
    public void onError(SpeedTestError speedTestError, String errorMessage) {
        // This outer try covers only the posting of the Runnable; errors inside run are handled by
        // the inner try.
        try {
            owner.speedTest.runOnUiThread(new Runnable() {
                public void run() {
                    try {
                        float sum = 0.0F;
                        for (int i = 0; i < owner.speedTest.uploadSamples.size(); i++) {
                            sum += owner.speedTest.uploadSamples.get(i);
                        }
                        // The averaging matches onCompletion, so the samples gathered before a
                        // failure still give an upload result.
                        float speedResult = owner.speedTest.uploadSamples.isEmpty() ? 0.0F : (sum / ((float) owner.speedTest.uploadSamples.size())) / 131072.0F;
                        owner.speedTest.uploadSpeedMbps = speedResult;
                        owner.speedTest.uploadText.setText("" + String.format("%.2f", speedResult));

                        owner.speedTest.startButton.setText("Test again");
                        // Unlike onCompletion, this label has no space before "Mbps".
                        owner.speedTest.uploadResult = String.format("%.2f", speedResult) + "Mbps";
                        owner.speedTest.uploadSamples.clear();
                    } catch (Exception e) {
                        Log.v("speedtest", "Mobile upload er : " + e.toString());
                    }
                    owner.speedTest.uploadProgress.setVisibility(View.INVISIBLE);
                    owner.speedTest.speedView.setProgress(75.0F);
                    owner.speedTest.startButton.setEnabled(true);
                    owner.speedTest.progressCounter = 75;
                    // Download starts after a failed upload too, so the test goes on to its later
                    // phase either way.
                    owner.speedTest.new DownloadTask().execute(new Void[0]);
                }
            });
        } catch (Exception e) {
            Log.v("speedtest", "Mobile upload er : " + e.toString());
        }
    }
}
