/*
 * Downloads the page at a stored URL over HTTP and returns the text between two marker strings.
 * Callers set the URL with getStartUrl, and getContentArea then calls getUrlContent, which fills
 * the shared urlContent field before the markers are searched in it.
 */
package com.example.util;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class GetWebInformation {

	String[] allUrls;
	String urlContent;
	String strContent;

	private String startUrl;
	private String stringInUrl;
	private String stringNotInUrl;
	private String strAreaEnd;
	private String strAreaBegin;

	public GetWebInformation() {}

	public GetWebInformation(String strAreaBegin, String strAreaEnd) {
		this.strAreaBegin = strAreaBegin;
		this.strAreaEnd = strAreaEnd;
	}

	public void getStartUrl(String url) {
		this.startUrl = url;
	}

	public void getUrlContent() {
		StringBuffer content = new StringBuffer();
		try {
			URL myurl = new URL(startUrl);
			HttpURLConnection connection = (HttpURLConnection) myurl
					.openConnection();
			connection.connect();

			BufferedReader br = new BufferedReader(new InputStreamReader(
					connection.getInputStream()));
			String s;
			while ((s = br.readLine()) != null) {
				// readLine strips line breaks, so the lines are joined with no separator, and
				// markers must be matched as unbroken text.
				content.append(s);
			}
			br.close();

			connection.disconnect();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// On any failure the exception is printed and whatever was read so far, possibly empty, is
		// kept.
		urlContent = content.toString();
	}

	public String getContentArea() {
		getUrlContent();
		// If strAreaBegin is absent, null is returned.
		int iBegin = urlContent.indexOf(strAreaBegin);
		if (iBegin < 0) {
			return null;
		}
		// For example, a begin marker "<b>" found at index 5 gives iStart 8, so the marker itself
		// is left out of the result.
		int iStart = iBegin+strAreaBegin.length();
		int iEnd = urlContent.indexOf(strAreaEnd, iStart);
		// Null as well if strAreaEnd is not found after iStart.
		if (iEnd < 0) {
			return null;
		}
		String ContentArea = urlContent.substring(iStart, iEnd);
		if (ContentArea == null){
			System.out.println("111111");
		}else{
			System.out.println("ContentArea" + ContentArea);
		}
		return ContentArea;
	}
}
