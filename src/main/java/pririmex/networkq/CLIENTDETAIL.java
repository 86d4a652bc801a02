/*
 * Holds one client's detail fields as strings. Every field except cDongName and cMileage starts as
 * an empty string; those two stay null until set.
 */
package pririmex.networkq;

public class CLIENTDETAIL {
    public CLIENTDETAIL()
    {

        cName = "";
        cBusoe = "";
        cDamdang = "";
        cPhone = "";
        cStart = "";
        cEnd = "";

        cLocation = "";

        cTel = "";
    }

    public String cName = "";
    public String cBusoe = "";
    public String cDamdang = "";
    public String cPhone = "";
    public String cStart = "";
    public String cEnd = "";

    public String cDongName;
    public String cLocation = "";

    public String nLon = "";
    public String nLat = "";
    public String nClientCode = "";

    public String cTel = "";
    public String cMileage;
}
