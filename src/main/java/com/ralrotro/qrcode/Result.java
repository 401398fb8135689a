/*
 * Sorts the text of a scanned code, together with its barcode format number, into an integer type
 * code, and then carries out the action that fits that type. The constructor runs detectType once
 * and stores the result. getTypeStringRes and performAction both branch on that stored code. The
 * object can be sent through a Parcel; the receiving side reads the stored type back rather than
 * detecting it again, and the Context is not carried across. The vCard and calendar actions write
 * a private file and pass it on through a FileProvider URI, while the Wi-Fi action adds and joins
 * a network itself.
 */
package com.ralrotro.qrcode;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.ClipboardManager;
import android.util.Log;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.chacha.qrcode.R;
import com.zenvivel.umlibrary.EventReporter;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.Random;
import java.util.regex.Pattern;

public class Result implements Parcelable {

	private String text;
	/**
	 * performAction uses the Context passed to it, not this field, and the field is not written to
	 * the parcel, so it is null after a restore.
	 */
	private Context context;
	/**
	 * Holds a code from 1 to 12, set by the constructor or read from a parcel; it stays 0 for a
	 * Result built with no arguments until the parcel fields are filled in.
	 */
	private int type;
	private int format;

	// Identify different types of QR code format
	public int detectType() {
		// product barcode formats
		if ((format == 13) || (format == 8)) {
			// Tests run in order and the first match wins, so these two format numbers give code
			// 12 without the text ever being examined.
			return 12;
		}
		// vcard
		if (Pattern.compile("^BEGIN:VCARD").matcher(text).find()) {
			// Each prefixed test anchors with ^ and is case sensitive, so "begin:vcard" falls
			// through to the later checks and most likely ends as plain text.
			return 3;
		}

		// tel
		if (Pattern.compile("^tel:").matcher(text).find()) {
			return 4;
		}
		// sms
		if (Pattern.compile("^SMSTO:").matcher(text).find()) {
			return 2;
		}
		// email
		if (Pattern.compile(
				"^mailto:[\\w!#$%&'*+/=?^_`{|}~-]+(?:\\.[\\w!#$%&'*+/=?^_`{|}~-]+)*@(?:[\\w](?:[\\w-]*[\\w])?\\.)+[\\w](?:[\\w-]*[\\w])?")
				.matcher(text).find()) {
			// The pattern is anchored only at the start, so trailing text such as "?subject=Hi"
			// after the address still matches.
			return 6;
		}
		// mat message
		if (Pattern.compile("^MATMSG:").matcher(text).find()) {
			return 7;
		}
		// location
		if (Pattern.compile("^geo:").matcher(text).find()) {
			return 8;
		}

		if (Pattern.compile("^BEGIN:VEVENT").matcher(text).find()) {
			return 10;
		}

		if (Pattern.compile("^WIFI:S:").matcher(text).find()) {
			return 11;
		}
		// URL, after the prefixed types, so a link inside an event, message or Wi-Fi code keeps its type
		if (Pattern.compile("[a-zA-z]+://[^\\s]*").matcher(text).find()) {
			if (Pattern.compile("^http://weixin.qq.com").matcher(text).find()) {
				// weixin url
				return 9;
			} else {
				// normal url
				return 1;
			}

		}
		// default:plain string
		return 5;

	}

	/**
	 * Returns a string resource id for the stored type, or 0 for any code with no mapping, so
	 * callers must treat 0 as having no label.
	 */
	public int getTypeStringRes() {
		if (type == 1)
			return R.string.type_url;
		if (type == 2)
			return R.string.type_sms;
		if (type == 3)
			return R.string.type_vcard;
		if (type == 4)
			return R.string.type_phone;
		if (type == 5)
			return R.string.type_text;
		if (type == 6)
			return R.string.type_email;
		if (type == 7)
			return R.string.type_matmsg;
		if (type == 8)
			return R.string.type_location;
		if (type == 9)
			return R.string.type_weixin_url;
		if (type == 10)
			return R.string.type_vevent;
		if (type == 12)
			return R.string.type_ean;
		if (type == 11)
			return R.string.type_wifi;
		return 0;

	}

	public String getText() {
		return text;
	}

	public int getFormat() {
		return format;
	}

	public int getType() {
		return type;
	}

	/**
	 * type holds one value, so at most one of the independent if blocks below runs; for code 12 or
	 * an unknown code nothing happens.
	 */
	public void performAction(Context context) {

		// Do different actions according to type
		if (type == 1) {
			Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(text));
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			try {
				context.startActivity(i);
			} catch (Exception e) {
				e.printStackTrace();
				// A failed start, for example when no app handles the intent, is caught here and
				// shown as a short toast instead of crashing.
				Toast.makeText(context,"open error",Toast.LENGTH_SHORT).show();
			}

		}

