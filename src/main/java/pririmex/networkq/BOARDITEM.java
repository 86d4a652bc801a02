/*
 * Plain holder for one board post's number, title and content strings.
 */
package pririmex.networkq;

public class BOARDITEM {
    public String nNumber = "";
    public String BoardTitle = "";
    public String BoardContent = "";
}
