/*
 * Sets a bearer Authorization header carrying the helper's system token on an exchange's inbound
 * message; setSecurityHelper must run before addToken or addToken fails.
 */
package com.pb.spectrum.platform.server.common.filedownload.client;

import com.g1.dcg.server.security.SecurityHelper;

import org.apache.camel.Exchange;

public class HttpTokenInjector {

	private SecurityHelper securityHelper;
	
	public void setSecurityHelper(SecurityHelper securityHelper) {
		this.securityHelper = securityHelper;
	}
	
	public void addToken(Exchange exchange) {
		exchange.getIn().setHeader("Authorization", "Bearer " + securityHelper.getSystemToken());
	}
	
}