		if (type == 3) {
			try {
				// MODE_PRIVATE replaces vcard.vcf on every scan; a failed write is only printed,
				// and the intent below is still sent.
				FileOutputStream outStream = context.openFileOutput("vcard.vcf",Context.MODE_PRIVATE);
				outStream.write(text.getBytes());
				outStream.close();
			} catch (Exception e) {
				e.printStackTrace();
			}

			Intent intent = new Intent(Intent.ACTION_VIEW);
			// getUriForFile needs a FileProvider declared under the package name plus
			// ".fileprovider" that covers the files directory, and this call sits outside the try.
			intent.setDataAndType(FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", new File(context.getFilesDir().getPath() + "/vcard.vcf")),"text/x-vcard");
			// Without this flag the receiving app could not read the file through the content URI.
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			try {
				context.startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(context,"open error",Toast.LENGTH_SHORT).show();
			}

		}

		if (type == 2) {
			// Example: "SMSTO:123:hi" gives ["SMSTO","123","hi"]. At most three parts, so a body
			// containing ':' stays whole.
			String[] splitTextSMS = text.split(":", 3);

			// With no colon, for example "SMSTO", the number is empty and the SMS app opens with
			// no recipient.
			String smsNumber = splitTextSMS.length > 1 ? splitTextSMS[1] : "";
			Intent i = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"
					+ smsNumber));
			if (splitTextSMS.length == 3) i.putExtra("sms_body",splitTextSMS[2]);
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

