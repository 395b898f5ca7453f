// Stands in for the dispatcher of the maker's permission library
// (snappii.store2phone.com.permissiondispatcher), which no public registry serves.
package snappii.store2phone.com.permissiondispatcher;

import android.app.Activity;
import android.content.IntentSender;
import android.content.pm.PackageManager;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationSettingsResult;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import timber.log.Timber;

/**
 * Asks the user, through its activity, for permissions and for location settings; each request
 * answers one item.
 */
public class RxPermissionDispatcher {
    private final RxPermissionDispatcherActivity activity;
    private ObservableEmitter<PermissionsReport> permissionsEmitter;
    private ObservableEmitter<Boolean> settingsEmitter;

    public RxPermissionDispatcher(RxPermissionDispatcherActivity activity) {
        this.activity = activity;
    }

    /**
     * Requests the permissions that are not granted yet. When one of them is missing from the
     * manifest, none is requested: the report says so at once.
     */
    public Observable<PermissionsReport> requestReport(String... permissions) {
        return Observable.create(emitter -> {
            List<String> inManifest = manifestPermissions();
            List<String> notGranted = new ArrayList<>();
            for (String permission : permissions) {
                if (!inManifest.contains(permission)) {
                    emitter.onNext(new PermissionsReport(false, false));
                    emitter.onComplete();
                    return;
                }
                if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                    notGranted.add(permission);
                }
            }
            if (notGranted.isEmpty()) {
                emitter.onNext(new PermissionsReport(true, true));
                emitter.onComplete();
                return;
            }
            permissionsEmitter = emitter;
            int requestCode = activity.register(this);
            emitter.setCancellable(() -> activity.unregister(requestCode));
            activity.requestPermissions(notGranted.toArray(new String[0]), requestCode);
        });
    }

    /**
     * Shows the settings resolution of the result; answers whether the user accepted it.
     */
    public Observable<Boolean> requestLocationSettings(LocationSettingsResult result) {
        return Observable.create(emitter -> {
            Status status = result.getStatus();
            if (!status.hasResolution()) {
                emitter.onNext(false);
                emitter.onComplete();
                return;
            }
            settingsEmitter = emitter;
            int requestCode = activity.register(this);
            emitter.setCancellable(() -> activity.unregister(requestCode));
            try {
                status.startResolutionForResult(activity, requestCode);
            } catch (IntentSender.SendIntentException e) {
                Timber.w(e, "Location settings resolution failed");
                activity.unregister(requestCode);
                emitter.onNext(false);
                emitter.onComplete();
            }
        });
    }

    void onPermissionsResult(int[] grantResults) {
        if (permissionsEmitter == null) {
            return;
        }
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        permissionsEmitter.onNext(new PermissionsReport(true, granted));
        permissionsEmitter.onComplete();
    }

    void onSettingsResult(int resultCode) {
        if (settingsEmitter == null) {
            return;
        }
        settingsEmitter.onNext(resultCode == Activity.RESULT_OK);
        settingsEmitter.onComplete();
    }

    private List<String> manifestPermissions() throws PackageManager.NameNotFoundException {
        String[] requested = activity.getPackageManager()
                .getPackageInfo(activity.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
        return requested == null ? new ArrayList<>() : Arrays.asList(requested);
    }
}
