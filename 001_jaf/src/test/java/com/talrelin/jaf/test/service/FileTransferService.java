package com.talrelin.jaf.test.service;

import com.talrelin.jaf.core.service.filetransfer.support.AbstractFileTransferService;
import com.talrelin.jaf.core.service.filetransfer.support.FileSystemConfig;

/**
 * The server side an application supplies: the file system it serves.
 */
public class FileTransferService extends AbstractFileTransferService {

	private FileSystemConfig config;

	public FileSystemConfig getConfig() {
		return config;
	}

	public void setConfig(FileSystemConfig config) {
		this.config = config;
	}

	public String getServiceDescription() {
		return "file transfer";
	}
}
