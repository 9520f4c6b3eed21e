/*
 * Static entry points for client transfers. Each call fetches the helper bean from the application
 * context held by ContextFactory and passes the call on to the matching ClientFileTransferHelper
 * method. The context must therefore be loaded and must define that bean before any call. Nothing
 * is cached here, so every call makes its own getBean lookup.
 */
package com.talrelin.jaf.core.service.filetransfer.support;

import com.talrelin.jaf.core.loader.ContextFactory;
import com.talrelin.jaf.core.service.filetransfer.FileTransferException;

public class ClientFileTransferUtil {
    /**
     * The bean registered under this name must be a ClientFileTransferHelper for the casts below
     * to succeed.
     */
    public static final String CLIENT_FILE_TRANSFER_HELPER = "clientFileTransferHelper";

    public static String uploadFile(String fileName) throws FileTransferException {
        ClientFileTransferHelper helper = (ClientFileTransferHelper) ContextFactory
                .getApplicationContext().getBean(CLIENT_FILE_TRANSFER_HELPER);
        return helper.uploadFile(fileName);
    }

    public static void downloadFile(String serverFileName, String localFileName)
            throws FileTransferException {
        ClientFileTransferHelper helper = (ClientFileTransferHelper) ContextFactory
                .getApplicationContext().getBean(CLIENT_FILE_TRANSFER_HELPER);
        helper.downloadFile(serverFileName, localFileName);
    }

    /**
     * 将服务器文件下载到客户设定的临时目录下，返回本地文件路径
     * @param serverFileName
     * @throws FileTransferException
     */
    public static String downloadFile(String serverFileName) throws FileTransferException {
        // Delegates to the helper's download into its configured root and returns the local path
        // the helper built.
        ClientFileTransferHelper helper = (ClientFileTransferHelper) ContextFactory
                .getApplicationContext().getBean(CLIENT_FILE_TRANSFER_HELPER);
        return helper.downloadFile(serverFileName);
    }

    /**
     * 将服务器文件下载到指定目录，返回文件路径
     * @param serverFileName
     * @param localDir
     * @throws FileTransferException
     */
    public static String downloadFileToDir(String serverFileName, String localDir)
            throws FileTransferException {
        ClientFileTransferHelper helper = (ClientFileTransferHelper) ContextFactory
                .getApplicationContext().getBean(CLIENT_FILE_TRANSFER_HELPER);
        return helper.downloadFileToDir(serverFileName, localDir);
    }

}