			try {
				context.startActivity(i);
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(context,"open error",Toast.LENGTH_SHORT).show();
			}

		}

		if (type == 8) {
			Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(text));
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			try {
				context.startActivity(i);
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(context,"open error",Toast.LENGTH_SHORT).show();
			}

		}

		if (type == 6) {
			Intent i = new Intent(Intent.ACTION_SENDTO, Uri.parse(text));
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

			try {
				context.startActivity(i);
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(context,"open error",Toast.LENGTH_SHORT).show();
			}

		}

		if (type == 7) {
			String[] splitText = text.split("[;:]");
			String mailAddress = splitText.length > 2 ? splitText[2] : "";
			Intent i = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"
					+ mailAddress));
			if (splitText.length > 4) i.putExtra("subject", splitText[4]);
			if (splitText.length > 6) i.putExtra("body", splitText[6]);
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			try {
				context.startActivity(i);
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(context,"open error",Toast.LENGTH_SHORT).show();
			}

		}

		if (type == 4) {
			// ACTION_DIAL opens the dialer with the number filled in but does not place the call.
			Intent i = new Intent(Intent.ACTION_DIAL, Uri.parse(text));
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			try {
				context.startActivity(i);
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(context,"open error",Toast.LENGTH_SHORT).show();
			}

		}

		if (type == 5) {
			// The event is logged before the copy, so it is recorded even if the clipboard step
			// fails.
			EventReporter.INSTANCE.logEvent(context, "copy_click");
			ClipboardManager clipboard = (ClipboardManager) context
					.getSystemService(Context.CLIPBOARD_SERVICE);
			clipboard.setText(text);
			Toast.makeText(context, context.getString(R.string.toast_copyed),
					Toast.LENGTH_SHORT).show();
		}

		if (type == 9) {
			Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(text));
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			try {
				context.startActivity(i);
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(context,"open error",Toast.LENGTH_SHORT).show();
			}

		}

		if (type == 10) {
			// Wraps the scanned event in a calendar header with a random UID number from 0 to
			// 9999.
			String temp = "BEGIN:VCALENDAR\n"
					+ "VERSION:2.0\n"
					+ "PRODID:-//sampleco//Sample Scanner//EN\n"
					+ "BEGIN:VEVENT\n"
					+ "UID:"
					+ new Random().nextInt(10000)
					+ "@sampleco.example\n";
			try {
				String[] temps = text.split("\n");
				// Starting at 1 skips the first line, which detectType ensured begins with
				// BEGIN:VEVENT, because the header already holds it. Example:
				// "BEGIN:VEVENT\nSUMMARY:X\nEND:VEVENT" appends "SUMMARY:X\nEND:VEVENT\n" and then
				// END:VCALENDAR.
				for (int i = 1; i < temps.length; i++) {
					temp += temps[i] + "\n";
				}
				temp += "END:VCALENDAR";
				FileOutputStream outStream = context.openFileOutput("event.ics",Context.MODE_PRIVATE);

				Log.d("TEST", temp);
				outStream.write(temp.getBytes());
				outStream.close();
			} catch (Exception e) {
				e.printStackTrace();
			}

			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", new File(context.getFilesDir().getPath() + "/event.ics")),"text/calendar");
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			try {
				context.startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(context,"open error",Toast.LENGTH_SHORT).show();
			}

		}
		if (type == 11) {
			// Example: "WIFI:S:Home;T:WPA;P:pw;H:true;;" gives [WIFI,S,Home,T,WPA,P,pw,H,true], so
			// SSID, security, password and hidden are read at indexes 2, 4, 6 and 8. This assumes
			// fields in S, T, P, H order. A separator escaped with '\' stays in the value.
			String[] splitTextWifi = text.split("(?<!\\\\)[;:]");

			// Example: "WIFI:S:" splits to [WIFI,S], which has no SSID value, so the action stops
			// after a toast.
			if (splitTextWifi.length < 3) {
				Toast.makeText(context,"open error",Toast.LENGTH_SHORT).show();
				return;
			}

			// The SSID and key are wrapped in double quotes, as WifiConfiguration expects for text
			// values.
			String ssid = "\"" + splitTextWifi[2].replaceAll("\\\\(.)", "$1") + "\"";
			String security = splitTextWifi.length > 4 ? splitTextWifi[4] : "";
			// With no P field the key becomes a pair of empty quotes.
			String password = "\"" + (splitTextWifi.length > 6 ? splitTextWifi[6].replaceAll("\\\\(.)", "$1") : "") + "\"";
			String hiddenSSID = "false";
			if (splitTextWifi.length > 8)
				hiddenSSID = splitTextWifi[8];

			WifiConfiguration wifiConfig = new WifiConfiguration();

			wifiConfig.SSID = ssid;

			// Only the exact lower-case "true" marks the network as hidden.
			if (hiddenSSID.equals("true")) {
				wifiConfig.hiddenSSID = true;
			} else {
				wifiConfig.hiddenSSID = false;
			}

			// The match is case sensitive; any value other than "WEP" or "WPA", including an empty
			// one, builds an open network.
			if (security.equals("WEP")) {
				wifiConfig.priority = 40;
				wifiConfig.allowedProtocols.set(WifiConfiguration.Protocol.RSN);
				wifiConfig.allowedProtocols.set(WifiConfiguration.Protocol.WPA);

				wifiConfig.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
				wifiConfig.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);

				wifiConfig.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);
				wifiConfig.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);

				wifiConfig.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP40);
				wifiConfig.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP104);

				wifiConfig.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);// the key management WEP uses
				wifiConfig.wepKeys[0] = password;
				wifiConfig.wepTxKeyIndex = 0;

			} else if (security.equals("WPA")) {

				wifiConfig.allowedProtocols.set(WifiConfiguration.Protocol.RSN);
				wifiConfig.allowedProtocols.set(WifiConfiguration.Protocol.WPA);

				wifiConfig.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);

				wifiConfig.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);
				wifiConfig.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);

				wifiConfig.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
				wifiConfig.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);

				wifiConfig.preSharedKey = password;
			} else {
				// OPEN
				wifiConfig.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
			}

			WifiManager wifiManager = (WifiManager) context
					.getSystemService(Context.WIFI_SERVICE);
			// On failure addNetwork returns -1, which matches no configured network, so only the
			// toast follows.
			int networkId = wifiManager.addNetwork(wifiConfig);
			List<WifiConfiguration> list = wifiManager.getConfiguredNetworks();

			// The new network is found again by the id addNetwork gave it, not an older one of the
			// same SSID. If nothing matches, or Wi-Fi is off and there is no list, the network is
			// added but not connected, and the toast is still shown.
			if (list != null) for (WifiConfiguration config : list) {
				if (config.networkId == networkId) {
					// enableNetwork with true disables the other networks, so the device moves to
					// the new one when it reconnects.
					wifiManager.disconnect();
					wifiManager.enableNetwork(config.networkId, true);
					wifiManager.reconnect();
					break;
				}
			}

			// The toast shows the SSID with its added quotes.
			Toast.makeText(context, ssid + " Added", Toast.LENGTH_SHORT).show();

		}
	}

	/**
	 * detectType is called last because it reads both text and format.
	 */
	Result(Context context, String text, int format) {
		this.text = text;
		this.context = context;
		this.format = format;
		type = detectType();
	}

	/**
	 * Used only by CREATOR, which fills in every parcelled field straight after.
	 */
	Result() {
		text = "";
		context = null;
		format = 0;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order of string, type, then format must match the read order in
		// createFromParcel, or the values will be misread.
		dest.writeString(text);
		dest.writeInt(type);
		dest.writeInt(format);
	}

	public static final Parcelable.Creator<Result> CREATOR = new Parcelable.Creator<Result>() {
		public Result createFromParcel(Parcel in) {
			Result result = new Result();
			result.text = in.readString();
			// The stored type is read back instead of running detectType again, so context stays
			// null here.
			result.type = in.readInt();
			result.format = in.readInt();
			return result;
		}

		public Result[] newArray(int size) {
			return new Result[size];
		}
	};

}
