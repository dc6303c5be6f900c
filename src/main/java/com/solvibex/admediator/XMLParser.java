package com.solvibex.admediator;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Fetches the ad configuration and parses it into a DOM Document.
 */
public class XMLParser {

	/**
	 * Returns the response body, or null when the configuration can't be fetched.
	 */
	public String getXmlFromUrl(String url) {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			try {
				// An error status such as 404 makes getInputStream throw; the catch turns that
				// into null.
				BufferedReader reader = new BufferedReader(new InputStreamReader(
						connection.getInputStream(), "UTF-8"));
				StringBuilder out = new StringBuilder();
				// Each line gets "\n" after it, even the last one when the body has no final
				// newline.
				for (String line; (line = reader.readLine()) != null; ) {
					out.append(line).append("\n");
				}
				return out.toString();
			} finally {
				// Runs on both return and exception, so the connection is let go either way.
				connection.disconnect();
			}
		} catch (Exception e) {
			Log.d("XMLParser", "no configuration from " + url + ": " + e);
			return null;
		}
	}

	/**
	 * Parses xml into a Document, or returns null when it is not well formed; null xml throws
	 * NullPointerException.
	 */
	public Document getDomElement(String xml) {
		try {
			// A new factory is built on each call. Null xml fails inside StringReader, outside the
			// caught types.
			return DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(new InputSource(new StringReader(xml)));
		} catch (ParserConfigurationException | SAXException | IOException e) {
			Log.d("XMLParser", "parse error: " + e);
			return null;
		}
	}
}
