/*
 * Holds one completed order's details as strings, including the number-like fields prefixed n and
 * the flag-like fields prefixed b, so readers parse them themselves. The constructor sets every
 * field to an empty string, so a partly filled record never yields null.
 */
package pririmex.networkq;

public class COMPLETEDETAIL {
    public COMPLETEDETAIL(){
        nOrderNumber = "";
        nOrderState = "";

        cCenterTel = "";

        cMileage = "";
        cKindofCar = "";
        cTypeofMoney = "";
        cMoney = "";
        cSummary = "";

        cDummy = "";

        cTitle ="";
        cPhone1 ="";
        cStartName ="";
        cStartDong ="";
        cPhone2 ="";
        cClientName ="";
        cEndDong ="";
        cTel1 ="";

        cTime ="";

        bDummy1 = "";

        bAbleCard = "";
        nConsignMoney = "";

        nSettledState = "";
    }
    public String nOrderNumber;
    public String nOrderState;

    public String cCenterTel;

    public String cMileage;
    public String cKindofCar;
    public String cTypeofMoney;
    public String cMoney;
    public String cSummary;

    public String cDummy;

    public String cTitle;
    public String cPhone1;
    public String cStartName;
    public String cStartDong;

    public String cPhone2;
    public String cClientName;
    public String cEndDong;
    public String cTel1;

    public String cTime;

    public String bDummy1;

    public String bAbleCard;
    public String nConsignMoney;

    public String nSettledState;
}
