package com.pb.spectrum.platform.server.common.filedownload;

import static org.junit.Assert.assertArrayEquals;

import com.g1.dcg.server.SpectrumServer;

import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.apache.commons.io.IOUtils;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.context.support.GenericXmlApplicationContext;

// The module can start only once per JVM: keep every test that needs it in this class.
public class FileDownloadTest {

	private static final String POM_URL = "http://localhost:8080/files/pom.xml";

	private static GenericXmlApplicationContext ctx;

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

}
