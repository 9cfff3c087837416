/*
 * Holds the fields of one payment order and converts them to and from a flat string map. The map
 * constructor routes each recognised key to its setter, parsing numbers as it goes, and keeps
 * every other non-null entry in extras. toMap goes the other way: it writes each field under a
 * fixed key, then copies extras on top. copyPayInfo fills the type and attribute from a
 * PayChannel, and setStatusCode also rewrites message for three status codes. The product
 * accessors at the end read existing fields rather than storing their own.
 */
package app.pay.order;

import com.pay.channel.PayChannel;

import util.strings.StringDecoder;
import util.strings.StringDecoder2;

import java.util.HashMap;
import java.util.Map.Entry;
import java.util.Set;

public class PayParams {
	public int version = 1;
	public int payType = 0;
	/**
	 * Stays -1 until copyPayInfo copies it from a PayChannel, because none of the constructor's
	 * branches sets it.
	 */
	public int payAttribute = -1;
	public int payMode = 0;
	public String orderNo = "";
	public String notifyUrl = "";
	public String attach = "";
	public String subject = "";
	public String appId = "";
	/**
	 * Starts at -4, outside the -1 to -3 range for which setStatusCode supplies a message text.
	 */
	public int statusCode = -4;
	public String sign = "";
	public String message = "";
	public String tradeNo = "";
	public int resultCode = 0;
	public float amount = 0f;
	public float ratio = 1f;
	/**
	 * Holds every entry the map constructor does not recognise. toMap copies these after the
	 * standard keys, so an extra named like a standard key replaces that field's value in the
	 * output.
	 */
	public HashMap<String, String> extras = new HashMap<String, String>();

	public PayParams() {
	}

	/**
	 * Entries with a null key or value are skipped, and fields whose keys are absent keep their
	 * declared defaults. Numeric keys go through Integer.parseInt or Float.parseFloat, so a
	 * non-numeric value throws NumberFormatException out of the constructor. setStatusCode may
	 * overwrite message, so for a map carrying both keys the result follows HashMap's iteration
	 * order.
	 */
	public PayParams(HashMap<String, String> map) {
		Set<Entry<String, String>> entries = map.entrySet();
		for (Entry<String, String> entry : entries) {
			String key = entry.getKey();
			String value = entry.getValue();
			if (key == null || value == null) {
				continue;
			}
			// known keys go to their fields, all others are kept as extras
			if (key.equals(StringDecoder2.decodeString(new byte[] {}, 70))) {
				setAttach(value);
			} else if (key.equals(StringDecoder2.decodeString(new byte[] {}, 253))) {
				setSign(value);
			} else if (key.equals(StringDecoder2.decodeString(new byte[] {}, 137))) {
				setMessage(value);
			} else if (key.equals(StringDecoder2.decodeString(new byte[] {}, 170))) {
				setStatusCode(Integer.parseInt(value));
			} else if (key.equals(StringDecoder.decodeString(new byte[] {}, 141))) {
				setNotifyUrl(value);
			} else if (key.equals(StringDecoder2.decodeString(new byte[] {}, 245))) {
				setAppId(value);
			} else if (key.equals(StringDecoder.decodeString(new byte[] {}, 63))) {
				setPayType(Integer.parseInt(value));
			} else if (key.equals(StringDecoder.decodeString(new byte[] {}, 191))) {
				setResultCode(Integer.parseInt(value));
			} else if (key.equals(StringDecoder.decodeString(new byte[] {}, 48))) {
				setAmount(Float.parseFloat(value));
			} else if (key.equals(StringDecoder.decodeString(new byte[] {}, 161))) {
				setSubject(value);
			} else if (key.equals(StringDecoder.decodeString(new byte[] {}, 134))) {
				setPayMode(value);
			} else if (key.equals(StringDecoder.decodeString(new byte[] {}, 145))) {
				setRatio(Float.parseFloat(value));
			} else if (key.equals(StringDecoder.decodeString(new byte[] {}, 57))) {
				setTradeNo(value);
			} else if (key.equals(StringDecoder.decodeString(new byte[] {}, 132))) {
				setPayModeValue(Integer.parseInt(value));
			} else if (key.equals(StringDecoder2.decodeString(new byte[] {}, 236))) {
				setVersion(Integer.parseInt(value));
			} else {
				putExtra(key, value);
			}
		}
	}

