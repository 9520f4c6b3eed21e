/*
 * After-advice that measures the Java-serialized size of a request and its response, both plain
 * and inside a single zip entry, and appends one tab-separated line per call to the configured
 * file. The file is opened in append mode and closed on every call, and the method is synchronized
 * on the instance so calls through one advice do not interleave their lines. Any exception while
 * measuring or writing is logged and swallowed, so nothing is written for that call.
 */
package com.talrelin.jaf.core.invoker.aop.advice;

import com.talrelin.jaf.core.interfaces.IServiceRequest;
import com.talrelin.jaf.core.interfaces.IServiceResponse;
import com.talrelin.jaf.core.invoker.aop.IAfterAdvice;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 
 * 记录请求与响应序列化后大小（压缩与未压缩）的后调用通知
 */
public class InvokeSizeLoggerAdvice implements IAfterAdvice {
    private static Log _logger = LogFactory
            .getLog(InvokeSizeLoggerAdvice.class);
    /**
     * Until setLogFile is called this is null, so opening the FileOutputStream throws and each
     * call is only logged.
     */
    String logFile;
    
    public synchronized void afterReturn(IServiceRequest request,
            IServiceResponse response) {
        if(_logger.isDebugEnabled())_logger.debug("调用包大小检查 AfterAdvice,方法: " + request.getServiceName() + "." + request.getMethodName() + "()");
        try {
            ByteArrayOutputStream zippedRequestBytes = new ByteArrayOutputStream();
            ZipOutputStream zippedRequestOut = new ZipOutputStream(zippedRequestBytes);
            zippedRequestOut.putNextEntry(new ZipEntry("Object"));
            ObjectOutputStream zippedRequestObjects = new ObjectOutputStream(zippedRequestOut);
            // Request and response must be Serializable; otherwise writeObject throws and no line
            // is written.
            zippedRequestObjects.writeObject(request);
            
            ByteArrayOutputStream requestBytes = new ByteArrayOutputStream();
            ObjectOutputStream requestObjects = new ObjectOutputStream(requestBytes);
            requestObjects.writeObject(request);
            // Closing the object stream also closes the ZipOutputStream, which finishes the entry
            // and archive, so the zipped sizes are read only after these closes.
            zippedRequestObjects.close();
            requestObjects.close();
            
            ByteArrayOutputStream zippedResponseBytes = new ByteArrayOutputStream();
            ZipOutputStream zippedResponseOut = new ZipOutputStream(zippedResponseBytes);
            zippedResponseOut.putNextEntry(new ZipEntry("Object"));
            ObjectOutputStream zippedResponseObjects = new ObjectOutputStream(zippedResponseOut);
            zippedResponseObjects.writeObject(response);
            
            ByteArrayOutputStream responseBytes = new ByteArrayOutputStream();
            ObjectOutputStream responseObjects = new ObjectOutputStream(responseBytes);
            responseObjects.writeObject(response);
            zippedResponseObjects.close();
            responseObjects.close();
            DataOutputStream logOut = new DataOutputStream(new FileOutputStream(logFile,true));
            try {
            
            // Column order: zipped request, plain request, zipped response, plain response sizes
            // in bytes, then true or false for a thrown exception, service name, method name.
            logOut.writeBytes(zippedRequestBytes.size() + "\t" + 
                              requestBytes.size() + "\t" + 
                              zippedResponseBytes.size() + "\t" + 
                              responseBytes.size() + "\t" + 
                              response.isExceptionThrown() + "\t" + 
                              request.getServiceName() + "\t" + 
                              request.getMethodName() + "\n");
            } finally {
                logOut.close();
            }
        } catch (IOException e) {
            _logger.error("调用包大小检查 AfterAdvice,出错: " + e.getMessage(), e);                 
        } catch (Exception e) {                    
            _logger.error("调用包大小检查 AfterAdvice,出错: " + e.getMessage(), e);                 
        }   
    }
    /**
     * Synchronized like afterReturn, so the path cannot change in the middle of a logging call.
     */
    public synchronized void setLogFile(String logFile){
        this.logFile = logFile;
    }

}
