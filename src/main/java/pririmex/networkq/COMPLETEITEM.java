/*
 * Holds one completed order's summary row; the constructor blanks its number, state and four time
 * strings.
 */
package pririmex.networkq;

public class COMPLETEITEM {
    public COMPLETEITEM(){
        OrderNumber = "";
        OrderState = "";

        cStart = "";
        cBaecha = "";
        cComplete = "";
        cEnd = "";
    }
    public String OrderNumber;
    public String OrderState;

    public String cStart;
    public String cBaecha;
    public String cComplete;
    public String cEnd;
}
