/*
 * Builds the live app-config request so that both the config command and the version query carry
 * the branch given at construction. createServerCommand assembles a GetAppConfigCommand through
 * LiveBuilder. LiveBuilder adds the device id, the device type, the branch as appState and the
 * iTunes version on top of the base builder's parameters. requestAppVersionFromServer passes the
 * same branch as the second argument of the requestor's version call.
 */
package com.solrafen.snappii.application.live;

import com.solrafen.snappii.application.configloader.ConfigVersion;
import com.solrafen.snappii.application.configloader.ServerConfigProvider;
import com.solrafen.snappii.network.NewSnappiiRequestor;
import com.solrafen.snappii.network.commands.GetAppConfigCommand;
import com.solrafen.snappii.utils.Utils;

import java.io.IOException;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class LiveServerConfigProvider extends ServerConfigProvider {

    /**
     * The constructor overwrites this default of 0, and the value is sent both as appState in the
     * config command and with the version request.
     */
    private int appBranch = 0;
    
    public LiveServerConfigProvider(NewSnappiiRequestor requestor, long appDbId, String appCacheStoragePath, boolean useCache, int branch) {
        super(requestor, appDbId, appCacheStoragePath, useCache);
        appBranch = branch;
    }

    @Override
    protected GetAppConfigCommand createServerCommand() {
        return new LiveBuilder(getAppDbId())
                .setDeviceId(Utils.getDeviceId())
                .setDeviceType(Utils.getDeviceType())
                .setAppState(appBranch)
                .setITunesVersion(getiTunesVersion())
                .build();
    }

    @Override
    public ConfigVersion getVersion() {
        return super.getVersion();
    }

    @Override
    protected ConfigVersion requestAppVersionFromServer() throws IOException {
        return getRequestor().getAppVersion(getAppDbId(), appBranch);
    }

    /**
     * The optional values are held as fields and written into the command only in build, after the
     * base builder has created it. getThis returns the concrete type, so chained base setters keep
     * returning LiveBuilder.
     */
    static public class LiveBuilder extends GetAppConfigCommand.Builder<LiveBuilder>{
        private String iTunesVersion;
        private Integer appState;

        public LiveBuilder(long appDbId) {
            super(appDbId);
        }

        public LiveBuilder setITunesVersion(String iTunesVersion) {
            this.iTunesVersion = iTunesVersion;
            return getThis();
        }

        public LiveBuilder setAppState(Integer appState) {
            this.appState = appState;
            return getThis();
        }

        @Override
        public GetAppConfigCommand build() {
            GetAppConfigCommand appConfigCommand = super.build();
            Map<String, Object> params = appConfigCommand.getParams();
            // A null or empty version is left out entirely. appState is left out only when null,
            // so a branch of 0 is still sent, because createServerCommand boxes the int.
            if (StringUtils.isNotEmpty(iTunesVersion)) params.put("iTunesVersion", iTunesVersion);
            if (appState != null) params.put("appState", appState);

            return appConfigCommand;
        }

        @Override
        public LiveBuilder getThis() {
            return this;
        }
    }
}
