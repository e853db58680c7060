package com.pb.spectrum.api.remoting.download;

import java.io.File;

public interface RemoteFileDownloader {

	File downloadFile(String url, String toDirectory, String filename) throws Exception;

}
