/*
 * Keeps service requests in a Vector and builds tasks on demand. get and pop wrap the stored
 * request in a new RunnableTaskInterceptor from createTask, so every call returns a distinct task
 * object, even for the same request.
 */
package com.talrelin.jaf.core.invoker.thread.task;

import com.talrelin.jaf.core.interfaces.IServiceRequest;

import java.util.List;
import java.util.Vector;

public class ListTaskPipeline implements ITaskPipeline {

    List tasks = new Vector();

    public ListTaskPipeline() {
    }

    public void add(IServiceRequest task) {
        tasks.add(task);
    }

    public RunnableTaskInterceptor get() {
        return this.get(0);
    }

    public RunnableTaskInterceptor get(int i) {
        // An index at or past the end returns null instead of throwing; a negative index passes
        // this check and Vector.get throws.
        if (tasks.size() > i) {
            IServiceRequest request = (IServiceRequest) tasks.get(i);
            RunnableTaskInterceptor task = createTask();
            task.setRequest(request);
            return task;
        }
        return null;
    }

    public int size() {
        return tasks.size();
    }

    public RunnableTaskInterceptor pop() {
        // pop relies on get returning null for an empty list, so nothing is removed then.
        RunnableTaskInterceptor r = this.get(0);
        if (r != null)
            this.remove(0);
        return r;
    }

    public void remove(int i) {
        if (tasks.size() > i) {
            tasks.remove(i);
        }
    }

    /**
     * The single place where tasks are instantiated, so an override here changes the task type
     * that get and pop return.
     */
    public RunnableTaskInterceptor createTask() {
        RunnableTaskInterceptor task = new RunnableTaskInterceptor();
        return task;
    }
}
