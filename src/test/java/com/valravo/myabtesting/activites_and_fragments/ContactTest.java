package com.valravo.myabtesting.activites_and_fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;
import com.valravo.myabtesting.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import javax.mail.internet.MimeMessage;

import cn.pedant.SweetAlert.SweetAlertDialog;

/** The account comes from the native stand-in, which surefire gives MYABTESTING_EMAIL and _PASSWORD. */
public class ContactTest extends AppTest {

    private static final String ACCOUNT = "tester@localhost";
    private GreenMail mailServer;

    @Before
    public void startMailServer() {
        mailServer = new GreenMail(new ServerSetup(3025, "127.0.0.1", ServerSetup.PROTOCOL_SMTP));
        mailServer.setUser(ACCOUNT, ACCOUNT, "secret");
        mailServer.start();
        System.setProperty("mail.smtp.host", "127.0.0.1");
        System.setProperty("mail.smtp.port", "3025");
    }

    @After
    public void stopMailServer() {
        mailServer.stop();
    }

    @Test
    public void messageIsMailedFromTheMenu() throws Exception {
        MainActivity activity = start(true);
        View contact = openFromMenu(activity, R.id.action_contact_us, "contact_us");
        type(contact, R.id.body_editText, "Hello from a tester");
        click(contact, R.id.send_button);

        assertTrue(mailServer.waitForIncomingEmail(5000, 1));
        MimeMessage mail = mailServer.getReceivedMessages()[0];
        assertEquals("A/B Testing Contact us", mail.getSubject());
        assertEquals("Hello from a tester", GreenMailUtil.getBody(mail));
        assertEquals(ACCOUNT, mail.getFrom()[0].toString());
        assertEquals(ACCOUNT, mail.getAllRecipients()[0].toString());
        Dialog alert = ShadowDialog.getLatestDialog();
        assertTrue(alert instanceof SweetAlertDialog && alert.isShowing());
        assertNull(shown(activity, "contact_us"));
    }

    @Test
    public void emptyMessageSendsNothing() {
        MainActivity activity = start(true);
        View contact = openFromMenu(activity, R.id.action_contact_us, "contact_us");
        click(contact, R.id.send_button);

        assertEquals(0, mailServer.getReceivedMessages().length);
        assertNotNull(shown(activity, "contact_us"));
    }
}
