package miteria;

/**
 * The response codes of the Market Billing service, in the order of their values (the ordinal is
 * the code).
 */
public enum ResponseCode {
	RESULT_OK,
	RESULT_USER_CANCELED,
	RESULT_SERVICE_UNAVAILABLE,
	RESULT_BILLING_UNAVAILABLE,
	RESULT_ITEM_UNAVAILABLE,
	RESULT_DEVELOPER_ERROR,
	/**
	 * The order is the code, so inserting or moving a constant changes every code after it.
	 */
	RESULT_ERROR;

	/**
	 * A code outside the list reads as RESULT_ERROR.
	 */
	public static ResponseCode valueOf(int index) {
		ResponseCode[] values = ResponseCode.values();
		// A negative code, or one of 7 and up, falls outside the list.
		if (index < 0 || index >= values.length) {
			return RESULT_ERROR;
		}
		return values[index];
	}
}
