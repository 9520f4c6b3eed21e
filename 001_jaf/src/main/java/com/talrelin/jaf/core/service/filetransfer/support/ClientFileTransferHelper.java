/*
 * Client-side driver that moves whole files through an IFileTransfer in fixed-size chunks, taking
 * the chunk size from the injected FileSystemConfig. An upload asks the service for a server name,
 * then reads the local file and writes each chunk at offset i * transferSize. A download asks for
 * the server length, then reads chunk by chunk, resuming after the last whole chunk already held
 * locally. setConfig must be called before any transfer, because every transfer reads the size or
 * the root from config.
 */
package com.talrelin.jaf.core.service.filetransfer.support;

import com.talrelin.jaf.core.invoker.handler.ServiceFactory;
import com.talrelin.jaf.core.service.filetransfer.FileTransferException;
import com.talrelin.jaf.core.service.filetransfer.IFileTransfer;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ClientFileTransferHelper {
    private static Log _logger = LogFactory.getLog(ClientFileTransferHelper.class);

    FileSystemConfig config;
    IFileTransfer transfer = null;

    /**
     * Looks the service up from ServiceFactory on first use and caches it in the field, so later
     * calls reuse that instance.
     */
    private IFileTransfer getTransfer() {
        if (transfer == null) {
            transfer = (IFileTransfer) ServiceFactory.getService(IFileTransfer.class);
        }
        return transfer;
    }

    /**
     * 客户端上传文件客户端需指定上传的文件名，服务器端会按此文件名重新建立文件
     * @param fileName
     * @throws FileTransferException
     */
    public String uploadFile(String fileName) throws FileTransferException {
        String ServerFileName = getTransfer().genFileName(fileName);
        RandomAccessFile inFile = null;
        try {
            inFile = new RandomAccessFile(fileName, "r");
            // Takes one more pass than there are whole chunks: with transferSize 1024, a 2500-byte
            // file gives times 3 and chunks of 1024, 1024 and 452 bytes.
            int times = (int) (inFile.length() / getConfig().getTransferSize()) + 1;
            for (int i = 0; i < times; i++) {
                byte[] buffer = new byte[getConfig().getTransferSize()];
                long length = inFile.read(buffer);
                // end of file reached on a chunk boundary
                if (length < 0) {
                    break;
                }
                _logger.debug(i + "; " + length + "; " + buffer.length);
                Long lStart = new Long((long) i * getConfig().getTransferSize());
                Long lLength = new Long(length);
                // The whole buffer is sent, but the service writes only its first length bytes.
                getTransfer().writeFile(ServerFileName, lStart, lLength, buffer);
            }
            inFile.close();
            return ServerFileName;
        } catch (IOException e) {
            _logger.error(e);
            throw FileTransferException.valueOf(e, fileName);
        } catch (FileTransferException ex) {
            _logger.error("文件下载错误:" + ex.getMessage());
            throw ex;
        } finally {
            try {
                if (inFile != null) {
                    inFile.close();
                }
            } catch (IOException e3) {
            }
        }
    }

    /**
     * 将服务器文件下载到本地指定文件，本地文件已部分存在时从断点续传
     * @param serverFileName
     * @param localFileName
     * @throws FileTransferException
     */
    public void downloadFile(String serverFileName, String localFileName)
            throws FileTransferException {
        RandomAccessFile outFile = null;
        try {
            outFile = new RandomAccessFile(localFileName, "rw");
            long localLength = outFile.length();
            long fileLength = getTransfer().getFileLength(serverFileName)
                    .longValue();
            Long lLength = new Long(getConfig().getTransferSize());
            Long lStart;
            int times = (int) (fileLength / getConfig().getTransferSize()) + 1;
            // Resumes at the last chunk boundary inside the local copy. With size 1024, 2500 bytes
            // on the server and 1500 locally, times is 3 and i is 1, so the local file is
            // rewritten from byte 1024 and the last chunk asks for 2500 - 2048 = 452 bytes.
            int i = (int) (localLength / getConfig().getTransferSize());
            // Equal lengths mean the file is complete and the loop is skipped; a longer local file
            // is truncated to empty and fetched from the start.
            if (localLength == fileLength) {
                i = times;
            } else if (localLength > fileLength) {
                i = 0;
                outFile.setLength(0);
            } else {
                outFile.seek((long) i * getConfig().getTransferSize());
            }
            for (; i < times; i++) {
                lStart = new Long((long) i * getConfig().getTransferSize());
                // Only the final chunk is cut down to what remains; every earlier one requests a
                // full transferSize.
                if (i == times - 1) {
                    lLength = new Long(fileLength - lStart.longValue());
                }
                byte[] buffer = getTransfer().readFile(serverFileName, lStart,
                        lLength);
                outFile.write(buffer, 0, lLength.intValue());
                _logger.debug(i + "; " + lStart + "; " + lLength);
            }
        } catch (IOException e1) {
            _logger.error(e1);
            throw FileTransferException.valueOf(e1, localFileName);
        } catch (FileTransferException ex) {
            _logger.error("文件下载错误:" + ex.getMessage());
            throw ex;
        } finally {
            try {
                if (outFile != null) {
                    outFile.close();
                }
            } catch (Exception e2) {
            }
        }
    }

    /**
     * 将服务器文件下载到客户设定的临时目录下，返回本地文件路径
     * @param serverFileName
     * @throws FileTransferException
     */
    public String downloadFile(String serverFileName) throws FileTransferException {
        // Uses the configured root as the local directory.
        String fileName = downloadFileToDir(serverFileName, getConfig().getRoot());
        return fileName;
    }
    
    /**
     * Each match deletes one character at its index and the search starts again from the
     * beginning, so a one-character sub loses every occurrence: "a/b/c" with "/" gives "abc".
     */
    private static String deleteSubString(String str, String sub) {
        StringBuffer sb = new StringBuffer(str);
        for (int ii = sb.indexOf(sub); ii != -1; ii = sb.indexOf(sub)) {
            sb.delete(ii, ii + 1);
        }
        return sb.toString();
    }
    
    /**
     * 将服务器文件下载到指定目录，返回文件路径
     * @param serverFileName
     * @param localDir
     * @throws FileTransferException
     */
    public String downloadFileToDir(String serverFileName, String localDir) throws FileTransferException {
        File file = new File(localDir);
        file.mkdirs();
        // localDir is joined with no separator added, and the server name is flattened by
        // stripping its separators: "/tmp/dl/" with "up/1_a.txt" gives "/tmp/dl/up1_a.txt".
        String fileName = localDir + deleteSubString(deleteSubString(
                serverFileName, "/"), "\\");
        downloadFile(serverFileName, fileName);
        return fileName;
    }

    /**
     * 返回config
     */
    public FileSystemConfig getConfig() {
        return config;
    }

    /**
     * 设置 config
     */
    public void setConfig(FileSystemConfig config) {
        this.config = config;
    }
}
