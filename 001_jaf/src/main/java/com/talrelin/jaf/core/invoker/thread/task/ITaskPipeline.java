/*
 * Queues service requests and hands them out wrapped in RunnableTaskInterceptor tasks, by index or
 * from the head.
 */
package com.talrelin.jaf.core.invoker.thread.task;

import com.talrelin.jaf.core.interfaces.IServiceRequest;

public interface ITaskPipeline {

    public int size();

    public void add(IServiceRequest task);

    public RunnableTaskInterceptor get();

    public RunnableTaskInterceptor get(int i);

    public RunnableTaskInterceptor pop();

    public void remove(int i);

    public RunnableTaskInterceptor createTask();

}
