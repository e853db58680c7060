// Stand-in for the Spectrum platform server that hosts this module: loads the module's context with the host's own beans,
// and offers the files of the working directory as its example of a download provider.
package com.g1.dcg.server;

import com.g1.dcg.server.security.SecurityHelper;
import com.pb.spectrum.api.remoting.download.FileDownload;
import com.pb.spectrum.api.remoting.download.RemoteFileDownloader;

import java.io.File;

import org.springframework.context.support.GenericXmlApplicationContext;

public class SpectrumServer {

	public static GenericXmlApplicationContext start() {
		GenericXmlApplicationContext ctx = new GenericXmlApplicationContext();
		ctx.load("classpath:META-INF/spring/filedownload.xml");
		ctx.registerBean("securityHelper", SecurityHelper.class);
		ctx.registerBean("spectrumServer", SpectrumServer.class);
		ctx.refresh();
		return ctx;
	}

	@FileDownload(urlPath = "/files")
	public File getFile(String name) {
		return new File(name);
	}

	public static void main(String[] args) throws Exception {
		GenericXmlApplicationContext ctx = start();
		if (args.length == 0) {
			Thread.currentThread().join();
		}
		try {
			System.out.println(ctx.getBean(RemoteFileDownloader.class).downloadFile(args[0], args[1], args[2]));
		}
		finally {
			ctx.close();
		}
	}

}
