package com.syretra.location.service.job;

/**
 * Lifecycle hooks the polling service calls on every registered job.
 */
public interface PollingJob {

    void start2();
    void stop2();
    void pause2();
}
