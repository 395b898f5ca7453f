package com.solrafen.snappii.application.configloader;

import com.solrafen.snappii.config.Config;
import com.solrafen.snappii.network.NewSnappiiRequestor;
import com.solrafen.snappii.network.commands.GetAppConfigCommand;
import com.solrafen.snappii.network.exceptions.NetworkException;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import timber.log.Timber;

/**
 * Loads the app's config from the server. With the cache on, the config is kept in the cache
 * folder per app and branch with its version: a cached config of the server's version is not
 * downloaded again, and the cached one is used when the server can't be reached.
 */
public abstract class ServerConfigProvider {
    private final NewSnappiiRequestor requestor;
    private final long appDbId;
    private final String appCacheStoragePath;
    private final boolean useCache;
    private String iTunesVersion;

    protected ServerConfigProvider(NewSnappiiRequestor requestor, long appDbId, String appCacheStoragePath, boolean useCache) {
        this.requestor = requestor;
        this.appDbId = appDbId;
        this.appCacheStoragePath = appCacheStoragePath;
        this.useCache = useCache;
    }

    protected abstract GetAppConfigCommand createServerCommand();

    protected abstract ConfigVersion requestAppVersionFromServer() throws IOException;

    /**
     * Null when the server can't tell it; the cached config, if any, is used then.
     */
    public ConfigVersion getVersion() {
        try {
            return requestAppVersionFromServer();
        } catch (IOException e) {
            Timber.w(e, "No config version");
            return null;
        }
    }

    /**
     * The app's config: from the server, or the cache as said above; null when neither has it.
     */
    public Config getConfig() {
        GetAppConfigCommand command = createServerCommand();
        // The file name is per app and per branch. For example, appDbId 42 and appState "live"
        // give config-42-live.json, so different branches never share a cache.
        File cache = new File(appCacheStoragePath, "config-" + appDbId + "-" + command.getParams().get("appState") + ".json");
        String cached = useCache ? readCache(cache) : null;
        // The first line holds the version and the rest is the JSON. With no newline, indexOf
        // gives -1 and the whole text is kept.
        String cachedJson = cached == null ? null : cached.substring(cached.indexOf('\n') + 1);
        ConfigVersion version = getVersion();
        // The version is unknown, so the cache is used; this is null when the cache is off or
        // empty.
        String json = version == null ? cachedJson : null;
        // The version is matched together with its newline, so version 12 does not match a file
        // that starts with "123".
        if (version != null && cached != null && cached.startsWith(version.getVersion() + "\n")) {
            json = cachedJson;
        } else if (version != null) {
            try {
                json = (String) getRequestor().execute(command);
                if (useCache) {
                    // The folders are created so that the first write works when the cache folder
                    // does not exist yet.
                    cache.getParentFile().mkdirs();
                    Files.write(cache.toPath(), (version.getVersion() + "\n" + json).getBytes(StandardCharsets.UTF_8));
                }
            } catch (NetworkException e) {
                Timber.w(e, "Server unreachable, the cached config is used if there is one");
                // The server cannot be reached, so the cached text is used even if its version is
                // older.
                json = cachedJson;
            } catch (IOException e) {
                // Any other IOException leaves json null, so null is returned and the cache is not
                // used.
                Timber.e(e, "No config from the server");
            }
        }
        try {
            // A parse failure returns null instead of throwing.
            return json == null ? null : Config.parse(json);
        } catch (RuntimeException e) {
            Timber.e(e, "The config can't be read");
            return null;
        }
    }

    private static String readCache(File cache) {
        try {
            return cache.exists() ? new String(Files.readAllBytes(cache.toPath()), StandardCharsets.UTF_8) : null;
        } catch (IOException e) {
            Timber.w(e, "The config cache can't be read");
            return null;
        }
    }

    /**
     * Null unless set.
     */
    public String getiTunesVersion() {
        return iTunesVersion;
    }

    public void setiTunesVersion(String iTunesVersion) {
        this.iTunesVersion = iTunesVersion;
    }

    public long getAppDbId() {
        return appDbId;
    }

    public NewSnappiiRequestor getRequestor() {
        return requestor;
    }
}
