// Stand-in for the payment app / billing service that takes a union SDK order and reports whether it was paid.
package billing;

import org.json.JSONObject;

public class Billing {

	private static boolean paid;

	/** Only tests call this, to make the next orders count as paid. */
	public static void setPaid(boolean value) {
		paid = value;
	}

	/** Takes the order; answers whether the user paid it (unpaid unless setPaid(true)). */
	public static boolean pay(JSONObject order) {
		return paid;
	}
}
