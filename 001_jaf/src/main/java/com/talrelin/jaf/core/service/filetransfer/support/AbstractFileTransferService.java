/*
 * Server-side file operations for chunked transfers, abstract only in getConfig, which supplies
 * the root directory. Every public operation except genFileName rejects a null name and maps it
 * through resolveFileName before touching the disk, so reads, writes, length queries and deletes
 * all act below that root. writeFile and readFile take an offset and a length so a client can move
 * a file in pieces. Each call opens and closes its own RandomAccessFile, and no state is kept
 * between calls.
 */
package com.talrelin.jaf.core.service.filetransfer.support;

import com.talrelin.jaf.core.interfaces.support.AbstractService;
import com.talrelin.jaf.core.service.filetransfer.FileTransferException;
import com.talrelin.jaf.core.service.filetransfer.IFileTransfer;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public abstract class AbstractFileTransferService extends AbstractService
        implements IFileTransfer {
    private static Log _logger = LogFactory.getLog(AbstractFileTransferService.class);

    /**
     * Joins root and fileName with no separator added, canonicalizes the root (or "." when root is
     * null or empty) and the joined path, and throws unless the joined path lies below the root.
     * For example, root "/data/" with "../etc/x" resolves to "/etc/x", which does not start with
     * "/data/", so it is rejected. The joined string is returned uncanonicalized.
     */
    private String resolveFileName(String fileName) throws FileTransferException {
        String root = getConfig().getRoot();
        String path = root + fileName;
        try {
            File base = new File(root == null || root.length() == 0 ? "." : root)
                    .getCanonicalFile();
            String basePath = base.getPath();
            // The trailing separator keeps a sibling such as "/data2" from matching the prefix
            // "/data".
            if (!basePath.endsWith(File.separator)) {
                basePath = basePath + File.separator;
            }
            String target = new File(path).getCanonicalPath();
            if (!target.startsWith(basePath)) {
                _logger.error("文件名无效:" + fileName);
                throw new FileTransferException("文件名无效:" + fileName);
            }
        } catch (IOException e) {
            _logger.error(e);
            throw FileTransferException.valueOf(e, fileName);
        }
        return path;
    }

    public Boolean deleteFile(String afileName) throws FileTransferException {
        String fileName = afileName;
        if (fileName == null) {
            _logger.error("文件名为空");
            throw new FileTransferException("文件名为空！");
        }
        fileName = resolveFileName(fileName);
        File file = null;
        file = new File(fileName);
        if (!file.exists()) {
            _logger.error("文件:" + fileName + " 未找到！");
            throw new FileTransferException("文件:" + fileName + " 未找到！");
        }
        // A missing file has already thrown above; an existing file that cannot be removed yields
        // false, not an exception.
        boolean d = file.delete();
        return d;
    }

    public Long writeFile(String afileName, Long lStart, Long lLength,
            byte[] data) throws com.talrelin.jaf.core.service.filetransfer.FileTransferException {
        String fileName = afileName;
        if (fileName == null) {
            _logger.error("文件名为空");
            throw new FileTransferException("文件名为空!");
        }
        fileName = resolveFileName(fileName);
        RandomAccessFile outFile = null;
        try {
            // Mode "rws" creates the file if it is absent and writes content and metadata
            // synchronously, so chunks may arrive at any offset.
            outFile = new RandomAccessFile(fileName, "rws");
            outFile.seek(lStart.longValue());
            // Only the first lLength bytes of data are written, and the return value is that
            // requested count, not a measured one.
            outFile.write(data, 0, lLength.intValue());
            outFile.close();
            return lLength;
        } catch (FileNotFoundException e) {
            _logger.error(e);
            throw FileTransferException.valueOf(e, fileName);
        } catch (IOException e) {
            _logger.error(e);
            throw FileTransferException.valueOf(e, fileName);
        } finally {
            try {
                if (outFile != null) {
                    outFile.close();
                }
            } catch (Exception e2) {
            }
        }
    }

    public Long getFileLength(String afileName) throws FileTransferException {
        String fileName = afileName;
        if (fileName == null) {
            _logger.error("文件名为空");
            throw new FileTransferException("文件名为空!");
        }
        fileName = resolveFileName(fileName);
        File file = null;
        file = new File(fileName);
        if (!file.exists()) {
            _logger.error("文件:" + fileName + " 未找到！");
            throw new FileTransferException("文件:" + fileName + " 未找到！");
        }
        long length = file.length();
        return new Long(length);
    }

    public byte[] readFile(String afileName, Long lStart, Long lLength)
            throws FileTransferException {
        String fileName = afileName;
        if (fileName == null) {
            _logger.error("文件名为空");
            throw new FileTransferException("文件名为空!");
        }
        fileName = resolveFileName(fileName);
        // The buffer is always lLength long; read may fill fewer bytes near the end of the file,
        // which leaves the rest zero.
        byte[] buffer = new byte[lLength.intValue()];
        RandomAccessFile inFile = null;
        try {
            inFile = new RandomAccessFile(fileName, "r");
            inFile.seek(lStart.longValue());
            inFile.read(buffer, 0, lLength.intValue());
            return buffer;
        } catch (FileNotFoundException e) {
            _logger.error(e);
            throw FileTransferException.valueOf(e, fileName);
        } catch (IOException e) {
            _logger.error(e);
            throw FileTransferException.valueOf(e, fileName);
        } finally {
            try {
                if (inFile != null) {
                    inFile.close();
                }
            } catch (Exception e2) {
            }
        }
    }

    /**
     * 上传文件在服务器根目录下的文件名：去掉客户端路径，加时间戳前缀以免重名
     */
    public String genFileName(String fileName) throws FileTransferException {
        // Keeps only what follows the last '/' or '\'; with neither, max(-1, -1) + 1 is 0 and the
        // whole name is kept. "C:\docs\a.txt" becomes the current millisecond count, an underscore
        // and "a.txt". The root is not applied here; writeFile applies it later.
        String name = fileName.substring(Math.max(fileName.lastIndexOf('/'), fileName.lastIndexOf('\\')) + 1);
        return System.currentTimeMillis() + "_" + name;
    }

    /**
     * Supplies the root directory that resolveFileName puts in front of every name.
     */
    public abstract FileSystemConfig getConfig();
}
