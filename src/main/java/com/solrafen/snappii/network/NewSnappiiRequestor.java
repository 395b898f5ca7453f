/*
 * Client for the app server's command API. Every call builds a parameter map that starts with cmd
 * and the common device fields from params, adds its own fields, and passes it to post. post
 * form-encodes the map, sends it, parses the answer into a JsonObject and turns error answers into
 * exceptions. The caller then reads fields from that object or maps it with the shared Gson. Data
 * source rows are read and changed one command at a time through selectData, addData, updateData
 * and deleteData.
 */
package com.solrafen.snappii.network;

import com.google.common.io.ByteStreams;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.solrafen.snappii.SnappiiApplication;
import com.solrafen.snappii.application.configloader.ConfigVersion;
import com.solrafen.snappii.config.UserLoginInfo;
import com.solrafen.snappii.config.controls.AdvancedControl;
import com.solrafen.snappii.database.DataSourceCustomCommandResult;
import com.solrafen.snappii.database.DatasourceItem;
import com.solrafen.snappii.database.query.SelectDataQuery;
import com.solrafen.snappii.json.adapters.database.DataSourceTypeAdapter;
import com.solrafen.snappii.json.factories.EmptyAdapterFactory;
import com.solrafen.snappii.network.commands.ApiRequest;
import com.solrafen.snappii.network.commands.CustomListOperationCommand;
import com.solrafen.snappii.network.exceptions.NetworkException;
import com.solrafen.snappii.network.exceptions.SnappiiApiErrorCode;
import com.solrafen.snappii.network.exceptions.SnappiiApiException;
import com.solrafen.snappii.preferences.AppPrefs;
import com.solrafen.snappii.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import timber.log.Timber;

/**
 * Sends requests to the app's server as a form-encoded POST and reads its JSON answer. An answer
 * holding "error" becomes a SnappiiApiException; a failed connection a NetworkException.
 */
public class NewSnappiiRequestor {
    /**
     * Sent as codeVersion with every request built by params.
     */
    public static final int CODE_VERSION = 1;

    /**
     * Shared for mapping answers and for encoding maps and rows as JSON text in request fields.
     */
    private final Gson gson = new GsonBuilder()
            .registerTypeAdapterFactory(new EmptyAdapterFactory())
            .create();
    private final String serverUrl;

    /**
     * Talks to the server address in the app's settings.
     */
    public NewSnappiiRequestor() {
        // The URL is read once here, so a later change in the settings needs a new instance.
        this(new AppPrefs(SnappiiApplication.getContext()).getServerUrl());
    }

    public NewSnappiiRequestor(String serverUrl) {
        this.serverUrl = serverUrl;
    }

    /**
     * Sends the request to its own endpoint, or to the server. A request without a response type
     * gets the answer's JSON text.
     */
    @SuppressWarnings("unchecked")
    public <T> T execute(ApiRequest<T> request) throws IOException {
        // A request's own endpoint wins over serverUrl; the answer still passes through post, so
        // error answers throw the same way.
        String endpoint = request.getApiEndpoint() != null ? request.getApiEndpoint() : serverUrl;
        JsonObject answer = post(endpoint, request.getParams());
        if (request.getResponseType() == null) {
            // The answer is turned back into compact JSON text, so T must be String on this path.
            return (T) answer.toString();
        }
        return gson.fromJson(answer, request.getResponseType());
    }

    public static JSONObject getUserInfo(UserLoginInfo info) {
        JSONObject json = new JSONObject();
        try {
            json.put("id", info.getID());
            json.put("email", info.getEmail());
            json.put("name", info.getName());
            json.put("userType", info.getUserType());
        } catch (JSONException e) {
            // A JSONException is logged and the object is returned with the keys put so far.
            Timber.e(e);
        }
        return json;
    }

    public ConfigVersion getAppVersion(long appDbId, int branch) throws IOException {
        Map<String, Object> params = params("getAppVersion");
        // Replaces the appDbId that params already put, keeping its position in the encoded body;
        // the branch goes out as appState.
        params.put("appDbId", appDbId);
        params.put("appState", branch);
        return gson.fromJson(post(serverUrl, params), ConfigVersion.class);
    }

    public DataSourceCustomCommandResult executeCustomListOperation(CustomListOperationCommand command) throws IOException {
        // Whatever execute returns is turned into text and parsed again into the command result.
        return gson.fromJson(String.valueOf(execute(command)), DataSourceCustomCommandResult.class);
    }

    /**
     * Uploads the PDF with its new fields; never throws, the result holds the answer or the error.
     */
    public SyncCallResult submitPdfForm(String formId, String pdfDocumentPath, JsonArray fields, String userEmail, String reportName) {
        SyncCallResult result = new SyncCallResult();
        try {
            Map<String, Object> params = params("submitPdfForm");
            params.put("formId", formId);
            params.put("fileName", new File(pdfDocumentPath).getName());
            // The whole file is read into memory and sent Base64-encoded in the form body.
            params.put("file", Base64.getEncoder().encodeToString(Files.readAllBytes(new File(pdfDocumentPath).toPath())));
            params.put("fields", fields.toString());
            // A null email or report name is left out rather than sent, since encode would write
            // it as the text "null".
            if (userEmail != null) params.put("userEmail", userEmail);
            if (reportName != null) params.put("reportName", reportName);
            result.validResponse = post(serverUrl, params).toString();
        } catch (Exception e) {
            // Any failure, including runtime ones such as a missing file, is kept in the result
            // instead of thrown.
            result.exception = e;
        }
        return result;
    }

    public String getReportLink(String reportId) throws IOException {
        Map<String, Object> params = params("getReportLink");
        params.put("reportId", reportId);
        return post(serverUrl, params).get("url").getAsString();
    }

