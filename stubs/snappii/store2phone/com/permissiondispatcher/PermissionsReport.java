// Stands in for the permissions report of the maker's permission library
// (snappii.store2phone.com.permissiondispatcher), which no public registry serves.
package snappii.store2phone.com.permissiondispatcher;

/**
 * The answer to one permission request.
 */
public class PermissionsReport {
    private final boolean allPermissionsContainsInManifest;
    private final boolean allPermissionsGranted;

    public PermissionsReport(boolean allPermissionsContainsInManifest, boolean allPermissionsGranted) {
        this.allPermissionsContainsInManifest = allPermissionsContainsInManifest;
        this.allPermissionsGranted = allPermissionsGranted;
    }

    /**
     * False when the app's manifest lacks one of the permissions, which then can never be granted.
     */
    public boolean isAllPermissionsContainsInManifest() {
        return allPermissionsContainsInManifest;
    }

    public boolean isAllPermissionsGranted() {
        return allPermissionsGranted;
    }
}
