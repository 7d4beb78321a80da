/*
 * Holds NO_REQUEST_ID, the -1 returned when a call yields no request id.
 */
package miteria;

public class BillingConstants {
	public static long NO_REQUEST_ID = -1;
}
