package app.customtabs;

import android.os.IInterface;

/**
 * The client's side of a custom tabs session, handed to the service as a binder.
 */
public interface ICustomTabsCallback extends IInterface {
}
