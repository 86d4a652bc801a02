/*
 * Sends one fixed test message over SMTP with SSL on port 465. setMailServerProperties must run
 * first, because it fills mailSession, which draftEmailMessage and sendEmail both use. sendEmail
 * connects with a hard-coded host and credentials, drafts the message, sends it to all of its
 * recipients and closes the connection.
 */
package pririmex.networkq.util;

import java.util.Properties;

import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.AddressException;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

public class SMTPMailSendManager {
	Session mailSession;
	
	public void setMailServerProperties() {
		// These are the JVM-wide system properties, so the SMTP settings are written for the whole
		// process. getDefaultInstance returns a session shared process-wide.
		Properties emailProperties = System.getProperties();
		emailProperties.put("mail.smtp.port", "465");
		emailProperties.put("mail.smtp.auth", "true");
		emailProperties.put("mail.smtp.ssl.enable", "true");
		mailSession = Session.getDefaultInstance(emailProperties, null);
	}
	public MimeMessage draftEmailMessage() throws AddressException, MessagingException {
		String[] toEmails = { "mail.user@example.com" };
		MimeMessage emailMessage = new MimeMessage(mailSession);
		
		/**
		 * Set the mail recipients
		 * */
		for (int i = 0; i < toEmails.length; i++) {
			emailMessage
					.addRecipient(Message.RecipientType.TO, new InternetAddress(toEmails[i]));
		}
		emailMessage.setSubject("Test email subject");
		emailMessage
       .setText("This is an email sent by http://www.howtodoinjava.com.");
		return emailMessage;
	}

	
	/**
	 * Sending email when all configurations are done
	 * 
	 * @throws AddressException
	 * @throws MessagingException
	 */
	public void sendEmail() throws AddressException, MessagingException {
		
		/**
		 * Sender's credentials
		 * */
		String fromUser = "mail.user@example.com";
		String fromUserEmailPassword = "YOUR_PASSWORD";
		
		String emailHost = "smtp.naver.com";
		// mailSession is null here unless setMailServerProperties ran earlier, and then this call
		// throws NullPointerException.
		Transport transport = mailSession.getTransport("smtp");
		transport.connect(emailHost, fromUser, fromUserEmailPassword);
		/**
		 * Draft the message
		 * */
		MimeMessage emailMessage = draftEmailMessage();
		/**
		 * Send the mail
		 * */
		transport.sendMessage(emailMessage, emailMessage.getAllRecipients());
		transport.close();
		System.out.println("Email sent successfully.");
	}

}
