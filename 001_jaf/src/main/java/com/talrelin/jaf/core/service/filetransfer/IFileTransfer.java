package com.talrelin.jaf.core.service.filetransfer;

import com.talrelin.jaf.core.interfaces.IService;

public interface IFileTransfer extends IService {

    /**
     * 保存文件，返回成功传输字节数,如果写入失败需抛出FileTransferException异常。
     * @param fileName fileName
     * @param lStart lStart
     * @param lLength lLength
     * @param data data
     * @return 成功传输字节数
     * @throws FileTransferException
     */
    public Long writeFile(String fileName, Long lStart, Long lLength,
            byte[] data) throws FileTransferException;

    /**
     * 返回文件长度
     * @param fileName fileName
     * @return fileLength
     * @throws FileTransferException
     */
    public Long getFileLength(String fileName) throws FileTransferException;

    /**
     * 获得文件从起始位置起始，指定长度的字节数据
     * @param fileName fileName
     * @param lStart lStart
     * @param lLength lLength
     * @return 读取到的字节数据
     * @throws FileTransferException
     */
    public byte[] readFile(String fileName, Long lStart, Long lLength)
            throws FileTransferException;
    
    /**
     * 根据文件名生成文件路径
     * @param fileName
     * @throws FileTransferException
     */
    public String genFileName(String fileName) throws FileTransferException;
    
    /**
     * 删除服务器指定文件
     * @param fileName
     * @throws FileTransferException
     */
    public Boolean deleteFile(String fileName) throws FileTransferException;
}
