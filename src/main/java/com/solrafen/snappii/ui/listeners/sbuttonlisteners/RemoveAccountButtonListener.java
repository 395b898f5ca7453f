/*
 * Removes the signed-in user's account after a confirmation. The removal request is passed to
 * ListenerUtils.run as its work; on success the stored user info is cleared and a short toast is
 * shown, and failures go to ListenerUtils.error.
 */
package com.solrafen.snappii.ui.listeners.sbuttonlisteners;

import android.content.Context;
import android.widget.Toast;

import com.solrafen.snappii.SnappiiApplication;
import com.solrafen.snappii.network.NewSnappiiRequestor;
import com.solrafen.snappii.network.commands.UserRemoveCommand;

public class RemoveAccountButtonListener implements Executor {
    private final Context context;

    public RemoveAccountButtonListener(Context context) {
        this.context = context;
    }

    @Override
    public void execute() {
        ListenerUtils.confirm(context, "Remove your account?", () -> {
            // The user id is read only when the user confirms, not when the listener is built.
            UserRemoveCommand request = new UserRemoveCommand.Builder(null)
                    .setUserId(SnappiiApplication.getInstance().getUserInfo().getID()).build();
            ListenerUtils.run(() -> new NewSnappiiRequestor().execute(request), response -> {
                SnappiiApplication.getInstance().setUserInfo(null);
                Toast.makeText(context, "Account removed", Toast.LENGTH_SHORT).show();
            }, e -> ListenerUtils.error(context, e));
        });
    }
}
