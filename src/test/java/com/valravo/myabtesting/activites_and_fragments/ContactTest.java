/*
 * Checks the contact dialog end to end against a GreenMail SMTP server on the loopback address,
 * and uses a silent socket to check that sending happens off the UI thread and that a failure is
 * reported. Each test points ContactSender at a local server through the mail.smtp.host and
 * mail.smtp.port system properties. Results arrive from a worker thread, so alert() keeps idling
 * the main looper until a SweetAlertDialog appears.
 */
package com.valravo.myabtesting.activites_and_fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;
import com.valravo.myabtesting.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.mail.internet.MimeMessage;

import cn.pedant.SweetAlert.SweetAlertDialog;

/** The account comes from the native stand-in, which surefire gives MYABTESTING_EMAIL and _PASSWORD. */
public class ContactTest extends AppTest {

    /**
     * The received mail is expected to have this address as both its sender and its recipient.
     */
    private static final String ACCOUNT = "tester@localhost";
    private GreenMail mailServer;

    @Before
    public void startMailServer() {
        mailServer = new GreenMail(new ServerSetup(3025, "127.0.0.1", ServerSetup.PROTOCOL_SMTP));
        mailServer.setUser(ACCOUNT, ACCOUNT, "secret");
        mailServer.start();
        // ContactSender reads these properties on each send; setting them again before every test
        // undoes the port change the silent-server test makes.
        System.setProperty("mail.smtp.host", "127.0.0.1");
        System.setProperty("mail.smtp.port", "3025");
    }

    @After
    public void stopMailServer() {
        mailServer.stop();
    }

    /** Runs the main looper until the mail, sent on a worker thread, is reported in an alert. */
    private static SweetAlertDialog alert() throws InterruptedException {
        // Polls up to 200 times, 50 ms apart, so for about 10 seconds, and idles the main looper
        // after each sleep so the result posted from the worker thread can show its alert.
        for (int i = 0; i < 200 && !(ShadowDialog.getLatestDialog() instanceof SweetAlertDialog); i++) {
            Thread.sleep(50);
            idle();
        }
        return (SweetAlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void messageIsMailedFromTheMenu() throws Exception {
        MainActivity activity = start(true);
        View contact = openFromMenu(activity, R.id.action_contact_us, "contact_us");
        type(contact, R.id.body_editText, "Hello from a tester");
        click(contact, R.id.send_button);

        // Waits up to 5000 ms for exactly one message to arrive.
        assertTrue(mailServer.waitForIncomingEmail(5000, 1));
        MimeMessage mail = mailServer.getReceivedMessages()[0];
        assertEquals("A/B Testing Contact us", mail.getSubject());
        assertEquals("Hello from a tester", GreenMailUtil.getBody(mail));
        assertEquals(ACCOUNT, mail.getFrom()[0].toString());
        assertEquals(ACCOUNT, mail.getAllRecipients()[0].toString());
        SweetAlertDialog alert = alert();
        assertEquals(SweetAlertDialog.SUCCESS_TYPE, alert.getAlerType());
        assertTrue(alert.isShowing());
        // After a successful send the contact dialog is dismissed and only the success alert
        // remains.
        assertNull(shown(activity, "contact_us"));
    }

    /** A server that takes the connection and never answers, until it is closed. */
    @Test
    public void sendingWaitsOffTheUiThreadAndAFailureIsReported() throws Exception {
        // Port 0 lets the OS choose a free port. The OS completes the connection through the
        // backlog of 1, but nothing ever reads or writes on it, so the SMTP client waits for a
        // greeting that never comes.
        final ServerSocket silent = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        System.setProperty("mail.smtp.port", String.valueOf(silent.getLocalPort()));
        final AtomicBoolean closedByTimer = new AtomicBoolean();
        // A daemon timer closes the socket after 10 seconds as a backstop. If the tap had blocked
        // until then, closedByTimer would already be true when the tap returns.
        new Timer(true).schedule(new TimerTask() {
            @Override
            public void run() {
                closedByTimer.set(true);
                try {
                    silent.close();
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        }, 10000);
        MainActivity activity = start(true);
        View contact = openFromMenu(activity, R.id.action_contact_us, "contact_us");
        type(contact, R.id.body_editText, "Hello from a tester");
        click(contact, R.id.send_button);
        assertFalse("the tap waited for the server", closedByTimer.get());
        // The send button stays disabled while the mail is in flight.
        assertFalse(contact.findViewById(R.id.send_button).isEnabled());

        // Closing the socket makes the blocked client's read fail, and that failure should produce
        // the error alert.
        silent.close();
        SweetAlertDialog alert = alert();
        assertEquals(SweetAlertDialog.ERROR_TYPE, alert.getAlerType());
        assertEquals(activity.getString(R.string.email_failed), alert.getContentText());
        // After a failure the dialog stays open and the button is enabled again, so the user can
        // retry.
        assertNotNull(shown(activity, "contact_us"));
        assertTrue(contact.findViewById(R.id.send_button).isEnabled());
    }

    @Test
    public void emptyMessageSendsNothing() {
        MainActivity activity = start(true);
        View contact = openFromMenu(activity, R.id.action_contact_us, "contact_us");
        // With the body left empty, the tap sends nothing and the dialog stays open.
        click(contact, R.id.send_button);

        assertEquals(0, mailServer.getReceivedMessages().length);
        assertNotNull(shown(activity, "contact_us"));
    }
}
