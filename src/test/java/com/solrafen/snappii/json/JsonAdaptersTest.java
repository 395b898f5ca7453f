/*
 * Checks the JSON adapters directly through fromJson and toJson on literal strings, then through
 * Gson instances built with the app's two adapter factories. It also checks the value serializer,
 * which formats form values by the settings of their control. Settings is a small target class
 * whose fields exercise the config factory's handling of integers, booleans and colors. Expected
 * failures go through a local assertThrows that demands the exact exception class.
 */
package com.solrafen.snappii.json;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.solrafen.snappii.config.Config;
import com.solrafen.snappii.config.controls.UniversalForm;
import com.solrafen.snappii.config.themes.common.Color;
import com.solrafen.snappii.json.adapters.constraints.BindedPropertyAdapter;
import com.solrafen.snappii.json.adapters.constraints.ConstraintTypeAdapter;
import com.solrafen.snappii.json.adapters.primitives.ArrayListTypeAdapter;
import com.solrafen.snappii.json.adapters.primitives.IntegerTypeAdapter;
import com.solrafen.snappii.json.adapters.values.SValueSerializer;
import com.solrafen.snappii.json.factories.ConfigAdapterFactory;
import com.solrafen.snappii.json.factories.EmptyAdapterFactory;
import com.solrafen.snappii.network.responses.EmptyResponse;
import com.solrafen.snappii.ui.view.Constraint;
import com.solrafen.snappii.values.SValue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
public class JsonAdaptersTest {

    /**
     * count is a boxed Integer, so it can hold null as well as 0; Gson fills these package-private
     * fields by reflection.
     */
    static class Settings {
        Integer count;
        boolean on;
        Color color;
    }

    @Test
    public void integersReadFromNumbersAndText() throws Exception {
        IntegerTypeAdapter adapter = new IntegerTypeAdapter();
        // The adapter accepts a JSON number or a numeric string. An empty string reads as 0 and
        // JSON null as null. A string with letters throws JsonSyntaxException, and a boolean
        // throws IllegalStateException.
        assertEquals(Integer.valueOf(5), adapter.fromJson("5"));
        assertEquals(Integer.valueOf(12), adapter.fromJson("\"12\""));
        assertEquals(Integer.valueOf(0), adapter.fromJson("\"\""));
        assertNull(adapter.fromJson("null"));
        assertThrows(JsonSyntaxException.class, () -> adapter.fromJson("\"12a\""));
        assertThrows(IllegalStateException.class, () -> adapter.fromJson("true"));
    }

    @Test
    public void listsReadFromArraysAndSingleValues() throws Exception {
        ArrayListTypeAdapter<Integer> adapter = new ArrayListTypeAdapter<>(new IntegerTypeAdapter());
        // Each array element goes through the integer adapter, so "2" becomes 2. A bare value
        // becomes a one-element list, and null stays null rather than becoming an empty list.
        assertEquals(Arrays.asList(1, 2), adapter.fromJson("[1,\"2\"]"));
        assertEquals(Arrays.asList(5), adapter.fromJson("5"));
        assertNull(adapter.fromJson("null"));
    }

    @Test
    public void constraintNamesAndConfigTypesAreRouted() throws Exception {
        assertEquals(Constraint.ConstraintType.WIDTH, new ConstraintTypeAdapter().fromJson("\"width\""));
        assertNull(new ConstraintTypeAdapter().fromJson("null"));
        assertEquals(Constraint.BindedProperty.BOTTOM, new BindedPropertyAdapter().fromJson("\"bottom\""));

        // Through the config factory, "" reads as 0 for an Integer field and 1 reads as true for a
        // boolean. "#FF0000" parses to ARGB 0xFFFF0000, with full alpha added.
        Gson gson = new GsonBuilder().registerTypeAdapterFactory(new ConfigAdapterFactory()).create();
        Settings settings = gson.fromJson("{\"count\":\"\",\"on\":1,\"color\":\"#FF0000\"}", Settings.class);
        assertEquals(Integer.valueOf(0), settings.count);
        assertTrue(settings.on);
        assertEquals(0xFFFF0000, settings.color.getArgb());
        // Returning null from a Gson factory declines the type, so String keeps Gson's own
        // adapter.
        assertNull(new ConfigAdapterFactory().create(gson, TypeToken.get(String.class)));

        Gson api = new GsonBuilder().registerTypeAdapterFactory(new EmptyAdapterFactory()).create();
        // Any object, whatever its fields, reads into an EmptyResponse; other target types are
        // declined with null.
        assertEquals(EmptyResponse.class, api.fromJson(JsonParser.parseString("{\"anything\":[1]}"), EmptyResponse.class).getClass());
        assertNull(new EmptyAdapterFactory().create(api, TypeToken.get(Settings.class)));
    }

    @Test
    public void formValuesAreWrittenAsCurrencyOrMaskedPaymentFields() {
        // The form defines four text inputs: a currency field, a card number, a card code and a
        // plain field.
        Config config = Config.parse("{\"tabs\":[{\"tabType\":\"Form\",\"tabId\":\"pay\",\"tabName\":\"pay\","
                + "\"title\":\"Pay\",\"controls\":[{\"type\":\"TextInput\",\"controlId\":\"price\",\"dataType\":\"CURRENCY\"},"
                + "{\"type\":\"TextInput\",\"controlId\":\"card\",\"paymentFieldType\":\"cardNumber\"},"
                + "{\"type\":\"TextInput\",\"controlId\":\"cvc\",\"paymentFieldType\":\"code\"},"
                + "{\"type\":\"TextInput\",\"controlId\":\"name\"}]}]}");
        TypeAdapter<SValue> serializer = new SValueSerializer((UniversalForm) config.getControlById("pay"));
        // Currency is written with two decimals, so 12.5 becomes "12.50". Card numbers lose their
        // separators and show only their last four digits after three masked groups, for the
        // 16-digit and 15-digit numbers alike. The code becomes "***", and the plain field is
        // written as it is.
        assertEquals("\"12.50\"", serializer.toJson(new SValue("price", "12.5")));
        assertEquals("\"**** **** **** 1111\"", serializer.toJson(new SValue("card", "4111-1111 1111 1111")));
        assertEquals("\"**** **** **** 0005\"", serializer.toJson(new SValue("card", "3782 822463 10005")));
        assertEquals("\"***\"", serializer.toJson(new SValue("cvc", "123")));
        assertEquals("\"Ann\"", serializer.toJson(new SValue("name", "Ann")));
    }

    /**
     * fail throws AssertionError, which is not an Exception, so it escapes the catch and reports
     * that nothing was thrown. A thrown exception of any other class, subclasses included, fails
     * the class equality check.
     */
    private static void assertThrows(Class<? extends Exception> type, ThrowingRunnable run) {
        try {
            run.run();
            fail("no " + type.getSimpleName());
        } catch (Exception e) {
            assertEquals(type, e.getClass());
        }
    }

    /**
     * Unlike Runnable, run may throw checked exceptions such as the IOException that fromJson
     * declares.
     */
    private interface ThrowingRunnable {
        void run() throws Exception;
    }
}
