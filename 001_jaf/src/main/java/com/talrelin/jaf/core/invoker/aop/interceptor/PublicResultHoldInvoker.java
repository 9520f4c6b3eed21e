/*
 * Caches service results in a map keyed by a Base64 string of a request's identifying fields, and
 * saves that map to a local file. invoke loads the map lazily from disk and returns a cached
 * result when one exists. On a miss it calls the next invoker and stores any result that came back
 * without an exception. refresh re-invokes one request, refreshAll replays every stored key by
 * decoding it back into a request, and clear empties both the map and the file. setInvoker must be
 * called before a cache miss or any refresh.
 */
package com.talrelin.jaf.core.invoker.aop.interceptor;

import com.talrelin.jaf.common.util.Base64Util;
import com.talrelin.jaf.common.util.FileUtil;
import com.talrelin.jaf.core.interfaces.IRefresh;
import com.talrelin.jaf.core.interfaces.IServiceInvoker;
import com.talrelin.jaf.core.interfaces.IServiceRequest;
import com.talrelin.jaf.core.interfaces.IServiceResponse;
import com.talrelin.jaf.core.interfaces.support.ServiceContextHelper;
import com.talrelin.jaf.core.invoker.aop.IInterceptor;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 从公有的local缓存中取结果数据的Invoker.
 */
public class PublicResultHoldInvoker implements IServiceInvoker, IInterceptor, IRefresh {
    private static Log _logger = LogFactory.getLog(PublicResultHoldInvoker.class);
	private String publicDataFile = "publicData.obj";
	/**
	 * Null until initPublicData first reads publicDataFile.
	 */
	private Map publicData = null;
    IServiceInvoker invoker;
    private boolean bSavetoDisk = true;
    /**
     * Passed to ServiceContextHelper.getServiceResponse whenever this class builds a response
     * itself.
     */
    private String factoryID = "serviceContextFactory.GLOBAL.ID";
    
    public void setFactoryID(String factory){
    	this.factoryID = factory;
    }
    
    public IServiceResponse invoke(IServiceRequest request) {        
		String key = null;  
		Object result = null;
		IServiceResponse response = null;
		// Must run before the lookup, because publicData stays null until the first load.
		initPublicData();
		key = getRequestKey( request );
		// A stored null result looks the same as a miss, so such calls are delegated every time.
		result = publicData.get(key);
		if (result != null){
			if(_logger.isDebugEnabled()){
				_logger.debug("从本地公用缓存中取数据："+request.getServiceName()+"."+request.getMethodName());
			} 
			response = ServiceContextHelper.getServiceResponse(factoryID);
			response.setResult(result);
		}else{
			if (invoker == null){
				_logger.error("未设置下一个Invoker");
				response = ServiceContextHelper.getServiceResponse(factoryID);
				// A missing next invoker is reported through the response instead of being thrown.
				response.setThrowable(new NullInvokerException("未设置下一个Invoker"));
				return response;
			}
			response = invoker.invoke(request);
            // 只有调用服务没有异常时才进行缓存
			if (! response.isExceptionThrown() && key != null){ 
				publicData.put(key,response.getResult());
				if (bSavetoDisk){
					try {
						// The whole map is rewritten to the file on each new entry.
						FileUtil.writetoLocalDisk(publicData,publicDataFile);
					} catch (IOException e) {
                        _logger.error("写文件失败！", e);
					}
				}
			}
		}
		return response;
	}

    /**
     * 由于整个request有可能是序列化的，而序列化后的IServiceContext对象有可能不一致，
     * 因此在此只使用了methodName,serviceName,paramTypes,args构成key.
     */
    private String getRequestKey(IServiceRequest request) {
        // Only these four fields are copied onto the key request, so any other request state does
        // not affect the key. Two calls with equal args, method, parameter types and service name
        // encode to the same string.
        IServiceRequest keyRequest = ServiceContextHelper.getServiceRequest();
        keyRequest.setArgs(request.getArgs());
        keyRequest.setMethodName(request.getMethodName());
        keyRequest.setParamTypes(request.getParamTypes());
        keyRequest.setServiceName(request.getServiceName());
        String key = (Base64Util.encodeObject(keyRequest, Base64Util.DONT_BREAK_LINES));
        return key;
    }

    public void setInvoker(IServiceInvoker invoker) {
        this.invoker = invoker;
    }

	/**
	 * 文件名 
	 */
	public void setPublicDataFile(String dataFile) {
		this.publicDataFile = dataFile;
	}
	
