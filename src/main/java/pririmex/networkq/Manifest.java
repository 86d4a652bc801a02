/*
 * Exposes one custom permission name as a compile-time string constant.
 */
package pririmex.networkq;

public final class Manifest {
	public static final class permission {
		public static final String C2D_MESSAGE = "pririmex.NetworkQ.permission.C2D_MESSAGE";

	}

}
