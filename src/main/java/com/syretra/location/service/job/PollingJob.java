/*
 * Callbacks PollingBackgroundService sends to each job it holds: on start, on a stop request, and
 * on destroy.
 */
package com.syretra.location.service.job;

public interface PollingJob {

    void onServiceStart();
    void onStopReceived();
    void onServiceStop();
}
