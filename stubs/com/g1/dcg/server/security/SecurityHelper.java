// Stand-in for the platform server's security (sign-in) service: hands out a system token made once per instance.
package com.g1.dcg.server.security;

import java.util.UUID;

public class SecurityHelper {

	private final String systemToken = UUID.randomUUID().toString();

	public String getSystemToken() {
		return systemToken;
	}

}
