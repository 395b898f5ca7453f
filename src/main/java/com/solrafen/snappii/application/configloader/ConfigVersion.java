package com.solrafen.snappii.application.configloader;

/**
 * The version of an app's config on one branch, as the server answers it.
 */
public class ConfigVersion {
    /**
     * Compared with the version on the first line of the cached config file.
     */
    private long version;

    public long getVersion() {
        return version;
    }
}
