package com.solrafen.snappii.database;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonResponseParser {

    /**
     * The "url" of the server's answer to submitPdfForm.
     */
    public static String parseUrlFromPdfSubmitResult(String response) throws JSONException {
        // An answer without "url" throws JSONException.
        return new JSONObject(response).getString("url");
    }
}
