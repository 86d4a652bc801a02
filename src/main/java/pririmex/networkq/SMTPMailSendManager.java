/*
 * Sends a fixed test message over SMTP with SSL on port 465. setMailServerProperties must be
 * called first, because it builds the mailSession that draftEmailMessage and sendEmail both use,
 * and mailSession is null until then. sendEmail connects with fixed credentials, drafts the
 * message, sends it to every recipient on it and closes the transport.
 */
package pririmex.networkq;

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

        // These settings go into the process-wide system properties object, so other readers of
        // System properties see them too.
        Properties emailProperties = System.getProperties();
        emailProperties.put("mail.smtp.port", "465");
        emailProperties.put("mail.smtp.auth", "true");
        emailProperties.put("mail.smtp.starttls.enable", "true");
        emailProperties.put("mail.smtp.ssl.enable", "true");
        // getDefaultInstance returns the cached default session after its first call, so property
        // changes made later are not picked up.
        mailSession = Session.getDefaultInstance(emailProperties, null);
    }

    public MimeMessage draftEmailMessage() throws AddressException, MessagingException {
    	String[] toEmails = { "sender@mail.example" };
    	String emailSubject = "Test email subject";
    	String emailBody = "This is an email sent by http://www.howtodoinjava.com.";
    	MimeMessage emailMessage = new MimeMessage(mailSession);
        
        
        /**
         * Set TO recipients. 
         * Multiple recipients can added in this way.
         */
        for (int i = 0; i < toEmails.length; i++)    {
            // Each address is added as a TO recipient; adding entries to the array adds more
            // recipients.
            emailMessage.addRecipient(Message.RecipientType.TO, new InternetAddress(toEmails[i]));
        }

        emailMessage.setSubject(emailSubject);
        emailMessage.setText(emailBody);
        return emailMessage;
    }

    
    public void sendEmail() throws AddressException, MessagingException {
         
        String emailFromRecipient = "sender@mail.example"; 
        String emailFromRecipientPassword = "PASSWORD";
 
        String emailHost = "smtp.naver.com";
 
        Transport transport = mailSession.getTransport("smtp");
        transport.connect(emailHost, emailFromRecipient, emailFromRecipientPassword);
        MimeMessage emailMessage = draftEmailMessage();
        // getAllRecipients gathers the addresses set in draftEmailMessage.
        transport.sendMessage(emailMessage, emailMessage.getAllRecipients());
        transport.close();
        System.out.println("Email sent successfully.");
    }
}
