/*
 * Wraps the next service invoker in a Spring transaction. invoke looks up a transaction attribute
 * for the request, opens a transaction through the manager when an attribute is found, calls the
 * next invoker, then commits or rolls back depending on the response. createTransactionIfNecessary
 * builds a TransactionInfo that carries the attribute and status through the commit, rollback and
 * after-throwing helpers. Attributes come from the configured source, cached by service and method
 * name, or from the default attribute when no source is set. Exceptions from the next invoker and
 * TransactionExceptions on commit come back as error responses built from the factory id; a
 * failing rollback after an exception is rethrown instead.
 */
package com.talrelin.jaf.core.invoker.transation;

import com.talrelin.jaf.common.util.AssertUtil;
import com.talrelin.jaf.core.interfaces.IResponseExtInfo;
import com.talrelin.jaf.core.interfaces.IServiceInvoker;
import com.talrelin.jaf.core.interfaces.IServiceRequest;
import com.talrelin.jaf.core.interfaces.IServiceResponse;
import com.talrelin.jaf.core.interfaces.support.ServiceContextHelper;
import com.talrelin.jaf.core.invoker.aop.IInterceptor;
import com.talrelin.jaf.core.invoker.aop.interceptor.NullInvokerException;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.TransactionException;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.UnexpectedRollbackException;
import org.springframework.transaction.interceptor.DefaultTransactionAttribute;
import org.springframework.transaction.interceptor.TransactionAttribute;

/**
 * 事务 Invoker: <br> 分析ServiceInvoker 配置的属性，获得定位事务的属性，运行事务，提交和回滚.<br>
 */
