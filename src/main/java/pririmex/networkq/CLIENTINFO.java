/*
 * Holds five string fields for one customer, each set to an empty string by the constructor.
 */
package pririmex.networkq;

public class CLIENTINFO {
    public CLIENTINFO()
    {
        cCustomerCode = "";
        cName = "";
        cPhone = "";

        cDeptName = "";
        cCharge = "";
    }

    public String cCustomerCode;
    public String cName;
    public String cPhone;

    public String cDeptName;
    public String cCharge;
}
