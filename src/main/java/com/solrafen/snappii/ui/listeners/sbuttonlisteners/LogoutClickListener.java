/*
 * Optionally asks for confirmation first. It then builds a logout request from the current user's
 * id, clears the stored user and sends the request on an io thread, showing a toast on success or
 * the error otherwise.
 */
package com.solrafen.snappii.ui.listeners.sbuttonlisteners;

import android.content.Context;
import android.widget.Toast;

import com.solrafen.snappii.SnappiiApplication;
import com.solrafen.snappii.config.controls.LogoutButton;
import com.solrafen.snappii.network.NewSnappiiRequestor;
import com.solrafen.snappii.network.commands.ApiRequest;
import com.solrafen.snappii.network.commands.LogoutOAuthCommand;
import com.solrafen.snappii.network.commands.UserLogoutCommand;
import com.solrafen.snappii.utils.Utils;

/**
 * Logs out (through OAuth when the button has a consumer id); the user is forgotten here even
 * when the server fails.
 */
public class LogoutClickListener implements Executor {
    private final LogoutButton button;
    private final Context context;

    public LogoutClickListener(LogoutButton button, Context context) {
        this.button = button;
        this.context = context;
    }

    @Override
    public void execute() {
        if (button.isNeedConfirmation()) {
            // Confirming runs logout from the dialog's button; declining does nothing.
            ListenerUtils.confirm(context, "Log out?", this::logout);
        } else {
            logout();
        }
    }

    private void logout() {
        // The id must be read here, before the stored user info is cleared a few lines below.
        int userId = SnappiiApplication.getInstance().getUserInfo().getID();
        // A consumer id of 0 selects the plain logout, which also sends the app id and platform.
        // Any other value selects the OAuth request, which sends the user id as a number and the
        // consumer id as text.
        ApiRequest<?> request = button.getConsumerId() != 0
                ? new LogoutOAuthCommand.Builder(null).setUserId(userId)
                        .setConsumerId(String.valueOf(button.getConsumerId())).setDeviceId(Utils.getDeviceId()).build()
                : new UserLogoutCommand.Builder(null).setUserId(String.valueOf(userId))
                        .setAppId(String.valueOf(SnappiiApplication.getConfig().getAppDbId()))
                        .setDeviceId(Utils.getDeviceId()).setPlatform(Utils.getDeviceType()).build();
        SnappiiApplication.getInstance().setUserInfo(null);
        ListenerUtils.run(() -> new NewSnappiiRequestor().execute(request),
                response -> Toast.makeText(context, "Logged out", Toast.LENGTH_SHORT).show(),
                e -> ListenerUtils.error(context, e));
    }
}