public class TransactionInvoker implements IServiceInvoker,
		IInterceptor {
	private static Log _logger = LogFactory.getLog(TransactionInvoker.class);

	/**
	 * When true, attributes looked up from the source are kept in the cache, keyed by service and
	 * method name.
	 */
	private boolean cacheable = true;

	/**
	 * Maps a request id to its TransactionAttribute; the synchronized wrapper lets concurrent
	 * invoke calls read and fill it.
	 */
	private Map cache = Collections.synchronizedMap(new HashMap());

	/**
	 * Id passed to ServiceContextHelper.getServiceResponse whenever this class must build its own
	 * error response.
	 */
	private String factoryID = "serviceContextFactory.GLOBAL.ID";

	/**
	 * Next invoker in the chain; when it is null, invoke rolls back and returns a
	 * NullInvokerException response.
	 */
	IServiceInvoker invoker;

	/*配置事务管理*/
	PlatformTransactionManager transactionManager;

	/*配置事务属性*/
	ITransactionAttributeSource transactionAttributeSource;

	/**
	 * Used for every request when no attribute source is set, so every call then runs in a
	 * transaction with Spring's defaults, such as rollback on runtime exceptions and errors.
	 */
	public final TransactionAttribute defaultTransactionAttribute = new DefaultTransactionAttribute();

	/**
	 * Has three outcomes: a response flagged for rollback is rolled back and its flag cleared; a
	 * response carrying an exception goes through the after-throwing path; otherwise control
	 * leaves the try and the transaction is committed, and a failed commit replaces the original
	 * response.
	 */
	public IServiceResponse invoke(IServiceRequest request) {
		IServiceResponse response = null;
		// 判断是否需要创建事务

		TransactionInfo txInfo = createTransactionIfNecessary(request);
		try {
			// 调用下一个Invoker
			if (invoker == null) {
				_logger.error("未设置下一个Invoker");
				// Without a next invoker there is no work to keep, so any transaction already
				// opened is rolled back before the error response is built.
				doRollbackTransactionAfterReturning(txInfo);
				response = ServiceContextHelper
						.getServiceResponse(factoryID);
				response
						.setThrowable(new NullInvokerException("未设置下一个Invoker"));
				return response;
			}
			response = invoker.invoke(request);
			IResponseExtInfo extInfo = response.getResponseExtInfo();
			// A rollback request from the callee is checked before any exception in the same
			// response, so it wins when both are present.
			if (extInfo.isRollBack()) {
				if (txInfo.hasTransaction()) {
					if (_logger.isDebugEnabled()) {
						_logger
								.debug(new StringBuffer(
										"TransationInvoker Rollback:").append(
										txInfo.joinpointIdentification())
										.append("()").toString());
					}
					doRollbackTransactionAfterReturning(txInfo);
					// The flag is cleared once the rollback is done, so the returned response no
					// longer asks for one.
					extInfo.setRollBack(false);
					response.setResponseExtInfo(extInfo);
					return response;

				} else {
					if (_logger.isInfoEnabled()) {
						_logger.info(new StringBuffer("方法标记为需要回滚，但该方法不包括事务:")
								.append(txInfo.joinpointIdentification())
								.append("()").toString());
					}
					// Without a transaction nothing can be undone; the response is returned
					// unchanged and no commit follows.
					return response;
				}
			} else if (response.isExceptionThrown()) {
				Throwable throwable = response.getThrowable();
				if (_logger.isDebugEnabled()) {
					_logger.debug(new StringBuffer(" TransationInvoker Rollback:")
							.append(txInfo.joinpointIdentification()).append("()").toString());
				}
				// Rolls back or commits depending on the attribute's rollbackOn; the callee's
				// response is returned whatever this call returns.
				doCloseTransactionAfterThrowing(txInfo, throwable);
				return response;

			}
		} catch (Throwable ex) {
			// Anything thrown in the try block ends here, including from the next invoker; a
			// rollback failure inside doCloseTransactionAfterThrowing is rethrown and leaves
			// invoke.
			IServiceResponse throwResponse = doCloseTransactionAfterThrowing(
					txInfo, ex);
			if (throwResponse == null) {
				throwResponse = ServiceContextHelper
						.getServiceResponse(factoryID);
				throwResponse.setThrowable(ex);
			}
			return throwResponse;
		}
		// Reached only for a normal response; a null result means the commit succeeded or there
		// was no transaction.
		IServiceResponse commitResponse = doCommitTransactionAfterReturning(txInfo);
		if (commitResponse != null) {
			return commitResponse;
		}
		return response;

	}

	public void setTransactionAttributeSource(ITransactionAttributeSource transactionAttributeSource) {
		this.transactionAttributeSource = transactionAttributeSource;
	}
	/**
	 * 获得事务配置属性
	 */
	protected TransactionInfo createTransactionIfNecessary(
			IServiceRequest request) {
		// A null attribute means the request is not transactional; the TransactionInfo is still
		// built so later steps can ask hasTransaction.
		TransactionAttribute txAttr;
		if (transactionAttributeSource == null) {
			txAttr = defaultTransactionAttribute;
		} else {
			/*是否缓存事务属性*/
			if (cacheable) {
				// Key is serviceName.methodName, e.g. service order and method save give
				// order.save, so all calls to one method share one cached attribute.
				String key = getRequestId(request);
				txAttr = (TransactionAttribute) cache.get(key);
				// A null attribute is stored as well but reads back as null, so non-transactional
				// methods query the source on each call.
				if (txAttr == null) {
					txAttr = transactionAttributeSource.getTransactionAttribute(request);
					cache.put(key, txAttr);
				}
			} else {
				txAttr = transactionAttributeSource.getTransactionAttribute(request);
			}
		}
		// TransactionInfo封装了方法名和事务属性
		TransactionInfo txInfo = new TransactionInfo(txAttr, request);
		if (txAttr != null) {
			// 获取事务
			if (_logger.isDebugEnabled()) {
				_logger.debug(new StringBuffer("Getting transaction for ")
						.append(txInfo.joinpointIdentification()).toString());
			}
			// The manager starts or joins a transaction according to the attribute; storing the
			// status is what makes hasTransaction true.
			txInfo.newTransactionStatus(transactionManager
					.getTransaction(txAttr));
		} else {
			if (_logger.isDebugEnabled()) {
				_logger
						.debug(new StringBuffer(
								"Don't need to create transaction for [").append(
								getRequestId(request)).append(
								"]: this method isn't transactional")
								.toString());
			}
		}

		return txInfo;
	}

	/**
	 * Returns null on success or when there is no transaction, otherwise an error response
	 * carrying the TransactionException.
	 */
	protected IServiceResponse doCommitTransactionAfterReturning(
	TransactionInfo txInfo) {
		IServiceResponse response = null;
		if (txInfo != null && txInfo.hasTransaction()) {
			if (_logger.isDebugEnabled()) {
				_logger.debug(new StringBuffer(
						"Invoking commit for transaction on ").append(
						txInfo.joinpointIdentification()).toString());
			}
			try {
				transactionManager.commit(txInfo.getTransactionStatus());
			} catch (TransactionException te) {
				if (_logger.isDebugEnabled()) {
					_logger.debug(new StringBuffer(" TransationInvoker Commit 失败:")
							.append(txInfo.joinpointIdentification())
							.toString(), te);
				}
				// This exception means the manager has already rolled the transaction back, so it
				// is only logged.
				if(te instanceof UnexpectedRollbackException){
					_logger.error("事务已被回滚",te);
				}else if (!txInfo.getTransactionStatus().isCompleted()){
					// Any other commit failure that left the transaction open is rolled back
					// explicitly before the failure is reported.
					doRollbackTransactionAfterReturning(txInfo);
				}
				response = ServiceContextHelper
						.getServiceResponse(factoryID);
				response.setThrowable(te);
			}
		}
		return response;
	}
	
	/**
	 * Rolls back only when a status exists; exceptions from the manager propagate to the caller.
	 */
	protected void doRollbackTransactionAfterReturning(TransactionInfo txInfo){
		if (txInfo != null && txInfo.hasTransaction()) {
			if (_logger.isDebugEnabled()) {
				_logger.debug(new StringBuffer(
						"Invoking Rollback for transaction on ").append(
						txInfo.joinpointIdentification()).toString());
			}
			transactionManager.rollback(txInfo.getTransactionStatus());
		}
	}

	/**
	 * Matching throwables roll back; others commit, returning the commit's error response if that
	 * fails; without a transaction it returns null.
	 */
	protected IServiceResponse doCloseTransactionAfterThrowing(
			TransactionInfo txInfo, Throwable ex) {
		IServiceResponse response = null;
		if (txInfo.hasTransaction()) {
			if (txInfo.transactionAttribute.rollbackOn(ex)) {
				if (_logger.isDebugEnabled()) {
					_logger.debug(new StringBuffer(
							"Invoking rollback for transaction on ").append(
							txInfo.joinpointIdentification()).append(
							" due to throwable [").append(ex).append("]")
							.toString());
				}
				try {
					transactionManager.rollback(txInfo.getTransactionStatus());
				} catch (RuntimeException rollbackException) {
					_logger.error(
							"Application exception overridden by rollback exception",
							ex);
					// The rollback failure replaces the application exception, which is only
					// logged above.
					throw rollbackException;
				} catch (Error rollbackError) {
					_logger.error(
							"Application exception overridden by rollback error",
							ex);
					throw rollbackError;
				}
			} else {
				if (_logger.isDebugEnabled()) {
					_logger.debug(new StringBuffer(txInfo
							.joinpointIdentification()).append(
							" threw throwable [").append(ex).append(
							"] but this does not force transaction rollback")
							.toString());
				}
				response = doCommitTransactionAfterReturning(txInfo);

			}
		}
		return response;
	}

	protected static String getRequestId(IServiceRequest request) {
		AssertUtil.notNull(request, "request 不能为空");
		// String.valueOf turns a null service name into the text null instead of failing.
		return new StringBuffer(String.valueOf(request.getServiceName()))
				.append(".").append(request.getMethodName()).toString();
	}

	/**
	 * @param invoker
	 *            要设置的 invoker。
	 */
	public void setInvoker(IServiceInvoker invoker) {
		this.invoker = invoker;
	}

	public PlatformTransactionManager getTransactionManager() {
		return transactionManager;
	}

	/**
	 * 设置事务管理
	 */
	public void setTransactionManager(PlatformTransactionManager manager) {
		this.transactionManager = manager;
	}

	/**
	 * 封装事务信息方法，和事务方法执行前后状态
	 * 
	 * 
	 */
	protected class TransactionInfo {

		/**
		 * Null when the request is not transactional.
		 */
		private final TransactionAttribute transactionAttribute;

		private final IServiceRequest request;

		/**
		 * Set only after the manager returns a status; null means no transaction was opened.
		 */
		private TransactionStatus transactionStatus;

		public TransactionInfo(TransactionAttribute transactionAttribute,
				IServiceRequest request) {
			this.transactionAttribute = transactionAttribute;
			this.request = request;
		}

		public boolean hasTransaction() {
			if (transactionStatus != null) {
				return true;
			} else {
				return false;
			}

		}

		/**
		 * Used in log messages, in the same serviceName.methodName form as the cache key.
		 */
		public String joinpointIdentification() {
			return getRequestId(request);
		}

		public void newTransactionStatus(TransactionStatus status) {
			transactionStatus = status;
		}

		public TransactionStatus getTransactionStatus() {
			return transactionStatus;
		}

		public TransactionAttribute getTransactionAttribute() {
			return transactionAttribute;
		}
	}

	public ITransactionAttributeSource getTransactionAttributeSource() {
		return transactionAttributeSource;
	}

	/**
	 * @param cacheable
	 *            The cacheable to set.
	 */
	public void setCacheable(boolean cacheable) {
		// With caching off every request asks the source again; entries already in the cache stay.
		this.cacheable = cacheable;
	}
	/**
	 * @param factory The factory to set.
	 */
	public void setFactoryID(String factory) {
		this.factoryID = factory;
	}
}
