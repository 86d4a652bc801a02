package pririmex.networkq;

/**
 * One address search selection. Every field starts as "" rather than null, and the codes are held
 * as strings.
 */
public class DONGSEARCH {

    public String sSelSido = "";       // 시/도
    public String sSelGuGun = "";      // 구/군
    public String sSelDong = "";       // 읍/면/동

    public String nSidoCode = "";      // 시/도 코드
    public String nGuGunCode = "";     // 구/군 코드

}