    public void initPublicData() {
		if ( publicData == null){
			try {
				// An IOException, such as a missing file, falls back to an empty map. A
				// ClassNotFoundException also yields an empty map but is logged at error level.
				publicData = (HashMap)FileUtil.readfromLocalDisk(publicDataFile);
			} catch (IOException e) {
				 _logger.info("读取文件失败！"+ e.getMessage());
				publicData =  new HashMap();
			}catch (ClassNotFoundException e) {
				_logger.error("读取文件失败！",e);
				publicData =  new HashMap();
			}       
		}
	}

    @SuppressWarnings("unchecked")
    public void refresh(IServiceRequest request) throws RefreshException {
        try {
			String key = null;  
            IServiceResponse response = null;
            initPublicData();
            // The service is called before the key is built, so a failed call leaves the cached
            // entry unchanged.
            response = invoker.invoke(request);
            if ( response.isExceptionThrown() ){
            	 _logger.error("刷新本地公共缓存数据时调用服务出现错误!",response.getThrowable());
                throw new RefreshException("刷新本地公共缓存数据时调用服务出现错误!",response.getThrowable());
            }
            key = getRequestKey( request );
            publicData.put(key,response.getResult());
            // Written every time, whatever the value of bSavetoDisk.
            FileUtil.writetoLocalDisk(publicData, publicDataFile );
        } catch (RefreshException e) {
        	throw e;
		} catch (IOException e) {
             _logger.error("刷新本地公共缓存数据时写文件出现错误！",e);
			throw new RefreshException("刷新本地公共缓存数据时写文件出现错误",e);
        }catch(Exception e){
            _logger.error("刷新本地公共缓存数据时出现错误！",e);
            throw new RefreshException("刷新本地公共缓存数据时出现错误!",e);
        }
    }

	@SuppressWarnings("unchecked")
	public void refreshAll() throws RefreshException {
        try {
            String key = null;
            IServiceResponse response = null;
            initPublicData();
            // Each key decodes back into a request because getRequestKey encodes a whole request
            // object. Putting a value under an existing key is not a structural change, so the
            // iteration continues. A failure on any key stops the loop before the file is written,
            // leaving the values already replaced in memory only.
            Iterator iterator = publicData.keySet().iterator();
            while(iterator.hasNext()){
                key = (String)iterator.next();
                IServiceRequest request = (IServiceRequest)Base64Util.decodeToObject(key);
                response = invoker.invoke(request);
                if (response.isExceptionThrown()){
                    _logger.error("刷新时调用服务出现错误!", response.getThrowable());
                    throw new RefreshException("刷新时调用服务出现错误!", response.getThrowable());
                }
                publicData.put(key,response.getResult());
            }
            FileUtil.writetoLocalDisk(publicData, publicDataFile);
        } catch (RefreshException e) {
            throw e;
        }catch (IOException e) {
            _logger.error("刷新本地公共缓存数据时写文件出现错误！", e);
            throw new RefreshException("刷新本地公共缓存数据时写文件出现错误", e);
        }catch(Exception e){
            _logger.error("刷新本地公共缓存数据时出现错误！", e);
            throw new RefreshException("刷新本地公共缓存数据时出现错误!", e);
        }
	}

	public void clear() throws RefreshException {
        // Assigns a new empty map, then overwrites the file with it.
        publicData = new HashMap();
        try{
            FileUtil.writetoLocalDisk(publicData, publicDataFile );
        }catch(IOException e) {
            _logger.error("清除本地公共缓存数据时写文件出现错误!", e);
            throw new RefreshException("清除本地公共缓存数据时写文件出现错误!", e);
        }

	}
    /**
     * Shows that replacing the values of existing HashMap keys during keySet iteration does not
     * throw, the same pattern refreshAll relies on.
     */
    public static void main(String[] args){
    	try {
    		Map map = new HashMap();
    		map.put("key1","data1");
    		map.put("key2","dafasdfasd");
    		map.put("key3","datasdfasdfasda1");
    		map.put("key4","datasdfasdfa1");
    		Iterator iterator = map.keySet().iterator();
    		while( iterator.hasNext()){
    			Object obj = iterator.next();
    			System.out.println(obj);
    			String key = (String)obj;
    			map.put(key,"asdfasdf");
    		}
    		System.out.println(map);
    	} catch (RuntimeException e) {
    		e.printStackTrace();
    	}
    }
}
