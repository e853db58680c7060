/*
 * Declares a download whose three arguments Camel binds from the download.url, download.directory
 * and download.filename headers.
 */
package com.pb.spectrum.platform.server.common.filedownload.client;

import java.io.File;

import org.apache.camel.Header;

public interface FileDownloader {

	File downloadFile(@Header("download.url") String url, @Header("download.directory") String toDirectory, @Header("download.filename") String filename) throws Exception;

}
