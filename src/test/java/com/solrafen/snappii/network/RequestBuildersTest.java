/*
 * Checks the request command builders: the parameters every command adds, those each command adds
 * for itself, and the checks build makes before returning. Each builder is configured with chained
 * setters, and getParams on the built command returns the map that is inspected. Missing or
 * out-of-range values are refused at build time with an exception whose message names the
 * parameter. assertRefused demands both the exact exception class and that message.
 */
package com.solrafen.snappii.network;

import android.location.Location;

import com.solrafen.snappii.application.live.LiveServerConfigProvider;
import com.solrafen.snappii.database.orm.FormSubmitTaskRecord;
import com.solrafen.snappii.network.commands.CustomListOperationCommand;
import com.solrafen.snappii.network.commands.ForgotPasswordCommand;
import com.solrafen.snappii.network.commands.LogoutOAuthCommand;
import com.solrafen.snappii.network.commands.MakePaymentCommand;
import com.solrafen.snappii.network.commands.SendSubscriptionInfoCommand;
import com.solrafen.snappii.network.commands.StartOAuthCommand;
import com.solrafen.snappii.network.commands.SubmitFormCommand;
import com.solrafen.snappii.network.commands.UserAddCommand;
import com.solrafen.snappii.network.commands.UserLoginCommand;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigDecimal;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
public class RequestBuildersTest {

    @Test
    public void everyRequestCarriesTheSharedParameters() {
        // Any command carries cmd, the given appState, platform 2, format "json", the code version
        // constant, and encodeResponse as the string "false". The URL given to the Builder becomes
        // the endpoint.
        UserLoginCommand login = new UserLoginCommand.Builder("http://localhost/api").setAppState("1")
                .setEmail("a@b").setAppId("7").build();
        Map<String, Object> params = login.getParams();
        assertEquals("login", params.get("cmd"));
        assertEquals("1", params.get("appState"));
        // assertEquals compares boxed objects here, so platform must be stored as an Integer;
        // appDbId below is checked against 3L because it is stored as a Long.
        assertEquals(2, params.get("platform"));
        assertEquals("json", params.get("format"));
        assertEquals(NewSnappiiRequestor.CODE_VERSION, params.get("codeVersion"));
        assertEquals("false", params.get("encodeResponse"));
        assertEquals("http://localhost/api", login.getApiEndpoint());
        // no app state, no key
        Map<String, Object> config = new LiveServerConfigProvider.LiveBuilder(3).setDeviceId("d").build().getParams();
        assertFalse(config.containsKey("appState"));
        assertFalse(config.containsKey("iTunesVersion"));
        assertEquals(3L, config.get("appDbId"));
        assertEquals(0, config.get("deviceType"));
    }

    @Test
    public void missingOrIncorrectParametersAreRefused() {
        // A missing required string gives NullPointerException with "Parameter X is null". A bad
        // number gives IllegalStateException with "Parameter X is incorrect": datasourceId is left
        // unset on the list operation, and productType is -1.
        assertRefused(NullPointerException.class, "Parameter email is null",
                () -> new ForgotPasswordCommand.Builder(null).setAppId("1").build());
        assertRefused(NullPointerException.class, "Parameter appState is null",
                () -> new SubmitFormCommand.Builder(null).build());
        assertRefused(IllegalStateException.class, "Parameter datasourceId is incorrect",
                () -> new CustomListOperationCommand.Builder("op").setAppDbId(1).build());
        assertRefused(IllegalStateException.class, "Parameter productType is incorrect",
                () -> new SendSubscriptionInfoCommand.SendSubscriptionInfoRequestBuilder(null).setAppDbId("1")
                        .setUserId("2").setDeviceId("d").setStorePurchaseId("p").setSnappiiProductId("s")
                        .setProductType(-1).build());
    }

    @Test
    public void eachCommandSendsItsOwnParameters() {
        // With no setUserId, userId is sent as -1. The DEFAULT report type is sent as 0, and
        // production is left out when unset.
        Map<String, Object> submit = new SubmitFormCommand.Builder(null).setAppState("0").setAppDbId(1)
                .setAppId("1").setFormId("f").setData("{}").setRequestId("r").setDeviceId("d")
                .setUserReportType(FormSubmitTaskRecord.UserChosenReportType.DEFAULT).build().getParams();
        assertEquals(-1, submit.get("userId"));
        assertEquals(0, submit.get("userReportType"));
        assertFalse(submit.containsKey("production"));

        Location location = new Location("test");
        location.setLatitude(1.5);
        location.setLongitude(-2.25);
        // The location's coordinates are sent as decimal strings, "1.5" and "-2.25", and company
        // is left out when unset.
        Map<String, Object> user = new UserAddCommand.Builder(null).setAppId("1").setDeviceId("d")
                .setEmail("e").setPassword("p").setLocation(location).build().getParams();
        assertEquals("1.5", user.get("latitude"));
        assertEquals("-2.25", user.get("longitude"));
        assertFalse(user.containsKey("company"));

        // The total is rounded to two decimals, so 3.456 becomes "3.46"; an empty tax string
        // leaves taxAmount out.
        Map<String, Object> payment = new MakePaymentCommand.MakePaymentRequestBuilder("1", "2")
                .setTotalAmount(new BigDecimal("3.456")).setTax("").build().getParams();
        assertEquals("3.46", payment.get("totalAmount"));
        assertFalse(payment.containsKey("taxAmount"));

        // A blank consumer id such as " " is left out, while "9" is sent.
        Map<String, Object> logout = new LogoutOAuthCommand.Builder(null).setUserId(5).setConsumerId(" ")
                .setDeviceId("d").build().getParams();
        assertFalse(logout.containsKey("consumerId"));
        assertTrue(new LogoutOAuthCommand.Builder(null).setUserId(5).setConsumerId("9").setDeviceId("d")
                .build().getParams().containsKey("consumerId"));
        // The ids given as ints are sent as Integers, 3 and 4.
        Map<String, Object> oauth = new StartOAuthCommand.Builder(null).setDeviceId("d").setDataSourceId(3)
                .setConsumerId(4).build().getParams();
        assertEquals(3, oauth.get("datasourceId"));
        assertEquals(4, oauth.get("consumerId"));
    }

    /**
     * fail throws AssertionError, which is not a RuntimeException, so a build that succeeds
     * escapes the catch and fails the test with the named parameter.
     */
    private static void assertRefused(Class<? extends RuntimeException> type, String message, Runnable build) {
        try {
            build.run();
            fail("built without " + message);
        } catch (RuntimeException e) {
            assertEquals(type, e.getClass());
            assertEquals(message, e.getMessage());
        }
    }
}
