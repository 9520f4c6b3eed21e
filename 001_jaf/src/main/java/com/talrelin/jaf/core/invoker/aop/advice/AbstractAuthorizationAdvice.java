/*
 * Before-advice that lets requests naming the authenticator service through and hands every other
 * request to the subclass's authorization, which may throw AuthorizationException.
 */
package com.talrelin.jaf.core.invoker.aop.advice;

import com.talrelin.jaf.core.interfaces.IServiceRequest;
import com.talrelin.jaf.core.invoker.aop.IBeforeAdvice;

public abstract class AbstractAuthorizationAdvice implements IBeforeAdvice {
 public void beforeInvoke(IServiceRequest request) throws AuthorizationException{
  // The match is exact and case-sensitive.
  if(request.getServiceName().equals("com.talrelin.jaf.core.service.security.IAuthenticator")){
   return ;
  }else{
   authorization(request);
  }
 }
 
 public abstract void authorization(IServiceRequest request) throws AuthorizationException;
}
