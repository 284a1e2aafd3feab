package com.google.android.app;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class Util {
	/** @return the number, 0 when the text is null, empty or not a number. */
	public static int getInt(String s) {
		if(isNull(s))
			return 0;
		try {
			// The text is trimmed, so " 12 " gives 12. A value outside the int range also throws
			// here and gives 0.
			return Integer.parseInt(s.trim());
		} catch(NumberFormatException e) {
			return 0;
		}
	}
	public static boolean isNull(String s) {
		return s==null || s.length()==0;
	}
	/** @return the body of a GET of the url; throws on failure. */
	public static byte[] getHttpData(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			// For an error status such as 404, HttpURLConnection throws an IOException here.
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for(int n;(n=in.read(buf))!=-1;)
				out.write(buf, 0, n);
			in.close();
			return out.toByteArray();
		} finally {
			conn.disconnect();
		}
	}
}
