/*
 * Checked exception for file transfer failures, holding a message and an optional cause; the
 * valueOf factories wrap a FileNotFoundException or an IOException with a message that names the
 * file as not found or as an IO error.
 */
package com.talrelin.jaf.core.service.filetransfer;

import com.talrelin.jaf.common.exception.JAFNestedCheckedException;

import java.io.FileNotFoundException;
import java.io.IOException;

public class FileTransferException extends JAFNestedCheckedException {

	private static final long serialVersionUID = -5833885996373551114L;

	public static FileTransferException valueOf(FileNotFoundException ex,
            String fileName){
        FileTransferException bie = new FileTransferException(
                "文件:" + fileName + " 未找到！", ex);
        return bie;
    }
    
    /**
     * Overloads are chosen by the declared type, so a FileNotFoundException held in an IOException
     * variable gets this IO error message.
     */
    public static FileTransferException valueOf(IOException ex,
            String fileName){
        FileTransferException bie = new FileTransferException(
                "文件:" + fileName + " IO错误！", ex);
        return bie;
    }
    
    public FileTransferException(String msg) {
        super(msg);
    }

    public FileTransferException(String msg, Throwable t) {
        super(msg, t);
    }

    /**
     * Returns the same fixed category text for every instance, whatever its message.
     */
    public String getDescription() {
        return "文件传输错误.";
    }
}
