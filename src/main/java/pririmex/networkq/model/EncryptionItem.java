/*
 * Holder for two int fields and a phone number, which start at zero and empty.
 */
package pririmex.networkq.model;

public class EncryptionItem {
    public int lengthX = 0;
    public int key = 0;
    public String phoneNumber = "";
}
