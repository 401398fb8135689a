package com.ralrotro.qrcode;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ResultTest {

	private static int type(String text, int format) {
		return new Result(null, text, format).getType();
	}

	@Test
	public void detectTypeChecksInOrder() {
		// product formats win over the text
		assertEquals(12, type("http://example.com", 13));
		assertEquals(12, type("6901234567892", 8));
		// a vCard holding a URL is still a vCard
		assertEquals(3, type("BEGIN:VCARD\nURL:http://example.com\nEND:VCARD", 64));
		assertEquals(9, type("http://weixin.qq.com/r/abc", 64));
		assertEquals(1, type("see https://weixin.qq.com/x", 64));
		assertEquals(4, type("tel:10086", 64));
		assertEquals(2, type("SMSTO:10086:hi", 64));
		assertEquals(6, type("mailto:someone@example.com", 64));
		// a mailto: without an address is plain text
		assertEquals(5, type("mailto:nobody", 64));
		assertEquals(7, type("MATMSG:TO:someone@example.com;SUB:s;BODY:b;;", 64));
		assertEquals(8, type("geo:39.9,116.4", 64));
		assertEquals(10, type("BEGIN:VEVENT\nSUMMARY:Meet\nEND:VEVENT", 64));
		assertEquals(11, type("WIFI:S:Home;T:WPA;P:pw;;", 64));
		// a link inside a prefixed code keeps the code's type
		assertEquals(10, type("BEGIN:VEVENT\nURL:http://example.com\nEND:VEVENT", 64));
		assertEquals(7, type("MATMSG:TO:someone@example.com;BODY:see https://example.com;;", 64));
		assertEquals(11, type("WIFI:S:Home;T:WPA;P:http://x;;", 64));
		// the prefixes only count at the start
		assertEquals(5, type("call tel:10086", 64));
	}
}
