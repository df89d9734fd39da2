// Stand-in for Huawei's task API: a task that has already succeeded and hands its result to each
// success listener as it is added; the billing stand-in's tasks never fail.
package com.huawei.hmf.tasks;

public final class Task<T> {
    private final T result;

    public Task(T result) {
        this.result = result;
    }

    /**
     * Calls the listener at once, within this call; Huawei's Task calls it when the task
     * completes.
     */
    public Task<T> addOnSuccessListener(OnSuccessListener<T> listener) {
        listener.onSuccess(result);
        return this;
    }

    public Task<T> addOnFailureListener(OnFailureListener listener) {
        return this;
    }
}