	/**
	 * Builds the map through an anonymous HashMap subclass whose initializer reads params, which
	 * is why the parameter is final. Numbers become text by concatenation, so amount 9.5f gives
	 * "9.5" and version 1 gives "1". String fields added without concatenation go in unchanged, so
	 * a null appId or subject is stored as a null value.
	 */
	public static HashMap<String, String> toMap(final PayParams params) {
		HashMap<String, String> applyMap = new HashMap<String, String>() {
			{
				put(StringDecoder2.decodeString(new byte[] {}, 179), "" + params.getVersion());
				put(StringDecoder.decodeString(new byte[] {}, 117), "" + params.getPayType());
				put(StringDecoder2.decodeString(new byte[] {}, 107), "" + params.getPayAttribute());
				put(StringDecoder.decodeString(new byte[] {}, 234), "" + params.getOrderNo());
				put(StringDecoder.decodeString(new byte[] {}, 38), "" + params.getPayMode());
				put(StringDecoder2.decodeString(new byte[] {}, 39), "" + params.getNotifyUrl());
				put(StringDecoder2.decodeString(new byte[] {}, 72), params.getAppId());
				put(StringDecoder2.decodeString(new byte[] {}, 27), "" + params.getStatusCode());
				put(StringDecoder.decodeString(new byte[] {}, 15), params.getSign());
				put(StringDecoder.decodeString(new byte[] {}, 187), "" + params.getMessage());
				put(StringDecoder.decodeString(new byte[] {}, 244), params.getTradeNo());
				put(StringDecoder2.decodeString(new byte[] {}, 70), "" + params.getResultCodeValue());
				put(StringDecoder.decodeString(new byte[] {}, 174), "" + params.getAmount());
				put(StringDecoder.decodeString(new byte[] {}, 83), "" + params.getRatio());
				put(StringDecoder.decodeString(new byte[] {}, 180), params.getSubject());
				put(StringDecoder.decodeString(new byte[] {}, 131), params.getAttach());
			}
		};
		Set<Entry<String, String>> entries = params.getExtras().entrySet();
		for (Entry<String, String> entry : entries) {
			String key = entry.getKey();
			String value = entry.getValue();
			// Extras with a null or empty key or a null value are dropped. The rest are put after
			// the standard fields and so replace any field with the same key.
			if (key == null || key.equals("") || value == null) {
				continue;
			}
			applyMap.put(key, value);
		}
		return applyMap;
	}

	public int getPayAttribute() {
		return payAttribute;
	}

	public int getStatusCode() {
		return statusCode;
	}

	/**
	 * Only payType and payAttribute are copied; every other field keeps its value.
	 */
	public void copyPayInfo(PayChannel payChannel) {
		payType = payChannel.getPayType();
		payAttribute = payChannel.getPayAttribute();
	}

	public String getAppId() {
		return appId;
	}

	public String getTradeNo() {
		return tradeNo;
	}

	public void setPayMode(String payMode) {
		orderNo = payMode;
	}

	public void setResultCode(int resultCode) {
		this.resultCode = resultCode;
	}

	public void setPayModeValue(int payModeValue) {
		payMode = payModeValue;
	}

	/**
	 * A null argument is stored as an empty string, as in setTradeNo and setMessage, whereas the
	 * other String setters store null as given.
	 */
	public void setSign(String sign) {
		this.sign = sign == null ? "" : sign;
	}

	public void setNotifyUrl(String notifyUrl) {
		this.notifyUrl = notifyUrl;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public float getRatio() {
		return ratio;
	}

	public String getSign() {
		return sign;
	}

	/**
	 * Returns the backing map itself, so changes made through it alter this object and what toMap
	 * emits; getExtraParams returns the same map.
	 */
	public HashMap<String, String> getExtras() {
		return extras;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public String getNotifyUrl() {
		return notifyUrl;
	}

	public void setTradeNo(String tradeNo) {
		this.tradeNo = tradeNo == null ? "" : tradeNo;
	}

	public void setAttach(String attach) {
		this.attach = attach;
	}

	public int getPayMode() {
		return payMode;
	}

	public int getResultCodeValue() {
		return resultCode;
	}

	public int getVersion() {
		return version;
	}

	public float getAmount() {
		return amount;
	}

	public int getPayType() {
		return payType;
	}

	public void setVersion(int version) {
		this.version = version;
	}

	public void setRatio(float ratio) {
		this.ratio = ratio;
	}

	public void putExtra(String key, String value) {
		extras.put(key, value);
	}

	public String getAttach() {
		return attach;
	}

	public void setMessage(String message) {
		this.message = message == null ? "" : message;
	}

	public String getSubject() {
		return subject;
	}

	public void setAmount(float amount) {
		this.amount = amount;
	}

	public void setPayType(int payType) {
		this.payType = payType;
	}

	public String getOrderNo() {
		return orderNo;
	}

	/**
	 * Stores the code and, for -1, -2 or -3, replaces message with a fixed text. Any other code
	 * leaves message untouched, so a message set earlier survives.
	 */
	public void setStatusCode(int statusCode) {
		this.statusCode = statusCode;
		switch (statusCode) {
		default:
			break;
		case -1:
			message = StringDecoder2.decodeString(new byte[] {}, 143);
			break;
		case -2:
			message = StringDecoder.decodeString(new byte[] {}, 102);
			break;
		case -3:
			message = StringDecoder.decodeString(new byte[] {}, 58);
			break;
		}
	}

	public String getMessage() {
		return message;
	}

	// the order's product: id (appId), name and description (subject), extra info (attach); one item per order
	public String getProductId() {
		return appId;
	}
	public String getProductName() {
		return subject;
	}
	public String getProductDesc() {
		return subject;
	}
	public String getExtraInfo() {
		return attach;
	}
	public Integer getQuantity() {
		return 1;
	}
	public HashMap<String, String> getExtraParams() {
		return extras;
	}
}