    /**
     * Has the server make a PDF of the rows; answers its URL, or mails it when sendByEmail.
     */
    public String sendDataItemsPDF(List<DatasourceItem> items, AdvancedControl control, String reportName, boolean sendByEmail) throws IOException {
        Map<String, Object> params = params("sendDataItemsPDF");
        // The control's data source definition is sent as JSON text along with the rows' raw
        // values.
        params.put("dataSource", new DataSourceTypeAdapter(gson).toJson(
                SnappiiApplication.getConfig().getDataSourceById(control.getDataSourceId())));
        params.put("items", gson.toJson(rawValuesOf(items)));
        params.put("reportName", reportName);
        params.put("sendByEmail", sendByEmail);
        // The email comes from the application's user info.
        params.put("userEmail", SnappiiApplication.getInstance().getUserInfo().getEmail());
        JsonElement url = post(serverUrl, params).get("url");
        // A missing or JSON null url gives null rather than an exception.
        return url == null || url.isJsonNull() ? null : url.getAsString();
    }

    /**
     * One page of the query's rows.
     */
    public List<DatasourceItem> selectData(SelectDataQuery query) throws IOException {
        Map<String, Object> params = params("selectData");
        params.put("dataSourceId", query.getDataSourceId());
        // The filter map goes out as one JSON text parameter, for example {"name":"ab"}.
        params.put("filter", gson.toJson(query.getFilter()));
        params.put("offset", query.getOffset());
        params.put("limit", query.getLimit());
        List<DatasourceItem> items = new ArrayList<>();
        // Rows keep the server's order; each needs an id and a values object.
        for (JsonElement element : post(serverUrl, params).getAsJsonArray("items")) {
            JsonObject row = element.getAsJsonObject();
            Map<String, String> values = new LinkedHashMap<>();
            for (Map.Entry<String, JsonElement> value : row.getAsJsonObject("values").entrySet()) {
                // JSON null stays null; numbers and booleans become their text, so 5 is "5".
                values.put(value.getKey(), value.getValue().isJsonNull() ? null : value.getValue().getAsString());
            }
            items.add(new DatasourceItem(query.getDataSourceId(), row.get("id").getAsString(), values));
        }
        return items;
    }

    /**
     * Adds a row and answers its new primary key.
     */
    public String addData(int dataSourceId, Map<String, String> values) throws IOException {
        Map<String, Object> params = params("addData");
        params.put("dataSourceId", dataSourceId);
        params.put("values", gson.toJson(values));
        // getAsString also accepts a numeric id, so 42 becomes "42".
        return post(serverUrl, params).get("id").getAsString();
    }

    public void updateData(int dataSourceId, String primaryKey, Map<String, String> values) throws IOException {
        Map<String, Object> params = params("updateData");
        params.put("dataSourceId", dataSourceId);
        params.put("id", primaryKey);
        params.put("values", gson.toJson(values));
        // Only error answers matter here; the rest of the answer is ignored.
        post(serverUrl, params);
    }

    public void deleteData(int dataSourceId, String primaryKey) throws IOException {
        Map<String, Object> params = params("deleteData");
        params.put("dataSourceId", dataSourceId);
        params.put("id", primaryKey);
        post(serverUrl, params);
    }

    private static List<Map<String, String>> rawValuesOf(List<DatasourceItem> items) {
        // Keeps the items' order; each row is the item's raw value map.
        List<Map<String, String>> rows = new ArrayList<>();
        for (DatasourceItem item : items) {
            rows.add(item.getRawValues());
        }
        return rows;
    }

    private Map<String, Object> params(String command) {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("cmd", command);
        // The loaded config's id is preferred; before a config is loaded, the id saved in the app
        // settings is used.
        params.put("appDbId", SnappiiApplication.getConfig() != null
                ? SnappiiApplication.getConfig().getAppDbId()
                : new AppPrefs(SnappiiApplication.getContext()).getAppDbId());
        params.put("deviceId", Utils.getDeviceId());
        params.put("platform", 2);
        params.put("codeVersion", CODE_VERSION);
        return params;
    }

    private JsonObject post(String endpoint, Map<String, Object> params) throws IOException {
        String body;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(endpoint).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            // 15 seconds to connect and 30 to read; a timeout is an IOException and so becomes a
            // NetworkException.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(encode(params).getBytes(StandardCharsets.UTF_8));
            }
            // Codes of 400 and above are read from the error stream, so the server's error JSON
            // still reaches the checks below.
            try (InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream()) {
                body = new String(ByteStreams.toByteArray(in), StandardCharsets.UTF_8);
            }
        } catch (IOException e) {
            throw new NetworkException(e);
        }
        JsonObject answer;
        try {
            // Text that is not JSON, or JSON that is not an object, also counts as a network
            // failure.
            answer = JsonParser.parseString(body).getAsJsonObject();
        } catch (RuntimeException e) {
            throw new NetworkException(e);
        }
        // An error answer must hold an object with code and message strings;
        // SnappiiApiErrorCode.from maps the code text.
        if (answer.has("error")) {
            JsonObject error = answer.getAsJsonObject("error");
            throw new SnappiiApiException(SnappiiApiErrorCode.from(error.get("code").getAsString()),
                    error.get("message").getAsString());
        }
        return answer;
    }

    private static String encode(Map<String, Object> params) throws IOException {
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            // Pairs are joined with & in the map's insertion order, so cmd comes first.
            if (builder.length() > 0) {
                builder.append('&');
            }
            // Keys and values are URL-encoded in UTF-8 with spaces as +; each value goes through
            // String.valueOf, so a long id 7 is sent as 7 and a boolean as true.
            builder.append(URLEncoder.encode(entry.getKey(), "UTF-8"))
                    .append('=')
                    .append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
        }
        return builder.toString();
    }
}
