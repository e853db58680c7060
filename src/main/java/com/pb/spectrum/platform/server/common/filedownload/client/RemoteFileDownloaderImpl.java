/*
 * Serves the remote download interface by passing each call unchanged to the configured
 * FileDownloader, which setDownloader must supply before downloadFile is called.
 */
package com.pb.spectrum.platform.server.common.filedownload.client;

import com.pb.spectrum.api.remoting.download.RemoteFileDownloader;

import java.io.File;

public class RemoteFileDownloaderImpl implements RemoteFileDownloader {

	private FileDownloader downloader;
	
	public void setDownloader(FileDownloader downloader) {
		this.downloader = downloader;
	}

	@Override
	public File downloadFile(String url, String toDirectory, String filename) throws Exception {
		return downloader.downloadFile(url, toDirectory, filename);
	}

}
