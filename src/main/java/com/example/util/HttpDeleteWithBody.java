/*
 * An Apache HttpClient request that reports DELETE as its method but keeps the entity support of
 * its base class, so a body can be attached with setEntity.
 */
package com.example.util;

import java.net.URI;

import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;

/**
 * An HTTP DELETE that can carry an entity (the JSON body of a delete).
 */
public class HttpDeleteWithBody extends HttpEntityEnclosingRequestBase {

	public static final String METHOD_NAME = "DELETE";

	public HttpDeleteWithBody(final String uri) {
		super();
		// URI.create throws IllegalArgumentException when the string is not a valid URI.
		setURI(URI.create(uri));
	}

	public HttpDeleteWithBody(final URI uri) {
		super();
		setURI(uri);
	}

	public HttpDeleteWithBody() {
		super();
	}

	@Override
	public String getMethod() {
		return METHOD_NAME;
	}
}
