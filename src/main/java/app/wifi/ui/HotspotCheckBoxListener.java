/*
 * Switches how the hotspot screen's password field is drawn as the checkbox changes; the text
 * itself is untouched.
 */
package app.wifi.ui;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.CompoundButton;

import com.test.wifisignal.N_Hotspot;

/**
 * Shows the password while checked, hides it otherwise.
 */
public class HotspotCheckBoxListener implements CompoundButton.OnCheckedChangeListener {
    public final N_Hotspot activity;

    public HotspotCheckBoxListener(N_Hotspot activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        // HideReturnsTransformationMethod shows the characters as typed, and
        // PasswordTransformationMethod masks them. Both come from getInstance singletons, so a
        // toggle creates no new object.
        activity.passwordEdit.setTransformationMethod(checked
                ? HideReturnsTransformationMethod.getInstance() : PasswordTransformationMethod.getInstance());
    }
}
