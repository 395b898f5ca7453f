package com.solrafen.snappii.submit;

import com.solrafen.snappii.AppTest;
import com.solrafen.snappii.SnappiiApplication;
import com.solrafen.snappii.config.UserLoginInfo;
import com.solrafen.snappii.network.NewSnappiiRequestor;
import com.solrafen.snappii.network.commands.*;
import com.solrafen.snappii.network.exceptions.SnappiiApiException;
import com.solrafen.snappii.ui.activities.ControlActivity;
import com.solrafen.snappii.ui.view.form.FormView;
import com.solrafen.snappii.values.SFormValue;
import com.solrafen.snappii.values.SValue;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import billing.StoreBilling;

import static android.app.AlertDialog.BUTTON_POSITIVE;
import static com.solrafen.snappii.submit.SubmitTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class AccountTest extends AppTest {

    private static UserLoginInfo user() {
        return SnappiiApplication.getInstance().getUserInfo();
    }

    /** Logs in through the login form; answers the tabs screen of the next start. */
    private ControlActivity logIn(String name, String password) {
        FormView form = open(startApp(), "Log in").getFormView();
        type(form, "email", name + "@example.com");
        type(form, "password", password);
        tap(form, "login-button");
        return startApp();
    }

    private String last(String key) {
        return server.getRequests().get(server.getRequests().size() - 1).get(key);
    }

    private static boolean hasLogOut(ControlActivity tabs) {
        return find(tabs.findViewById(android.R.id.content), "Log out") != null;
    }

    @Test
    public void logIn() {
        logIn("anna", "wrong");
        assertEquals("Wrong email or password", dialog());
        assertFalse(user().isLoggedIn());
        logIn("anna", "anna-secret");
        assertEquals(1, user().getID());
        assertEquals("admin", user().getUserType());
        // a custom login: the rows of the consumer's data source
        SFormValue value = new SFormValue("login");
        value.addControlValue(new SValue("email", "ann"));
        value.addControlValue(new SValue("password", "secret"));
        submit(value, true, "{actionType:submitLogin,command:login,consumerId:4}");
        assertEquals(5, user().getID());
    }

    @Test
    public void signUp() {
        FormView login = open(startApp(), "Log in").getFormView();
        tap(login, "login-signup");
        FormView form = SubmitTest.next((ControlActivity) login.getContext()).getFormView();
        type(form, "name", "Ola Nord");
        type(form, "email", "ola@example.com");
        type(form, "password", "ola-secret");
        tap(form, "signup-submit");
        assertEquals(4, user().getID());
        assertEquals("Ola Nord", user().getName());
    }

    @Test
    public void logOutPlainAndWithConsumerId() {
        tap(open(logIn("anna", "anna-secret"), "Home").getFormView(), "home-logout");
        press(BUTTON_POSITIVE);
        assertEquals("logout", last("cmd"));
        assertEquals("1", last("userId"));
        assertFalse(user().isLoggedIn());
        tap(open(logIn("anna", "anna-secret"), "Log out").getFormView(), "logout");
        press(BUTTON_POSITIVE);
        assertEquals("logoutOAuth", last("cmd"));
        assertEquals("7", last("consumerId"));
        assertFalse(user().isLoggedIn());
    }

    @Test
    public void removeAccount() {
        tap(open(logIn("tom", "tom-secret"), "Home").getFormView(), "home-remove");
        press(BUTTON_POSITIVE);
        assertFalse(user().isLoggedIn());
        logIn("tom", "tom-secret");
        assertEquals("Wrong email or password", dialog());
    }

    @Test
    public void forgotPassword() {
        FormView form = open(startApp(), "Log in").getFormView();
        type(form, "email", "tom@example.com");
        tap(form, "login-forgot");
        assertEquals("Instructions to reset your password were sent to tom@example.com", dialog());
    }

    @Test
    public void paymentIsDeclinedAndNotRetried() {
        tap(open(logIn("tom", "tom-secret"), "Payment").getFormView(), "pay-submit");
        assertEquals("The payment was declined", dialog());
        startApp();
        assertEquals(1, server.getRequests().stream().filter(r -> "makePayment".equals(r.get("cmd"))).count());
        // nor when its PDF document cannot be uploaded
        assertTrue(submit(document("missing.pdf"), true, "{actionType:submitPayment}").isFinished());
    }

    @Test
    public void subscriberOnlyTabOpensOnlyWhenPaid() {
        ControlActivity tabs = startApp();
        click(find(tabs.findViewById(android.R.id.content), "Premium"));
        assertEquals("This needs a subscription.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(tabs).getNextStartedActivity());
        tap(open(tabs, "Home").getFormView(), "home-subscribe");
        assertEquals("premium_monthly: the store answered unpaid.", dialog());
        StoreBilling.setPaidForTesting("premium_monthly", true);
        try {
            tap(open(startApp(), "Home").getFormView(), "home-subscribe");
            assertEquals("purchase-premium_monthly", last("storePurchaseId"));
            assertEquals("Subscribed", dialog());
            assertNotNull(open(startApp(), "Premium").getFormView().findSView("premium-text"));
        } finally {
            StoreBilling.setPaidForTesting("premium_monthly", false);
        }
    }

    @Test
    public void tabLimitedToUserTypes() {
        assertFalse(hasLogOut(startApp()));
        assertFalse(hasLogOut(logIn("kim", "kim-secret")));
        assertTrue(hasLogOut(logIn("tom", "tom-secret")));
    }

    @Test
    public void otherRequestsAreAnswered() throws Exception {
        startApp();
        NewSnappiiRequestor requestor = new NewSnappiiRequestor();
        assertEquals("Anna B", requestor.execute(new UserUpdateCommand.Builder(null).setUserId(1)
                .setNewEmail("anna@example.com").setNewName("Anna B").build()).toUserLoginInfo().getName());
        assertTrue(requestor.execute(new MarkDealAsReadCommand.Builder(null).setDealId("d1")
                .setAppId("1").setDeviceId("dev").build()).isSuccess());
        assertTrue(String.valueOf(requestor.execute(new GetAppInfoCommand.Builder(1, 1).build())).contains("\"version\":1"));
        assertEquals("No Amazon token for this app", assertThrows(SnappiiApiException.class,
                () -> requestor.execute(new GetAmazonTokenCommand.Builder("1", "dev").build())).getMessage());
    }
}
