package com.pb.spectrum.platform.server.common.filedownload;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import com.g1.dcg.server.SpectrumServer;
import com.g1.dcg.server.security.SecurityHelper;
import com.pb.spectrum.api.remoting.download.RemoteFileDownloader;
import com.pb.spectrum.platform.server.common.filedownload.client.HttpTokenInjector;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.apache.camel.Exchange;
import org.apache.camel.impl.DefaultCamelContext;
import org.apache.camel.impl.DefaultExchange;
import org.apache.commons.io.IOUtils;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.springframework.context.support.GenericXmlApplicationContext;

// The module can start only once per JVM: keep every test that needs it in this class.
public class FileDownloadTest {

	private static final String POM_URL = "http://localhost:8080/files/pom.xml";

	private static GenericXmlApplicationContext ctx;

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@BeforeClass
	public static void start() {
		ctx = SpectrumServer.start();
	}

	@AfterClass
	public static void stop() {
		ctx.close();
	}

	@Test
	public void servesFileDownloadMethodOverRest() throws Exception {
		try (InputStream in = new URL(POM_URL).openStream()) {
			assertArrayEquals(Files.readAllBytes(Paths.get("pom.xml")), IOUtils.toByteArray(in));
		}
	}

	@Test
	public void downloadsIntoNewDirectory() throws Exception {
		File dir = new File(tmp.getRoot(), "a/b");
		File file = ctx.getBean(RemoteFileDownloader.class).downloadFile(POM_URL, dir.getPath(), "copy.xml");
		assertEquals(new File(dir, "copy.xml"), file);
		assertArrayEquals(Files.readAllBytes(Paths.get("pom.xml")), Files.readAllBytes(file.toPath()));
	}

	@Test
	public void refusesFilenameOutsideDirectory() {
		try {
			ctx.getBean(RemoteFileDownloader.class).downloadFile(POM_URL, new File(tmp.getRoot(), "a").getPath(), "../outside.xml");
			fail();
		}
		catch (Exception expected) {
			assertFalse(new File(tmp.getRoot(), "outside.xml").exists());
		}
	}

	@Test
	public void addsSystemTokenAsBearer() {
		SecurityHelper securityHelper = new SecurityHelper();
		HttpTokenInjector injector = new HttpTokenInjector();
		injector.setSecurityHelper(securityHelper);
		Exchange exchange = new DefaultExchange(new DefaultCamelContext());
		injector.addToken(exchange);
		assertEquals("Bearer " + securityHelper.getSystemToken(), exchange.getIn().getHeader("Authorization"));
	}

}
