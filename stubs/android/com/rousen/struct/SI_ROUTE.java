// Stand-in for the Rousen navigation app's route request (a host program on the phone; not served by any registry).
package com.rousen.struct;

public class SI_ROUTE {
    public int end_Longitude;
    public int end_Latitude;
    public int mid1_Longitude;
    public int mid1_Latitude;
    public int mid2_Longitude;
    public int mid2_Latitude;
    public int mid3_Longitude;
    public int mid3_Latitude;
}
