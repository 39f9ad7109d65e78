/*
 * Payment type that adds nothing to IPay, so invokePay only stores the callback.
 */
package com.jaltano.sdk.union.pay.product;

public class WXPay extends IPay {
}
