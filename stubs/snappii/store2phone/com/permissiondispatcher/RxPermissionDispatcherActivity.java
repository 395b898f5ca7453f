// Stands in for the Activity base class of the maker's permission library
// (snappii.store2phone.com.permissiondispatcher), which no public registry serves.
package snappii.store2phone.com.permissiondispatcher;

import android.app.Activity;
import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

/**
 * Relays permission results and activity results to the dispatchers waiting for them. Request
 * codes it hands out start at 0x10000, so subclasses may use smaller ones for their own requests.
 */
public class RxPermissionDispatcherActivity extends Activity {
    private final Map<Integer, RxPermissionDispatcher> pending = new HashMap<>();
    private int nextRequestCode = 0x10000;

    int register(RxPermissionDispatcher dispatcher) {
        int requestCode = nextRequestCode++;
        pending.put(requestCode, dispatcher);
        return requestCode;
    }

    void unregister(int requestCode) {
        pending.remove(requestCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        RxPermissionDispatcher dispatcher = pending.remove(requestCode);
        if (dispatcher != null) {
            dispatcher.onPermissionsResult(grantResults);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        RxPermissionDispatcher dispatcher = pending.remove(requestCode);
        if (dispatcher != null) {
            dispatcher.onSettingsResult(resultCode);
        }
    }
}
