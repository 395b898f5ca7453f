/*
 * Opens the system contact editor with the given name, address, phone, email and company filled
 * in, through the intent handed to IntentListener.
 */
package com.solrafen.snappii.ui.listeners.sbuttonlisteners;

import android.content.Context;
import android.content.Intent;
import android.provider.ContactsContract.Intents.Insert;
import android.provider.ContactsContract.RawContacts;

public class AddToContactListener extends IntentListener {

    public AddToContactListener(Context context, String name, String address, String phone, String email, String company) {
        // The RawContacts content type points the insert intent at a new raw contact.
        super(context, new Intent(Insert.ACTION).setType(RawContacts.CONTENT_TYPE)
                .putExtra(Insert.NAME, name).putExtra(Insert.POSTAL, address).putExtra(Insert.PHONE, phone)
                .putExtra(Insert.EMAIL, email).putExtra(Insert.COMPANY, company));
    }
}
