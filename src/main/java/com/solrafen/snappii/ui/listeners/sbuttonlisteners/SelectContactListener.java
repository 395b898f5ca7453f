/*
 * Lets the user pick a contact through an ACTION_PICK intent on the contacts list; onResult reads
 * the picked contact's display name and stores it as the control's value.
 */
package com.solrafen.snappii.ui.listeners.sbuttonlisteners;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.provider.ContactsContract.Contacts;

import com.solrafen.snappii.SnappiiApplication;

public class SelectContactListener extends FileResultListener {

    public SelectContactListener(Context context, String controlId) {
        super(context, SnappiiApplication.getConfig().getControlById(controlId),
                new Intent(Intent.ACTION_PICK, Contacts.CONTENT_URI));
    }

    @Override
    protected void onResult(Intent data) {
        // Only the display name column is requested. Try-with-resources closes the cursor and
        // skips the close when query returns null.
        try (Cursor cursor = context.getContentResolver().query(data.getData(),
                new String[]{Contacts.DISPLAY_NAME}, null, null, null)) {
            // A null or empty cursor leaves the value unchanged.
            if (cursor != null && cursor.moveToFirst()) {
                setValue(cursor.getString(0));
            }
        }
    }
}
