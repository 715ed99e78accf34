package com.valravo.myabtesting.mail;

import java.util.Properties;

import javax.mail.Authenticator;
import javax.mail.Message;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

/**
 * Sends a plain text mail over SMTP, logged in as the given account. The server is Gmail's unless
 * the system properties mail.smtp.host and mail.smtp.port name another.
 */
public class ContactSender {

    private final String user;
    private final String password;

    public ContactSender(String user, String password) {
        this.user = user;
        this.password = password;
    }

    /**
     * @param recipients one address, or several separated by commas
     */
    public void sendMail(String subject, String body, String sender, String recipients) throws Exception {
        Properties props = new Properties();
        props.put("mail.transport.protocol", "smtp");
        // System properties are read at every send, so a change to them takes effect on the next
        // mail; ContactTest relies on this.
        props.put("mail.smtp.host", System.getProperty("mail.smtp.host", "smtp.gmail.com"));
        props.put("mail.smtp.port", System.getProperty("mail.smtp.port", "587"));
        props.put("mail.smtp.auth", "true");
        // The connection is upgraded with STARTTLS when the server offers it, before the login.
        props.put("mail.smtp.starttls.enable", "true");
        // Session.getInstance makes a new session per call rather than the shared default. The
        // authenticator gives this account's login whenever the server asks for it.
        Session session = Session.getInstance(props, new Authenticator() {
            @Override
            protected PasswordAuthentication getPasswordAuthentication() {
                return new PasswordAuthentication(user, password);
            }
        });
        MimeMessage message = new MimeMessage(session);
        message.setFrom(new InternetAddress(sender));
        // InternetAddress.parse throws AddressException on a malformed list, before anything is
        // sent.
        message.setRecipients(Message.RecipientType.TO, InternetAddress.parse(recipients));
        message.setSubject(subject);
        message.setText(body);
        // This blocks until the server accepts or refuses the mail, and throws MessagingException
        // on failure, so it must not run on the UI thread.
        Transport.send(message);
    }
}
